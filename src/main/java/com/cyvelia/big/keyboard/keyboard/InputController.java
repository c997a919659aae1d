/*
 * Tracks the text before the cursor in textPrefix and, when KeyboardSettings.flagE is set, also
 * keeps weightedWords, a list of width-limited lines measured with textMeasurer. Typed characters
 * and deletions go through updateTrackedText, which edits textPrefix, updates the lines through
 * appendChar or deleteLastChar, and then calls refreshKeyboard to work out sentence start and
 * keyboard type again. A touch that ends goes through handleTouchEnd, which may take a double tap,
 * saves the shift state, dispatches handleTouch, plays a click and notifies the listener. Emitted
 * keys reach listener.onSelect together with textPrefix. setTextMeasurer must be called before
 * appendChar runs, because appendChar measures text on every call.
 */
package com.cyvelia.big.keyboard.keyboard;

import app.callback.ActionCallback;
import com.cyvelia.big.keyboard.keyboard.render.KeyboardLayouts;
import com.cyvelia.big.keyboard.keyboard.render.KeyboardRenderer;
import com.cyvelia.big.keyboard.keyboard.render.ShiftStates;
import com.cyvelia.big.keyboard.keyboard.render.layouts.IndicLayouts;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads and writes inherited state such as textPrefix, weightedWords, keyRows, shiftState and
 * keyboardType.
 */
public class InputController extends KeyboardState {
    public ActionCallback listener;
    /**
     * Selects click sound 10 instead of 11 in handleTouchEnd, which resets it only when sound is
     * on.
     */
    protected boolean predictedCharTyped = false;
    protected KeyboardRenderer textMeasurer;
    /**
     * Snapshot of shiftState taken just before handleTouch runs.
     */
    protected ShiftState lastShiftState;

    public InputController(ActionCallback listener) {
        this.listener = listener;
    }

    // === Toggles the keyboard case, or swaps the last typed char for its counterpart in the other alphabet ===
    private void toggleCaseOrAlphabet() {
        // When shift is allowed, Big and Small swap with each other, a HardShift lock keeps the
        // current case, and any other keyboard type is left unchanged.
        if (ShiftStates.isShiftAllowed()) {
            if (shiftState == ShiftState.HardShift) return;
            if (keyboardType == KeyboardType.KeyboardTypeBig)
                keyboardType = KeyboardType.KeyboardTypeSmall;
            else if (keyboardType == KeyboardType.KeyboardTypeSmall)
                keyboardType = KeyboardType.KeyboardTypeBig;
            return;
        }
        if (textPrefix.length() > 0) {
            char last = textPrefix.charAt(textPrefix.length() - 1);
            boolean isCJKPunct = false;
            // The two Hangul alphabet forms are loaded lazily on first use and kept for later
            // calls.
            if (label == null) {
                label = KeyboardLayouts.getHangulAlphabet(false);
                keyLabel = KeyboardLayouts.getHangulAlphabet(true);
            }

            int index = label.indexOf(last);

            // The flag is set only when the character was found in label; the replacement is then
            // taken from the other string at the same index.
            if (index < 0) {
                index = keyLabel.indexOf(last);
            } else isCJKPunct = true;

            if (index >= 0) {
                // Code 1, sent as -1, goes out before the replacement. Example: a last char at
                // label index 3 emits -1 and then keyLabel.charAt(3).
                emitChar((char) 1);
                String search = isCJKPunct ? keyLabel : label;
                // Guards against the two strings having different lengths.
                if (index < search.length()) {
                    emitChar(search.charAt(index));
                }
            }
        }
    }

    /**
     * Adds c to the last line if the measured width fits. Otherwise it splits at the last space,
     * or starts a new line holding only c. Example: "hello wor" plus 'l' overflowing keeps "hello
     * " and adds a new line "worl".
     */
    public void appendChar(char c) {
        // Makes sure there is a last entry to extend.
        if (weightedWords.size() == 0) {
            weightedWords.add(new WeightedWord("", 0));
        }
        WeightedWord ww = weightedWords.get(weightedWords.size() - 1);
        String s = ww.word + c;
        textMeasurer.setTextSize((float) textSize);
        float width = textMeasurer.measureText(s);
        // Example: viewWidth 400 gives a limit of 380. Under flagE, keyWeights[i] * 1.8 is
        // subtracted from it.
        float max = viewWidth * 0.95f;
        if (KeyboardSettings.flagE) {
            int i = weightedWords.size() - 1;
            // The row index wraps. For example, entry 7 with rows 5 uses keyWeights[2].
            if (i >= rows) i = i % rows;
            max = (float) (max - keyWeights[i] * 1.8);
        }
        // The comparison is strict, so a width equal to the limit already wraps.
        if (width < max) {
            ww.word = s;
            ww.weight = width;
            return;
        }
        int split = s.lastIndexOf(' ');
        // A space at index 0 is not used as a split point; it falls through to the
        // single-character line, and the previous line stays as it was.
        if (split > 0) {
            ww.word = s.substring(0, split + 1);
            ww.weight = textMeasurer.measureText(ww.word);
            s = s.substring(split + 1);
            weightedWords.add(new WeightedWord(s, textMeasurer.measureText(s)));
        } else {
            s = "" + c;
            weightedWords.add(new WeightedWord(s, textMeasurer.measureText(s)));
        }
    }

    /**
     * Walks backward over spaces and newlines. The result is true for empty or all-whitespace
     * text, or when the first other character is '.', '?' or '!' with whitespace after it. "Hi. "
     * is true, while "Hi." and "Hi " are false.
     */
    public boolean atSentenceStart() {
        if (textPrefix.length() == 0) return true;
        String t = textPrefix;
        boolean sawSpace = false;

        for (int i = t.length() - 1; i >= 0; i--) {
            char c = t.charAt(i);
            if (c == ' ' || c == '\n') {
                sawSpace = true;
                continue;
            }
            return sawSpace && (c == '.' || c == '?' || c == '!');
        }
        return true;
    }

    /**
     * Each call removes exactly one character. If the last line is already empty and another
     * exists, that line is dropped and the character comes off the line before it.
     */
    public void deleteLastChar() {
        if (weightedWords.size() == 0) {
            weightedWords.add(new WeightedWord("", 0));
        }
        WeightedWord last = weightedWords.get(weightedWords.size() - 1);
        WeightedWord ww = last;
        if (ww.word.length() > 0) {
            // A single remaining character resets to an empty word with weight 0 and does not
            // measure.
            if (ww.word.length() > 1) {
                ww.word = ww.word.substring(0, ww.word.length() - 1);
                ww.weight = textMeasurer.measureText(ww.word);
            } else {
                ww.word = "";
                ww.weight = 0;
            }
            return;
        }
        if (weightedWords.size() > 1) {
            weightedWords.remove(weightedWords.size() - 1);
            last = weightedWords.get(weightedWords.size() - 1);
            ww = last;
            if (ww.word.length() > 1) {
                ww.word = ww.word.substring(0, ww.word.length() - 1);
                ww.weight = textMeasurer.measureText(ww.word);
            } else {
                ww.word = "";
                ww.weight = 0;
            }
        }
    }

    /**
     * Makes three passes over the base-character keys in row order. The first pass sets letter
     * pairs, the second sets the big digit chars, and the third sets the small digit chars,
     * reading on from where the second pass stopped. base must be at least as long as digitBig.
     */
    public void assignKeyCharacters(String base, String digitBig, String digitSmall, String digitSmallBaseOrNull) {
        if (LanguageChecks.isGujarati()) {
            // For Gujarati and Hindi, the argument is replaced by digitSmall with its Latin digit
            // run swapped for native digits. If that run is absent, the result equals digitSmall
            // and no override applies.
            digitSmallBaseOrNull = digitSmall.replace("1234567890", IndicLayouts.gujaratiDigits);
        } else if (LanguageChecks.isHindi()) {
            digitSmallBaseOrNull = digitSmall.replace("1234567890", IndicLayouts.hindiDigits);
        }
        int rowCount = keyRows.size();
        Set<Character> seenBig = new HashSet<>();
        int letterIdx = 0;

        for (int row = 0; row < rowCount; row++) {
            List<KeyInfo> rowKeys = keyRows.get(row);

            for (KeyInfo k : rowKeys) {
                if (!k.isBaseChar()) continue;

                char c1 = ' ', c2 = ' ';
                // Keys past the end of digitBig get spaces for both chars.
                if (letterIdx < digitBig.length()) {
                    c1 = digitBig.charAt(letterIdx);
                    c2 = base.charAt(letterIdx);
                }
                seenBig.add(c1);
                seenBig.add(c2);
                k.setLetterChars(c1, c2);
                letterIdx++;
            }
        }

        // Overrides count only when the override string is non-null, non-empty and differs from
        // digitSmall.
        boolean hasDigitOverrides =
                digitSmallBaseOrNull != null && !digitSmallBaseOrNull.isEmpty() && !digitSmallBaseOrNull.equals(digitSmall);
        Set<Character> seenSmallDigit = new HashSet<>();
        letterIdx = 0;

        for (int row = 0; row < rowCount; row++) {
            List<KeyInfo> rowKeys = keyRows.get(row);

            for (KeyInfo k : rowKeys) {
                if (!k.isBaseChar()) continue;
                // Running out of digitSmall ends the whole method, so the third pass does not run.
                if (letterIdx >= digitSmall.length()) return;
                char digit = digitSmall.charAt(letterIdx);
                if (hasDigitOverrides) {
                    digit = digitSmallBaseOrNull.charAt(letterIdx);
                }
                k.setDigitBigChar(digit);
                seenSmallDigit.add(digit);
                letterIdx++;
            }
        }

        // the third pass continues reading digitSmall where the second pass stopped
        for (int row = 0; row < rowCount; row++) {
            List<KeyInfo> rowKeys = keyRows.get(row);
            // letterIdx3 restarts on each row, while letterIdx keeps running across rows.
            int letterIdx3 = 0;

            for (KeyInfo k : rowKeys) {
                if (!k.isBaseChar()) continue;
                if (letterIdx >= digitSmall.length()) return;
                char digit;
                if (!hasDigitOverrides) {
                    while (true) {
                        digit = digitSmall.charAt(letterIdx);
                        // With a single row, characters already placed as letters are skipped;
                        // with several rows, the next character is taken as it stands.
                        if (rowCount > 1 || !seenBig.contains(digit))
                            break;
                        letterIdx++;
                    }
                } else {
                    digit = digitSmall.charAt(letterIdx3);
                    // Where the override left the character at this per-row position unchanged,
                    // the next unused character is taken from the running index. It must be absent
                    // from the second pass and, for a single row, from the letters. Where the
                    // override changed it, digitSmall's own character is used.
                    if (digit == digitSmallBaseOrNull.charAt(letterIdx3)) {
                        while (true) {
                            digit = digitSmall.charAt(letterIdx);
                            if (!seenSmallDigit.contains(digit) && (rowCount > 1
                                    || !seenBig.contains(digit)))
                                break;
                            letterIdx++;
                        }
                    }
                }

                k.setDigitSmallChar(digit);
                letterIdx++;
                letterIdx3++;
            }
        }
    }

    /**
     * languageIndex is the first-row size minus 12, plus 1, less 1 under needsFullLayout. For
     * example, 20 keys give 9, or 8. The result is used as the page count for popup codes.
     */
    public void assignCapitalizedKeys() {
        int baseCount = keyRows.get(0).size() - 12;
        languageIndex = baseCount + 1 + (KeyboardLayout.needsFullLayout ? -1 : 0);
        keyboardLayoutIndex = EmojiData.computePageOffsets(languageIndex);
        int cap = 0;

        for (KeyInfo key : keyRows.get(0)) {
            // && binds tighter than ||. A key qualifies as a base char with index 6 or higher, or
            // as any Cap key.
            if (!(key.isBaseChar() && key.getIndex() >= 6 || key.getBaseType() == KeyInfo.KeyType.Cap))
                continue;

            List<Integer> ints = new ArrayList<Integer>();

            for (int i = 0; i < keyboardLayoutIndex; i++) {
                // Pages with no more than cap emoji get 0, so every key receives one code per
                // page.
                if (EmojiData.getPageSize(i) > cap) {
                    ints.add((EmojiData.getAllCodes().get(EmojiData.sumPageSizes(i) + cap)));
                } else {
                    ints.add(0);
                }
            }
            // cap advances after each qualifying key, so these keys take slots 0, 1, 2 and so on
            // in row order.
            key.setPopupCodes(ints, cap++);
        }
    }

    public KeyboardRenderer getTextMeasurer() {
        return textMeasurer;
    }

    // === Touch trigger ===
    public void handleTouchEnd(int keyId, int previousKeyId, long now, long previousTime) {
        // When touchHandled is already set, handling is skipped, but the sound and the listener
        // call still happen.
        if (!touchHandled) {
            // A quick second tap on the same key that onDoubleTap takes is only marked handled. It
            // returns before the sound and listener calls.
            if (keyId == previousKeyId && now - previousTime < 200 && onDoubleTap(keyId)) {
                touchHandled = true;
                return;
            }
            lastShiftState = shiftState;
            // Passes the elapsed time since the previous touch and also its timestamp.
            handleTouch(keyId, previousKeyId, now - previousTime, previousTime);
        }
        if (KeyboardSettings.sound) {
            // Volume is soundValue scaled by 0.6 and then divided by 100, so 50 gives 0.3.
            if (predictedCharTyped && KeyboardSettings.canUseLemma() && KeyboardSettings.localeSupported) {
                SoundPlayer.playSoundWithVolume(10, ((float) (KeyboardSettings.soundValue * 0.6) / 100));
            } else {
                SoundPlayer.playSoundWithVolume(11, ((float) (KeyboardSettings.soundValue * 0.6) / 100));
            }
            predictedCharTyped = false;
        }
        // Same call that scheduleRedraw(100, keySpacingRatio) would make.
        listener.onScroll(100, keySpacingRatio);
    }

    // === Sentence start detection ===
    public boolean updateSentenceStateFlag() {
        // Fields isTextInput matches report a sentence start only if they ask for caps on words.
        if (KeyboardSettings.isTextInput() && !KeyboardSettings.isCapWordsInput()) {
            return false;
        }
        boolean sentence = atSentenceStart();
        // Also stores the result in sentenceStart; updateShiftState assigns the returned value
        // again.
        sentenceStart = sentence;
        return sentence;
    }

    public boolean onDoubleTap(int index) {
        throw null;
    }

    // === Updates the tracked text for a typed char (code > 2) or a deletion ===
    public int updateTrackedText(int c) {
        // Codes above 2 append a character and return 0. Code -2 deletes back to the last space,
        // including that space. Any other code deletes one character. The return value is the
        // number of characters removed from the line list.
        char ch = (char) c;
        if (c > 2) {
            textPrefix = textPrefix + ch;
            if (KeyboardSettings.flagE) {
                appendChar(ch);
                refreshKeyboard();
            }
            return 0;
        }

        int n = 1;

        if (c == -2) {
            int sp = textPrefix.lastIndexOf(' ');
            if (sp < 0) {
                n = textPrefix.length();
                textPrefix = "";
            } else {
                // Example: with "ab cd", sp is 2, so n is 3 and textPrefix becomes "ab".
                n = textPrefix.length() - sp;
                textPrefix = textPrefix.substring(0, sp);
            }
        } else {
            if (textPrefix.length() > 0) {
                boolean hasSelection = SoftKeyboard.getInstance().hasSelection();
                // With a selection, textPrefix is kept, but n stays 1, so under flagE one line
                // character is still deleted.
                if (!hasSelection)
                    textPrefix = textPrefix.substring(0, textPrefix.length() - 1);
            }
        }

        if (KeyboardSettings.flagE) {
            // Deletion runs one character at a time, so a word delete can cross line boundaries.
            for (int i = 0; i < n; i++) deleteLastChar();
            refreshKeyboard();
        }

        return n;
    }

    public void setPendingText(String name) {
        layoutName = name;
    }

    public void resizeKeyboard(boolean windowed, double height) {
        SoftKeyboard kb = SoftKeyboard.getInstance();
        if (kb != null) {
            kb.updateKeyboardSize(windowed, (int) height);
        }
    }

    public void setText(String a, String b, int start, boolean count) {
        // A suffix that is only a newline is stored as empty.
        if (b.equals("\n")) textSuffix = "";
        else textSuffix = b;
        textPrefix = a;
    }

    public void commitText(String txt, int sl, boolean a) {
        SoftKeyboard kb = SoftKeyboard.getInstance();
        if (kb != null) {
            kb.performEnterAction(txt, sl, a);
        }
    }

    public void setTextMeasurer(KeyboardRenderer r) {
        textMeasurer = r;
    }

    public void scheduleRedraw(int durationMs, double rate) {
        listener.onScroll(durationMs, rate);
    }

    public void setTextIfChanged(String text) {
        // Only a change in the text replaces it and fires onTextChanged.
        if (!text.equals(textPrefix)) {
            textPrefix = text;
            onTextChanged();
        }
    }

    // === Local key emit; chars 1 and 2 are sent as codes -1 and -2 ===
    public void emitChar(char c) {
        // A zero character is dropped and sends nothing.
        if (c != 0) emitKey(c, true);
    }

    public void emitKey(char ch, boolean groupStart) {

        if (ch == 1) {
            listener.onSelect(-1, textPrefix);
        } else if (ch == 2) {
            listener.onSelect(-2, textPrefix);
        } else {
            listener.onSelect(ch, textPrefix);
        }
    }

    /**
     * A full refresh, as opposed to the keys-only path.
     */
    public void refreshKeyboard() {
        updateShiftState(false);
    }

    public void updateShiftState(boolean keysOnly) {
        // The keys-only path returns early, so the later keysOnly check is always false.
        if (keysOnly) {
            // A keys-only refresh clears any shift, so toggleCaseOrAlphabet never stops at
            // HardShift here.
            shiftState = ShiftState.None;
            toggleCaseOrAlphabet();
            applyKeyboardType();
            return;
        }
        // A HardShift lock keeps the keyboard as it is on a full refresh.
        if (shiftState == ShiftState.HardShift) return;
        sentenceStart = updateSentenceStateFlag();

        ShiftStates.ShiftTransition transition = ShiftStates.getShiftTransition();
        // BigToSmall only lowers the case. Any other transition apart from None recomputes it from
        // auto-capitalization and sentence start.
        if (transition == ShiftStates.ShiftTransition.BigToSmall) {
            if (keyboardType == KeyboardType.KeyboardTypeBig) {
                keyboardType = KeyboardType.KeyboardTypeSmall;
                applyKeyboardType();
            }
        } else if (transition != ShiftStates.ShiftTransition.None) {
            if (keyboardType == KeyboardType.KeyboardTypeBig) {
                KeyboardType newType = KeyboardType.KeyboardTypeSmall;
                if (KeyboardSettings.autoCapitalization && sentenceStart)
                    newType = KeyboardType.KeyboardTypeBig;
                if (newType != keyboardType) {
                    keyboardType = newType;
                    applyKeyboardType();
                }
            } else if (keyboardType == KeyboardType.KeyboardTypeSmall
                    && (keysOnly || sentenceStart && KeyboardSettings.autoCapitalization)) {
                keyboardType = KeyboardType.KeyboardTypeBig;
                // Without flagD0 the type ends up Small again, but applyKeyboardType still runs.
                if (!KeyboardSettings.flagD0) {
                    keyboardType = KeyboardType.KeyboardTypeSmall;
                }
                applyKeyboardType();
            }

            // A DigitBig keyboard at a sentence start moves from no shift to Pressed, and only for
            // a transition other than None.
            if (keyboardType == KeyboardType.KeyboardTypeDigitBig && sentenceStart && shiftState == ShiftState.None) {
                shiftState = ShiftState.Pressed;
            }
        }
    }

    public void applyKeyboardType() {
        setKeyboardType(keyboardType);
    }

    public void onDrag(float dx, float dy) {
    }

    public void onDeleteRepeat(boolean wholeWord) {
        throw null;
    }

    public void onLongPress(int index) {
        throw null;
    }

    public void handleTouch(int keyId, int previousKeyId, long sincePrevious, long previousTime) {
        throw null;
    }

    public void onHorizontalSwipe(boolean swipeLeft) {
        throw null;
    }

    public void onVerticalSwipe(boolean swipeUp) {
        throw null;
    }

    public void onTextChanged() {
    }
}
