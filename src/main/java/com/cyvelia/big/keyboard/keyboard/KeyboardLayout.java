package com.cyvelia.big.keyboard.keyboard;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import app.callback.ActionCallback;
import com.cyvelia.big.keyboard.activities.SettingActivity;
import com.cyvelia.big.keyboard.keyboard.KeyboardState.KeyboardSize;
import com.cyvelia.big.keyboard.keyboard.KeyboardState.KeyboardType;
import com.cyvelia.big.keyboard.keyboard.KeyboardState.ShiftState;
import com.cyvelia.big.keyboard.keyboard.render.KeyboardKeyDrawer;
import com.cyvelia.big.keyboard.keyboard.render.KeyboardRenderer;
import com.cyvelia.big.keyboard.keyboard.render.KeyboardLayouts;
import com.cyvelia.big.keyboard.keyboard.render.NumericKeyChars;
import com.cyvelia.big.keyboard.keyboard.render.ShiftStates;
import com.cyvelia.big.keyboard.keyboard.compose.ChineseComposition;
import com.cyvelia.big.keyboard.keyboard.compose.KanaComposition;
import com.cyvelia.big.keyboard.keyboard.render.layouts.IndicLayouts;
import com.cyvelia.big.keyboard.keyboard.render.prediction.WordPredictor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KeyboardLayout extends InputController {
    public static boolean needsFullLayout;
    public static int spaceKeyIndex = -1;
    public static boolean isSpecialField;
    private static boolean emojiEnabled = true;

    private static String defaultSymbols = "1234567890.',?!\"-:@_()<>/\\;~#$%^&*=+№{}[]|¡¢£€¤¥¦§¨©ª«»®±µ¶¿º¼½¾°αβγδεζηθικλμνξοπρςστυφɶ";
    private static String spanishSymbols = "1234567890.',?!\"-:@_()<>/\\;¡¿~#$%^&*=+№{}[]|¢£€¤¥¦§¨©ª«»®±µ¶º¼½¾°αβγδεζηθικλμνξοπρςστυφɶ";

    private static String punctuationSymbols = ".,?!'\"-:@_()<>/\\;~#$%^&*=+1234567890№{}[]|¡¢£€¤¥¦§¨©ª«»®±µ¶¿º¼½¾°";
    private static String alternateSymbols = ".@,?!'\"-:_()<>/\\;~#$%^&*=+1234567890№{}[]|¡¢£€¤¥¦§¨©ª«»®±µ¶¿º¼½¾°";
    private static String smileSymbols = ".,?!'\"-:@_()<>/\\;¿¡#$%^&*=+1234567890№{}[]~|¢£€¤¥¦§¨©ª«»®±µ¶¿º¼½¾°";
    private static String fullSymbols = "!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~¡¢£€¤¥¦§¨©ª«»®±µ¶¿º¼½¾°αβγδεζηθικλμνξοπρςστυφɶ";

    static boolean spaceAutoCap; // set when a space press switched the keyboard to capitals
    private static String punctuationCandidates = ".,!?";

    private static String sentencePunctuation = ".,!?";
    private static String commaPunctuation = ".,";

    private static String pathPunctuation = "._-/";
    private static String pathPunctuationAlt = "._-/";

    private static String slashPunctuation = "./";

    private char lastKeyChar;
    private Timer longPressTimer;
    private String pendingCandidate = null;

    boolean isRefreshPending = false;
    int reloadCount = 0;


    int capKeyIndex = -1;
    int typeAbcKeyIndex = -1;
    int sendKeyIndex = -1;
    int smileKeyIndex = -1;
    int speechKeyIndex = -1;
    boolean fullOddRows;
    protected WordPredictor suggestionEngine;

    public KeyboardLayout(ActionCallback listener) {
        super(listener);
        if (KeyboardSettings.canUseLemma()) {
            suggestionEngine = SoftKeyboard.getInstance().getSuggestionEngine(false);
        }
    }

    private String removeCharsFrom(String text, String remove) {
        StringBuilder builder = new StringBuilder(text);

        for (int es = 0; es < remove.length(); es++) {
            int signIndex = builder.indexOf("" + remove.charAt(es));
            if (signIndex >= 0)
                builder.replace(signIndex, signIndex + 1, "");
        }

        return builder.toString();
    }

    private String removeFirstNChars(String text, String remove, int count) {
        StringBuilder builder = new StringBuilder(text);

        for (int es = 0; es < count; es++) {
            int signIndex = builder.indexOf("" + remove.charAt(es));
            if (signIndex >= 0)
                builder.replace(signIndex, signIndex + 1, "");
        }

        return builder.toString();
    }

    private String replaceCharsSequentially(String text, String source, String target) {
        int targetIndex = 0;
        int startFrom = 0;
        String outStr = text;

        for (int es = 0; es < outStr.length(); es++) {
            if (source.contains(Character.toString(outStr.charAt(es)))) {
                StringBuilder builder = new StringBuilder(outStr);
                int signIndex = outStr.indexOf(outStr.charAt(es), startFrom);
                builder.setCharAt(signIndex, target.charAt(targetIndex));
                outStr = builder.toString();

                targetIndex++;
                startFrom = signIndex + 1;
            }
        }

        return outStr;
    }

    private String replaceCharsInOrder(String text, String source, String target) {
        int targetIndex = 0;
        String outStr = text;

        for (int es = 0; es < source.length(); es++) {
            if (outStr.contains(Character.toString(source.charAt(es)))) {
                outStr = outStr.replace(source.charAt(es), target.charAt(targetIndex));
                targetIndex++;
            }
        }

        return outStr;
    }


    private void updateKeyboardType() {
        if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeBig || KeyboardState.keyboardType == KeyboardType.KeyboardTypeSmall) {
            KeyboardState.keyboardType = KeyboardType.KeyboardTypeDigitBig;
        } else {
            ShiftStates.AutoCapMode mode = ShiftStates.getAutoCapMode();
            if (mode == ShiftStates.AutoCapMode.StartBig)
                KeyboardState.keyboardType = KeyboardType.KeyboardTypeBig;
            else if (mode == ShiftStates.AutoCapMode.StartSmall)
                KeyboardState.keyboardType = KeyboardType.KeyboardTypeSmall;
            else {
                if (KeyboardSettings.autoCapitalization) {
                    if (KeyboardState.shiftState == ShiftState.HardShift) {
                        KeyboardState.keyboardType = KeyboardType.KeyboardTypeBig;
                    } else {
                        KeyboardState.keyboardType = updateSentenceStateFlag() ? KeyboardType.KeyboardTypeBig : KeyboardType.KeyboardTypeSmall;
                        KeyboardState.shiftState = KeyboardState.keyboardType == KeyboardType.KeyboardTypeBig ? ShiftState.Pressed : ShiftState.None;

                    }
                } else {
                    if (KeyboardState.shiftState == ShiftState.HardShift) {
                        KeyboardState.keyboardType = KeyboardType.KeyboardTypeBig;
                    } else {
                        KeyboardState.keyboardType = KeyboardType.KeyboardTypeSmall;
                    }
                }
            }
        }
        updateKeyStates();
    }

    private void switchLanguage(boolean next) {
        int localeIndex = KeyboardSettings.locales.indexOf(KeyboardSettings.locale);
        int inc = next ? 1 : (localeIndex == 0 ? (KeyboardSettings.locales.size() - 1) : -1);
        localeIndex += inc;
        localeIndex %= KeyboardSettings.locales.size();

        KeyboardSettings.locale = KeyboardSettings.locales.get(localeIndex);
        KeyboardSettings.language = LanguageChecks.fromLocaleCode(KeyboardSettings.locale);
        KeyboardSettings.layoutMode = 1;
        KeyboardSettings.redrawCountdown = 1;

        PreferenceManager.getDefaultSharedPreferences(SoftKeyboard.getInstance()).edit()
                .putString("lastLanguage", KeyboardSettings.locale).commit();
        refreshLanguageState();
    }

    private void recalcKeyCount() {
        if (!KeyboardState.hexGrid) {
            keyCount = columns * rows;
        }
    }

    private void toggleShiftState() {
        if (KeyboardState.shiftState != ShiftState.HardShift) {
            KeyboardState.shiftState = ShiftState.HardShift;

            if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeSmall)
                KeyboardState.keyboardType = KeyboardType.KeyboardTypeBig;
            else if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeDigitSmall)
                KeyboardState.keyboardType = KeyboardType.KeyboardTypeDigitBig;
        } else {
            KeyboardState.shiftState = updateSentenceStateFlag() ? ShiftState.Pressed : ShiftState.None;

            if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeBig) {
                KeyboardState.keyboardType = KeyboardState.shiftState == ShiftState.Pressed ? KeyboardType.KeyboardTypeBig : KeyboardType.KeyboardTypeSmall;
            } else if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeDigitBig) {
                KeyboardState.keyboardType = KeyboardState.shiftState == ShiftState.Pressed ? KeyboardType.KeyboardTypeDigitBig : KeyboardType.KeyboardTypeDigitSmall;
            }
        }

        applyKeyboardType();
    }

    private void resetKeyboardType() {
        if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeDigitBig || KeyboardState.keyboardType == KeyboardType.KeyboardTypeSmile) {
            KeyboardState.keyboardType = KeyboardType.KeyboardTypeBig;
        } else if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeSmall || KeyboardState.keyboardType == KeyboardType.KeyboardTypeDigitSmall) {
            KeyboardState.keyboardType = KeyboardType.KeyboardTypeSmall;
        }
    }

    // Square grid layout.
    private void buildKeyLayout() {
        currentRow = 0;
        int rowCount = 5;
        switch (KeyboardSettings.keyboardType) {
            case 0:
                keyboardSize = KeyboardSize.KeyboaldSize6;
                KeyboardSettings.qwertyLayout = false;
                columns = 6;
                rows = 6;
                break;
            case 1:
                keyboardSize = KeyboardSize.KeyboaldSize6;
                KeyboardSettings.qwertyLayout = true;
                columns = 6;
                rows = 6;
                break;
            case 2:
                keyboardSize = KeyboardSize.KeyboaldSize5;
                KeyboardSettings.qwertyLayout = false;
                columns = 5;
                rows = 5;
                break;
            case 3:
                keyboardSize = KeyboardSize.KeyboaldSize4;
                KeyboardSettings.qwertyLayout = false;
                columns = 4;
                rows = 4;
                break;
        }

        boolean isWideScreen = KeyboardState.viewHeight > KeyboardState.viewWidth * 1.25;
        if (isWideScreen)
            rows = keyboardSize == KeyboardSize.KeyboaldSize6 ? 7 : 6;

        keyCount = columns * rows;
        ArrayList<KeyInfo> keys = new ArrayList<>(keyCount);
        keyRows.add(keys);
        for (int i = 0; i < keyCount; i++) {
            keys.add(new KeyInfo(i,
                    i % columns * keyWidth + keyWidth * 0.5,
                    originY * 0.5 + i / columns * originY));
        }

        if (keyboardSize == KeyboardSize.KeyboaldSize6) {
            columns = 6;
            rows = 5;

            deleteKeyIndex = 28;
            int capIndex = 25;

            if (LanguageChecks.isChinese())
                ensureRows(2);

            if (isWideScreen)
                rows = 7;
            else
                rows = 6;

            int sendIndex = 29;
            int typeAbcIndex = 27;
            int spaceIndex = 26;

            if (rows == 6) {
                spaceIndex = columns + 26;
                deleteKeyIndex = deleteKeyIndex + columns;
                typeAbcIndex = columns + 27;
                sendIndex = columns + 29;
                capIndex = 25 + columns;
            } else if (rows == 7) {
                spaceIndex = 26 + columns * 2;
                deleteKeyIndex = deleteKeyIndex + columns * 2;
                typeAbcIndex = 27 + columns * 2;
                sendIndex = 29 + columns * 2;
                capIndex = 25 + columns * 2;
            }

            keyWidth = (float) KeyboardState.viewWidth / columns;
            originY = (float) KeyboardState.viewHeight / rows;

            setKeyAt(spaceIndex, KeyInfo.KeyType.Space);
            setKeyAt(deleteKeyIndex, KeyInfo.KeyType.Delete);
            setKeyAt(typeAbcIndex, KeyInfo.KeyType.TypeAbc123);
            if (sendIndex > 0)
                setKeyAt(sendIndex, KeyInfo.KeyType.Send);
            if (capIndex > 0)
                setKeyAt(capIndex, KeyInfo.KeyType.Cap);

            String letters = KeyboardLayouts.getKeyboardKeys(KeyboardSettings.language, columns, true, false);
            letters += getPunctuationChars();
            String lettersCaps = KeyboardLayouts.getKeyboardKeys(KeyboardSettings.language, columns, true, true) + getPunctuationChars();

            String digits = KeyboardLayouts.getExtraKeys(KeyboardSettings.language, false) + (KeyboardSettings.language == Language.Espanol ? spanishSymbols : defaultSymbols);
            String digitsCaps = KeyboardLayouts.getExtraKeys(KeyboardSettings.language, true) + (KeyboardSettings.language == Language.Espanol ? spanishSymbols : defaultSymbols);

            assignKeyCharacters(letters, lettersCaps, digits, digitsCaps);

            if (emojiEnabled)
                assignCapitalizedKeys();

            recalcKeyCount();
            onKeyboardSetupDone();
            return;
        }

        int extraCapIndex = -1;
        deleteKeyIndex = -1;

        if (isWideScreen) {
            if (rows == 5)
                rows = rows + 1;
            else
                rows = 6;
        }

        String digits = KeyboardSettings.language != Language.Espanol ? defaultSymbols : spanishSymbols;
        String digitsCaps = KeyboardSettings.language != Language.Espanol ? defaultSymbols : spanishSymbols;

        if (isSpecialField) {
            digits = NumericKeyChars.buildSymbolChars();
            digitsCaps = digits;
        }

        boolean hasSendKey;
        String lowerKeys;
        String upperKeys;

        if (columns == 4) {
            if (!LanguageChecks.isFrench() && !LanguageChecks.isCzech()) {
                if (LanguageChecks.needsTwoRows()) {
                    rowCount = 2;
                    hasSendKey = false;
                } else if (!LanguageChecks.isHindi()) {
                    if (LanguageChecks.isJapanese()) {
                        hasSendKey = false;
                    } else if (LanguageChecks.isChinese()) {
                        rowCount = 3;
                        hasSendKey = false;
                    } else {
                        rowCount = 3;
                        hasSendKey = true;
                    }
                } else {
                    rowCount = 3;
                    hasSendKey = true;
                }
            } else {
                rowCount = 3;
                hasSendKey = false;
            }
            lowerKeys = KeyboardLayouts.getSimpleAlphabet(KeyboardSettings.language, false);
            upperKeys = KeyboardLayouts.getSimpleAlphabet(KeyboardSettings.language, true);
        } else {
            lowerKeys = KeyboardLayouts.getSimpleAlphabet(KeyboardSettings.language, false);
            upperKeys = KeyboardLayouts.getSimpleAlphabet(KeyboardSettings.language, true);
            rowCount = LanguageChecks.isJapanese() ? 3 : 2;
            hasSendKey = true;
        }

        ensureRows(rowCount);
        keyWidth = (float) KeyboardState.viewWidth / columns;
        originY = (float) KeyboardState.viewHeight / rows;

        currentRow = 0;

        int capIndex = 20;
        int sendIndex;
        int spaceIndex;
        int typeAbcIndex;

        if (columns == 4) {
            if (hasSendKey)
                sendIndex = 15;
            else
                sendIndex = -1;
            int shift = hasSendKey ? 0 : 1;
            deleteKeyIndex = shift + 14;
            spaceIndex = shift + 13;
            typeAbcIndex = shift + 12;
            if (LanguageChecks.isGujarati() || LanguageChecks.isHindi()) {
                ensureRows(3);
                extraCapIndex = 11;
            }
            capIndex = extraCapIndex;
        } else {
            spaceIndex = 22;
            deleteKeyIndex = 23;
            sendIndex = 24;
            typeAbcIndex = 21;
            if (LanguageChecks.isHindi() || LanguageChecks.isGujarati())
                extraCapIndex = 20;

            if (!LanguageChecks.isChinese())
                capIndex = extraCapIndex;
        }

        if (rows > columns) {
            typeAbcIndex += (rows - columns) * columns;
            spaceIndex += (rows - columns) * columns;
            deleteKeyIndex += (rows - columns) * columns;
            if (sendIndex > 0)
                sendIndex += (rows - columns) * columns;
            if (capIndex > 0)
                capIndex += (rows - columns) * columns;
        }

        setKeyAt(spaceIndex, KeyInfo.KeyType.Space);
        setKeyAt(deleteKeyIndex, KeyInfo.KeyType.Delete);
        setKeyAt(typeAbcIndex, KeyInfo.KeyType.TypeAbc123);

        if (sendIndex > 0)
            setKeyAt(sendIndex, KeyInfo.KeyType.Send);
        if (capIndex > 0)
            setKeyAt(capIndex, KeyInfo.KeyType.Cap);

        if (LanguageChecks.isChinese() && columns == 4) {
            keyRows.get(0).get(12).setBaseType(KeyInfo.KeyType.Cap);
        }

        if (LanguageChecks.isHindi() && columns == 4) {
            keyRows.get(2).get(11).setBaseType(KeyInfo.KeyType.Char);
            keyRows.get(2).get(15).setBaseType(KeyInfo.KeyType.Cap);
        }

        assignKeyCharacters(lowerKeys + getPunctuationChars(), upperKeys + (KeyboardSettings.language != Language.Espanol ? punctuationSymbols : smileSymbols), digits, digitsCaps);

        if (emojiEnabled)
            assignCapitalizedKeys();

        recalcKeyCount();
    }

    // Hexagonal layout.
    private void buildHexLayout() {
        if (KeyboardSettings.fullKeyboard) {
            KeyboardSettings.qwertyLayout = true;
        }
        needsFullLayout = false;
        this.capKeyIndex = -1;
        typeAbcKeyIndex = -1;
        deleteKeyIndex = -1;
        spaceKeyIndex = -1;
        this.sendKeyIndex = -1;
        smileKeyIndex = -1;
        isSpecialField = isNumericField();
        emojiEnabled = isEmojiKeyEnabled();
        if (isSpecialField) {
            KeyboardState.keyboardType = KeyboardType.KeyboardTypeSmall;
            pendingCandidate = null;
        }
        String letters;
        if (isSpecialField) {
            letters = NumericKeyChars.buildNumberChars();
        } else {
            letters = KeyboardLayouts.getKeyboardKeys(KeyboardSettings.language, 5, fullOddRows, false);
        }
        String lettersCaps;
        if (isSpecialField) {
            lettersCaps = NumericKeyChars.buildNumberChars();
        } else {
            lettersCaps = KeyboardLayouts.getKeyboardKeys(KeyboardSettings.language, 5, fullOddRows, true);
        }
        boolean noEnterAction = hasNoEnterAction();
        int length = letters.length();
        boolean special = isSpecialField;
        int keysNeeded = length + (special ? 0 : 6);
        if (!special) {
            int action = this.imeAction;
            if (action == EditorInfo.IME_ACTION_NONE || action == EditorInfo.IME_ACTION_DONE || action == EditorInfo.IME_ACTION_UNSPECIFIED) {
                if (noEnterAction) {
                    keysNeeded += commaPunctuation.length();
                }
            } else {
                keysNeeded += slashPunctuation.length();
            }
        }
        fullOddRows = true;
        double halfRoot3 = Math.sqrt(3.0) * 0.5;
        boolean full = KeyboardSettings.fullKeyboard;
        String extraChars = "";
        String symbols;
        if (!full) {
            needsFullLayout = true;
            if (!KeyboardSettings.compactLanguageLayout || !KeyboardLayouts.hasCompactLayout() || !KeyboardSettings.isPortrait() || isSpecialField) {
                this.columns = 2;
                // grow the column count until the hexagons hold every key
                for (int attempt = 0; attempt < 10; attempt++) {
                    int height = KeyboardState.viewHeight;
                    int width = KeyboardState.viewWidth;
                    int rowGuess = this.rows = (int) Math.round((this.columns * 2 * height * halfRoot3 + height * halfRoot3 - width * 0.5) / (width * 1.5));
                    int cols = this.columns;
                    if (rowGuess * cols > keysNeeded) {
                        break;
                    }
                    int scaledHeight = KeyboardState.viewHeight;
                    int scaledWidth = KeyboardState.viewWidth;
                    int scaledRows = (int) Math.round((cols * 2 * scaledHeight * halfRoot3 + scaledHeight * halfRoot3 - scaledWidth * 0.5) * 1.1799999475479126 / (scaledWidth * 1.5));
                    this.rows = scaledRows;
                    int nextCols = this.columns;
                    if (nextCols * scaledRows >= keysNeeded) {
                        break;
                    }
                    if (scaledRows * nextCols == keysNeeded - 1) {
                        needsFullLayout = false;
                        break;
                    }
                    nextCols++;
                    this.columns = nextCols;
                }
                if (this.rows == 0) {
                    this.rows = 1;
                }
                if (this.columns >= 8) {
                    this.columns = 7;
                    this.rows = (int) ((float) keysNeeded / 7 + 0.49);
                }
                int cols = this.columns;
                int rowCount = this.rows;
                int halfRows = rowCount / 2;
                if (cols * rowCount - keysNeeded >= (rowCount % 2 == 0 ? halfRows + 1 : halfRows)) {
                    fullOddRows = false;
                }
                if (isSpecialField && !KeyboardSettings.fullKeyboard) {
                    this.columns = 4;
                    this.rows = 4;
                    fullOddRows = true;
                    needsFullLayout = false;
                } else if (KeyboardSettings.fullKeyboard) {
                    this.columns = 8;
                    this.rows = 2;
                }
                letters = isSpecialField ? NumericKeyChars.buildNumberChars()
                        : KeyboardLayouts.getKeyboardKeys(KeyboardSettings.language, this.columns, fullOddRows, false);
                lettersCaps = isSpecialField ? NumericKeyChars.buildNumberChars()
                        : KeyboardLayouts.getKeyboardKeys(KeyboardSettings.language, this.columns, fullOddRows, true);
                String languageSymbols = KeyboardSettings.language != Language.Espanol ? defaultSymbols : spanishSymbols;
                symbols = isSpecialField ? NumericKeyChars.buildSymbolChars() : languageSymbols;
            } else {
                fullOddRows = true;
                needsFullLayout = true;
                configureCompactLayout();
                if (KeyboardSettings.language != Language.Espanol) {
                    symbols = defaultSymbols;
                } else {
                    symbols = spanishSymbols;
                }
            }
        } else if (isSpecialField) {
            extraChars = NumericKeyChars.buildSymbolChars();
            this.columns = 8;
            this.rows = 2;
            deleteKeyIndex = 14;
            spaceKeyIndex = 13;
            needsFullLayout = true;
            if (extraChars.length() > 0) {
                typeAbcKeyIndex = 11;
            }
            this.sendKeyIndex = 15;
            symbols = extraChars;
        } else {
            needsFullLayout = true;
            symbols = fullSymbols;
            fullLayout: {
                if (LanguageChecks.isRussian()) {
                    this.columns = 12;
                    this.rows = 5;
                    int total = 12 * 5;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "\u04011234567890.\u0419\u0426\u0423\u041a\u0415\u041d\u0413\u0428\u0429\u0417\u0425\u042a'\u0424\u042b\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u0416\u042d?\u042f\u0427\u0421\u041c\u0418\u0422\u042c\u0411\u042e"
                            + ",!\"-:@_%";
                    lettersCaps = "\u04511234567890.\u0439\u0446\u0443\u043a\u0435\u043d\u0433\u0448\u0449\u0437\u0445\u044a'\u0444\u044b\u0432\u0430\u043f\u0440\u043e\u043b\u0434\u0436\u044d?\u044f\u0447\u0441\u043c\u0438\u0442\u044c\u0431\u044e"
                            + ",!\"-:@_%";
                } else if (LanguageChecks.isTurkish()) {
                    this.columns = 12;
                    this.rows = 5;
                    int total = 12 * 5;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "\u00e91234567890.QWERTYUIOP\u011e\u00dc'ASDFGHJKL\u015e\u0130?ZXCVBNM\u00d6\u00c7"
                            + ",!\"-:@_%";
                    lettersCaps = "\u00e91234567890.qwertyuiop\u011f\u00fc'asdfghjkl\u015fi?zxcvbnm\u00f6\u00e7"
                            + ",!\"-:@_%";
                } else if (LanguageChecks.isKazakh()) {
                    this.columns = 12;
                    this.rows = 5;
                    int total = 12 * 5;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "\u04011234567890\u04ba\u0419\u0426\u0423\u041a\u0415\u041d\u0413\u0428\u0429\u0417\u0425\u042a\u0424\u042b\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u0416\u042d\u0406\u042f\u0427\u0421\u041c\u0418\u0422\u042c\u0411\u042e\u04d8\u04a2\u0492\u04ae\u04b0\u049a\u04e8"
                            + ".,'?!\"-:@_%";
                    lettersCaps = "\u04511234567890\u04bb\u0439\u0446\u0443\u043a\u0435\u043d\u0433\u0448\u0449\u0437\u0445\u044a\u0444\u044b\u0432\u0430\u043f\u0440\u043e\u043b\u0434\u0436\u044d\u0456\u044f\u0447\u0441\u043c\u0438\u0442\u044c\u0431\u044e\u04d9\u04a3\u0493\u04af\u04b1\u049b\u04e9"
                            + ".,'?!\"-:@_%";
                } else if (LanguageChecks.isBashkir()) {
                    this.columns = 12;
                    this.rows = 5;
                    int total = 12 * 5;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "\u04011234567890\u04ae\u0419\u0426\u0423\u041a\u0415\u041d\u0413\u0428\u0429\u0417\u0425\u042a\u0424\u042b\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u0416\u042d\u04a2\u042f\u0427\u0421\u041c\u0418\u0422\u042c\u0411\u042e\u04d8\u04e8\u04a0\u0492\u04aa\u0498\u04ba"
                            + ".,'?!\"-:@_%";
                    lettersCaps = "\u04511234567890\u04af\u0439\u0446\u0443\u043a\u0435\u043d\u0433\u0448\u0449\u0437\u0445\u044a\u0444\u044b\u0432\u0430\u043f\u0440\u043e\u043b\u0434\u0436\u044d\u04a3\u044f\u0447\u0441\u043c\u0438\u0442\u044c\u0431\u044e\u04d9\u04e9\u04a1\u0493\u04ab\u0499\u04bb"
                            + ".,'?!\"-:@_%";
                } else if (LanguageChecks.isTatar()) {
                    this.columns = 12;
                    this.rows = 5;
                    int total = 12 * 5;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "\u04ba1234567890\u0401\u0419\u04e8\u0423\u041a\u0415\u041d\u0413\u0428\u04d8\u0417\u0425\u04ae\u0424\u042b\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u04a2\u042d!\u0490\u042f\u0427\u0421\u041c\u0418\u0422\u0496\u0411\u042e"
                            + ".,'?\"-:@_%";
                    lettersCaps = "\u04bb1234567890\u0451\u0439\u04e9\u0443\u043a\u0435\u043d\u0433\u0448\u04d9\u0437\u0445\u04af\u0444\u044b\u0432\u0430\u043f\u0440\u043e\u043b\u0434\u04a3\u044d!\u0491\u044f\u0447\u0441\u043c\u0438\u0442\u0497\u0431\u044e"
                            + ".,'?\"-:@_%";
                } else if (LanguageChecks.isSerbian()) {
                    this.columns = 12;
                    this.rows = 5;
                    int total = 12 * 5;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "1234567890()\u0409\u040a\u0415\u0420\u0422\u0417\u0423\u0418\u041e\u041f\u0428\u0402\u0410\u0421\u0414\u0424\u0413\u0425\u0408\u041a\u041b\u0427\u040b\u0416\u0405\u040f\u0426\u0412\u0411\u041d\u041c"
                            + ".,?!'\"-:@_%";
                    lettersCaps = "1234567890()\u0409\u040a\u0415\u0420\u0422\u0417\u0423\u0418\u041e\u041f\u0428\u0402\u0410\u0421\u0414\u0424\u0413\u0425\u0408\u041a\u041b\u0427\u040b\u0416\u0405\u040f\u0426\u0412\u0411\u041d\u041c"
                            + ".,?!'\"-:@_%";
                } else if (LanguageChecks.isKyrgyz()) {
                    this.columns = 12;
                    this.rows = 5;
                    int total = 12 * 5;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "\u04011234567890.\u0419\u0426\u0423\u041a\u0415\u041d\u0413\u0428\u0429\u0417\u0425\u042a?\u0424\u042b\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u0416\u042d!\u042f\u0427\u0421\u041c\u0418\u0422\u042c\u0411\u042e,\u04e8\u04a2\u04ae"
                            + "-\":@_%";
                    lettersCaps = "\u04511234567890.\u0439\u0446\u0443\u043a\u0435\u043d\u0433\u0448\u0449\u0437\u0445\u044a?\u0444\u044b\u0432\u0430\u043f\u0440\u043e\u043b\u0434\u0436\u044d!\u044f\u0447\u0441\u043c\u0438\u0442\u044c\u0431\u044e,\u04e9\u04a3\u04af"
                            + "-\":@_%";
                } else if (LanguageChecks.isLatvian()) {
                    this.columns = 12;
                    this.rows = 5;
                    int total = 12 * 5;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "(1234567890)\u016aGJRMVNZ\u0112\u010c\u017dH!\u0160USILDATEC\u00b4?\u0145B\u012aKPO\u0100\u013bF\u0136"
                            + ".,'-\":@_%";
                    lettersCaps = "(1234567890)\u016bgjrmvnz\u0113\u010d\u017eh!\u0161usildatec\u00b4?\u0146b\u012bkpo\u0101\u013cf\u0137"
                            + ".,'-\":@_%";
                } else if (LanguageChecks.isLithuanian()) {
                    this.columns = 12;
                    this.rows = 5;
                    int total = 12 * 5;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "(1234567890)QWERTYUIOP\u0104\u010c!ASDFGHJKL\u0118\u0116?ZXCVBNM\u012e\u0160\u0172\u016a\u017d"
                            + ".,'-\":@_%";
                    lettersCaps = "(1234567890)qwertyuiop\u0105\u010d!asdfghjkl\u0119\u0117?zxcvbnm\u012f\u0161\u0173\u016b\u017e"
                            + ".,'-\":@_%";
                } else if (LanguageChecks.isEstonian()) {
                    this.columns = 12;
                    this.rows = 5;
                    String lower = "(1234567890)QWERTYUIOP\u00dc\u00d5ASDFGHJKL\u00d6\u00c4'!ZXCVBNM".toLowerCase();
                    int total = this.columns * this.rows;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "(1234567890)QWERTYUIOP\u00dc\u00d5ASDFGHJKL\u00d6\u00c4'!ZXCVBNM" + ".,!?'-\":@_%";
                    lettersCaps = lower + ".,!?'-\":@_%";
                } else if (LanguageChecks.isTurkmen()) {
                    this.columns = 12;
                    this.rows = 5;
                    String lower = "(1234567890)\u00c4WERTYUIOP\u0147\u00d6!ASDFGHJKL\u015e'?\u017dZ\u00dc\u00c7\u00ddBNM"
                            .toLowerCase();
                    int total = this.columns * this.rows;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "(1234567890)\u00c4WERTYUIOP\u0147\u00d6!ASDFGHJKL\u015e'?\u017dZ\u00dc\u00c7\u00ddBNM"
                            + ".,-\":@_%";
                    lettersCaps = lower + ".,-\":@_%";
                } else if (LanguageChecks.isTajik()) {
                    this.columns = 12;
                    this.rows = 5;
                    String lower = "1234567890\u0492\u04ee\u0419\u049a\u0423\u041a\u0415\u041d\u0413\u0428\u04b2\u0417\u0425\u042a!\u0424\u04b6\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u0416\u042d?\u0401\u042f\u0427\u0421\u041c\u0418\u0422\u04e2\u0411\u042e"
                            .toLowerCase();
                    int total = this.columns * this.rows;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "1234567890\u0492\u04ee\u0419\u049a\u0423\u041a\u0415\u041d\u0413\u0428\u04b2\u0417\u0425\u042a!\u0424\u04b6\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u0416\u042d?\u0401\u042f\u0427\u0421\u041c\u0418\u0422\u04e2\u0411\u042e"
                            + ".,'-\":@_%";
                    lettersCaps = lower + ".,'-\":@_%";
                } else if (LanguageChecks.isRomanian()) {
                    this.columns = 12;
                    this.rows = 5;
                    String lower = "(1234567890)QWERTZUIP\u0102\u00ceASDFGHJKL\u015e\u0162\u00c2'YXCVBNM".toLowerCase();
                    int total = this.columns * this.rows;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "(1234567890)QWERTZUIP\u0102\u00ceASDFGHJKL\u015e\u0162\u00c2'YXCVBNM"
                            + ".,?!-\":@_%";
                    lettersCaps = lower + ".,?!-\":@_%";
                } else if (LanguageChecks.isAzerbaijan()) {
                    this.columns = 12;
                    this.rows = 5;
                    String lower = "(1234567890)Q\u00dcERTYU\u0130OP\u00d6\u011eASDFGHJKLI\u018f'ZXCVBNM\u00c7\u015e"
                            .toLowerCase();
                    int total = this.columns * this.rows;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "(1234567890)Q\u00dcERTYU\u0130OP\u00d6\u011eASDFGHJKLI\u018f'ZXCVBNM\u00c7\u015e"
                            + ".,?!-\":@_%";
                    lettersCaps = lower + ".,?!-\":@_%";
                } else if (LanguageChecks.isHebrew()) {
                    this.columns = 10;
                    this.rows = 5;
                    int total = 10 * 5;
                    this.capKeyIndex = 41;
                    typeAbcKeyIndex = 40;
                    deleteKeyIndex = 39;
                    spaceKeyIndex = total - 6;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "1234567890:\u05e7\u05e8\u05d0\u05d8\u05d5\u05df\u05dd\u05e4;?\u05e9\u05d3\u05d2\u05db\u05e2\u05d9\u05d7\u05dc\u05da!\u05e3\u05d6\u05e1\u05d1\u05d4\u05e0\u05de\u05e6\u05ea"
                            + ".,'\"-@_%";
                    lettersCaps = "1234567890:\u05e7\u05e8\u05d0\u05d8\u05d5\u05df\u05dd\u05e4;?\u05e9\u05d3\u05d2\u05db\u05e2\u05d9\u05d7\u05dc\u05da!\u05e3\u05d6\u05e1\u05d1\u05d4\u05e0\u05de\u05e6\u05ea"
                            + ".,'\"-@_%";
                } else if (LanguageChecks.isArabic()) {
                    this.columns = 11;
                    this.rows = 5;
                    int total = 11 * 5;
                    this.capKeyIndex = 45;
                    typeAbcKeyIndex = 44;
                    deleteKeyIndex = 43;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "\u06301234567890\u0636\u0635\u062b\u0642\u0641\u063a\u0639\u0647\u062e\u062d'\u062c\u0634\u0633\u064a\u0628\u0644\u0627\u062a\u0646\u0645\u0643\u0637\u0626\u0621\u0624\u0631\u0649\u0629\u0648\u0632\u0638\u062f"
                            + ".,?!\"-@_%";
                    lettersCaps = "\u06301234567890\u0636\u0635\u062b\u0642\u0641\u063a\u0639\u0647\u062e\u062d'\u062c\u0634\u0633\u064a\u0628\u0644\u0627\u062a\u0646\u0645\u0643\u0637\u0626\u0621\u0624\u0631\u0649\u0629\u0648\u0632\u0638\u062f"
                            + ".,?!\"-@_%";
                } else if (LanguageChecks.isGeorgian()) {
                    this.columns = 12;
                    this.rows = 5;
                    int total = 12 * 5;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "(0123456789)\u10e6\u10ef\u10e3\u10d9\u10d4\u10dc\u10d2\u10e8\u10ec\u10d6\u10ee;'\u10ea\u10e4\u10eb\u10d5\u10d7\u10d0\u10de\u10e0\u10dd\u10da\u10d3\u10df\u10ed\u10e9\u10e7\u10e1\u10db\u10d8\u10e2\u10e5\u10d1\u10f0"
                            + ".,?!\"-@_%";
                    lettersCaps = "(0123456789)\u10e6\u10ef\u10e3\u10d9\u10d4\u10dc\u10d2\u10e8\u10ec\u10d6\u10ee;'\u10ea\u10e4\u10eb\u10d5\u10d7\u10d0\u10de\u10e0\u10dd\u10da\u10d3\u10df\u10ed\u10e9\u10e7\u10e1\u10db\u10d8\u10e2\u10e5\u10d1\u10f0"
                            + ".,?!\"-@_%";
                } else if (LanguageChecks.isArmenian()) {
                    this.columns = 12;
                    this.rows = 5;
                    int total = 12 * 5;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "(1234567890)\u053d\u0552\u0537\u0550\u054f\u0535\u0538\u053b\u0548\u054a\u0549\u054b\u0531\u054d\u0534\u0556\u0554\u0540\u0543\u053f\u053c\u0539\u0553'\u0536\u0551\u0533\u054e\u0532\u0546\u0544\u0547\u0542\u053e\u0541\u0545\u0555\u054c\u053a"
                            + ".,'?!\"-@_%";
                    lettersCaps = "(1234567890)\u056d\u0582\u0567\u0580\u057f\u0565\u0568\u056b\u0578\u057a\u0579\u057b\u0561\u057d\u0564\u0586\u0584\u0570\u0573\u056f\u056c\u0569\u0583'\u0566\u0581\u0563\u057e\u0562\u0576\u0574\u0577\u0572\u056e\u0571\u0575\u0585\u057c\u056a"
                            + ".,'?!\"-@_%";
                } else if (LanguageChecks.isBelorussian()) {
                    this.columns = 11;
                    this.rows = 5;
                    String lower = "\u04010123456789\u0419\u0426\u0423\u041a\u0415\u041d\u0413\u0428\u040e\u0417\u0425\u0424\u042b\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u0416\u042d\u042f\u0427\u0421\u041cI\u0422\u042c\u0411\u042e'"
                            .toLowerCase();
                    int total = this.columns * this.rows;
                    this.capKeyIndex = 45;
                    typeAbcKeyIndex = 44;
                    deleteKeyIndex = 43;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "\u04010123456789\u0419\u0426\u0423\u041a\u0415\u041d\u0413\u0428\u040e\u0417\u0425\u0424\u042b\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u0416\u042d\u042f\u0427\u0421\u041cI\u0422\u042c\u0411\u042e'"
                            + ".,?!\"-@_%";
                    lettersCaps = lower + ".,?!\"-@_%";
                } else if (LanguageChecks.isUkrainian()) {
                    this.columns = 12;
                    this.rows = 5;
                    String lower = "\u04901234567890.\u0419\u0426\u0423\u041a\u0415\u041d\u0413\u0428\u0429\u0417\u0425\u0407?\u0424I\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u0416\u0404!\u042f\u0427\u0421\u041c\u0418\u0422\u042c\u0411\u042e"
                            .toLowerCase();
                    int total = this.columns * this.rows;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "\u04901234567890.\u0419\u0426\u0423\u041a\u0415\u041d\u0413\u0428\u0429\u0417\u0425\u0407?\u0424I\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u0416\u0404!\u042f\u0427\u0421\u041c\u0418\u0422\u042c\u0411\u042e"
                            + "'.,\"-:@_%";
                    lettersCaps = lower + "'.,\"-:@_%";
                } else if (LanguageChecks.isItalian()) {
                    this.columns = 12;
                    this.rows = 5;
                    letters = "(1234567890)QWERTYUIOP!\u00c0ASDFGHJKL?\u00c8\u00c9ZXCVBNM.,\u00cc\u00cd\u00ce\u00d2\u00d3\u00d9\u00da-:;";
                    lettersCaps = "(1234567890)QWERTYUIOP!\u00c0ASDFGHJKL?\u00c8\u00c9ZXCVBNM.,\u00cc\u00cd\u00ce\u00d2\u00d3\u00d9\u00da-:;"
                            .toLowerCase();
                    int total = this.columns * this.rows;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                } else if (LanguageChecks.isFrench()) {
                    this.columns = 12;
                    this.rows = 5;
                    letters = "1234567890.,AZERTYUIOP\u00d4\u00c2QSDFGHJKLM\u00c7\u00c0WXCVBN\u00c9\u00ca\u00c8\u00cb\u00ce\u00cf\u00db\u00d9\u00dc\u0178!?";
                    lettersCaps = "1234567890.,AZERTYUIOP\u00d4\u00c2QSDFGHJKLM\u00c7\u00c0WXCVBN\u00c9\u00ca\u00c8\u00cb\u00ce\u00cf\u00db\u00d9\u00dc\u0178!?"
                            .toLowerCase();
                    int total = this.columns * this.rows;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                } else if (LanguageChecks.isCzech()) {
                    this.columns = 12;
                    this.rows = 5;
                    letters = "1234567890.,QWERTZUIOP\u00da\u011aASDFGHJKL\u016e\u010e\u0160YXCVBNM\u010c\u0158\u017d\u00dd\u00c1\u00cd\u00c9\u0147\u00d3\u0164";
                    lettersCaps = "1234567890.,QWERTZUIOP\u00da\u011aASDFGHJKL\u016e\u010e\u0160YXCVBNM\u010c\u0158\u017d\u00dd\u00c1\u00cd\u00c9\u0147\u00d3\u0164"
                            .toLowerCase();
                    int total = this.columns * this.rows;
                    this.capKeyIndex = 49;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                } else if (LanguageChecks.isKorean()) {
                    this.columns = 12;
                    this.rows = 5;
                    fullOddRows = true;
                    String lower = "1234567890-=\u3142\u3148\u3137\u3131\u3145\u315b\u3155\u3151\u3150\u3154[]'\u3141\u3134\u3147\u3139\u314e\u3157\u3153\u314f\u3163;\u20a9\u314b\u314c\u314a\u314d\u3160\u315c\u3161,./\u3143\u3149\u3138\u3132\u3146\u3152\u3156?!"
                            .toLowerCase();
                    int total = this.columns * this.rows;
                    typeAbcKeyIndex = 48;
                    deleteKeyIndex = 47;
                    spaceKeyIndex = total - 7;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = "1234567890-=\u3142\u3148\u3137\u3131\u3145\u315b\u3155\u3151\u3150\u3154[]'\u3141\u3134\u3147\u3139\u314e\u3157\u3153\u314f\u3163;\u20a9\u314b\u314c\u314a\u314d\u3160\u315c\u3161,./\u3143\u3149\u3138\u3132\u3146\u3152\u3156?!"
                            + ",'?!\"-:@_%";
                    lettersCaps = lower + ",'?!\"-:@_%";
                } else if (LanguageChecks.isChinese()) {
                    this.columns = 11;
                    this.rows = 5;
                    fullOddRows = true;
                    int total = 11 * 5;
                    this.capKeyIndex = 45;
                    typeAbcKeyIndex = 44;
                    deleteKeyIndex = 43;
                    spaceKeyIndex = total - 6;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = (LanguageChecks.isChinese()
                            ? "\u624b\u7530\u6c34\u53e3\u5eff\u535c\u5c71\u6208\u4eba\u5fc3[!\u65e5\u5c38\u6728\u706b\u571f\u7af9\u5341\u5927\u4e2d]?\uff3a\u96e3\u91d1\u5973\u6708\u5f13\u4e00()"
                            : "qwertyuiop[!asdfghjkl]?zxcvbnm()") + ".,'\"-:@_%";
                    lettersCaps = "qwertyuiop[!asdfghjkl]?zxcvbnm()" + ".,'\"-:@_%";
                } else {
                    if (LanguageChecks.isJapanese()) {
                        this.columns = 13;
                        this.rows = 5;
                        fullOddRows = true;
                        int total = 13 * 5;
                        this.capKeyIndex = 53;
                        typeAbcKeyIndex = 52;
                        deleteKeyIndex = 51;
                        spaceKeyIndex = total - 8;
                        this.sendKeyIndex = total - 1;
                        if (emojiEnabled) {
                            smileKeyIndex = total - 2;
                        }
                        if (KeyboardSettings.isSpeechGoogle()) {
                            speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                        }
                        if (LanguageChecks.isJapaneseKatakana()) {
                            lettersCaps = "\u30ed\u30cc\u30d5\u30a2\u30a6\u30a8\u30aa\u30e4\u30e6\u30e8\u30ef\u30db\u30d8\u30bf\u30c6\u30a4\u30b9\u30ab\u30f3\u30ca\u30cb\u30e9\u30bb\u309b\u309c\u30e0\u30c1\u30c8\u30b7\u30cf\u30ad\u30af\u30de\u30ce\u30ea\u30ec\u30b1\u30e0\u30c4\u30b5\u30bd\u30d2\u30b3\u30df\u30e2\u30cd\u30eb\u30e1";
                            letters = "\u30ed\u30cc\u30d5\u30a1\u30a5\u30a7\u30a9\u30e3\u30e5\u30e7\u30f2\u30fc\u30d8\u30bf\u30c6\u30a4\u30b9\u30ab\u30f3\u30ca\u30cb\u30e9\u30bb\u300c\u300d\u30e0\u30c1\u30c8\u30b7\u30cf\u30ad\u30af\u30de\u30ce\u30ea\u30ec\u30b1\u30e0\uff82\u30b5\u30bd\u30d2\u30b3\u30df\u30e2\u3001\u3002\u30fb";
                        } else {
                            letters = "\u308d\u306c\u3075\u3041\u3045\u3047\u3049\u3083\u3085\u3087\u3092\u30fc\u3078\u305f\u3066\u3043\u3059\u304b\u3093\u306a\u306b\u3089\u305b\u300c\u300d\u3080!\u3061\u3068\u3057\u306f\u304d\u304f\u307e\u306e\u308a\u308c\u3051.?\u3080\u3063\u3055\u305d\u3072\u3053\u307f\u3082\u3001\u3002\u30fb"
                                    + ",'\"-:@_%";
                            lettersCaps = "\u308d\u306c\u3075\u3042\u3046\u3048\u304a\u3084\u3086\u3088\u308f\u307b\u3078\u305f\u3066\u3044\u3059\u304b\u3093\u306a\u306b\u3089\u305b\u309b\u309c\u3080!\u3061\u3068\u3057\u306f\u304d\u304f\u307e\u306e\u308a\u308c\u3051.?\u3080\u3064\u3055\u305d\u3072\u3053\u307f\u3082\u306d\u308b\u3081"
                                    + ",'\"-:@_%";
                        }
                        extraChars = KeyboardSettings.language != Language.Espanol ? defaultSymbols : spanishSymbols;
                        break fullLayout;
                    }
                    this.columns = 10;
                    this.rows = 5;
                    String upperWithDigits = "1234567890" + letters;
                    String lowerWithDigits = LanguageChecks.isGujarati() ? IndicLayouts.gujaratiDigits + lettersCaps
                            : LanguageChecks.isHindi() ? IndicLayouts.hindiDigits + lettersCaps : "1234567890" + lettersCaps;
                    int total = this.columns * this.rows;
                    this.capKeyIndex = 41;
                    typeAbcKeyIndex = 40;
                    deleteKeyIndex = 39;
                    spaceKeyIndex = total - 6;
                    this.sendKeyIndex = total - 1;
                    if (emojiEnabled) {
                        smileKeyIndex = total - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = total - (!emojiEnabled ? 2 : 3);
                    }
                    letters = upperWithDigits + ".,!?'\"-:@_%";
                    lettersCaps = lowerWithDigits + ".,!?'\"-:@_%";
                }
                extraChars = symbols;
            }
            spaceKeyIndex++;
            keyWidth = (float) KeyboardState.viewWidth / this.columns;
            originY = (float) KeyboardState.viewHeight / this.rows;
        }
        double width = KeyboardState.viewWidth;
        double doubleColumns = this.columns * 2;
        this.keyboardWidth = width / (doubleColumns * halfRoot3 + halfRoot3);
        keyHeight = Math.sqrt(3.0) * this.keyboardWidth * 0.5;
        if (!fullOddRows) {
            keyHeight = KeyboardState.viewWidth / (this.columns * 2);
        }
        keyWidth = (int) Math.round(keyHeight * 2.0);
        keyCount = 0;
        float rowShift = KeyboardState.viewHeight * 0.0225F;
        float lift = KeyboardSettings.isPortrait() && !KeyboardSettings.fullKeyboard && KeyboardSettings.hasIndentKeyboard
                ? -KeyboardState.viewHeight * 0.00625F : 0.0F;
        originY = (int) Math.round((this.keyboardWidth = (double) KeyboardState.viewHeight / (this.rows * 1.5 + 0.5) + lift) * 1.5);
        keyRows.clear();
        ArrayList<KeyInfo> keys = new ArrayList<>();
        keyRows.add(keys);
        int middleRow = this.rows / 2;
        int row = 0;
        int index = 0;
        int rowCount;
        while (true) {
            rowCount = this.rows;
            if (row >= rowCount) {
                break;
            }
            int keysInRow;
            if (!fullOddRows && row % 2 != 0) {
                keysInRow = this.columns - 1;
            } else {
                keysInRow = this.columns;
            }
            int col = 0;
            float offset = 0.0F;
            while (col < keysInRow) {
                if (row % 2 == 0) {
                    if (row != 0 && KeyboardSettings.isPortrait() && !KeyboardSettings.fullKeyboard && KeyboardSettings.hasIndentKeyboard) {
                        int step = row / 2;
                        offset = step * rowShift;
                        if (step == middleRow) {
                            offset += 2.0F;
                        }
                    }
                    keys.add(new KeyInfo(index, keyHeight * 1.0 + keyHeight * 2.0 * col,
                            KeyboardState.viewHeight - (1.0 * this.keyboardWidth + row * this.keyboardWidth * 1.5) - offset));
                } else {
                    float oddOffset;
                    if (row != 0 && KeyboardSettings.isPortrait() && !KeyboardSettings.fullKeyboard && KeyboardSettings.hasIndentKeyboard) {
                        int step = row / 2;
                        oddOffset = offset + step * rowShift;
                        if (step == middleRow) {
                            oddOffset += 2.0F;
                        }
                    } else {
                        oddOffset = 0.0F;
                    }
                    keys.add(new KeyInfo(index, keyHeight * 2.0 * col + keyHeight * 2.0,
                            KeyboardState.viewHeight - (1.0 * this.keyboardWidth + row * this.keyboardWidth * 1.5) - oddOffset));
                }
                // flip to top-down coordinates
                KeyInfo key = keys.get(index);
                double height = KeyboardState.viewHeight;
                double y = keys.get(index).getCenterY();
                key.setCenterY(height - y);
                col++;
                index++;
            }
            row++;
        }
        keyCount = index;
        int cols = this.columns;
        boolean oddRowsFull = fullOddRows;
        int lastRowKeys;
        if (!oddRowsFull && rowCount % 2 == 0) {
            lastRowKeys = cols - 1;
        } else {
            lastRowKeys = cols;
        }
        if (!oddRowsFull && (rowCount - 1) % 2 == 0) {
            cols--;
        }
        if (!KeyboardSettings.fullKeyboard) {
            if (needsFullLayout) {
                if (isSpecialField) {
                    this.sendKeyIndex = index - 1;
                    this.capKeyIndex = -1;
                    spaceKeyIndex = index - 3;
                    if (symbols.length() > 0) {
                        typeAbcKeyIndex = keyCount - 5;
                    }
                    deleteKeyIndex = keyCount - 2;
                } else if (KeyboardSettings.compactLanguageLayout && KeyboardLayouts.hasCompactLayout() && KeyboardSettings.isPortrait() && !isSpecialField) {
                    assignCompactLayoutKeys();
                } else {
                    speechKeyIndex = -1;
                    int total = keyCount;
                    this.sendKeyIndex = total - 1;
                    if (lastRowKeys == 3) {
                        spaceKeyIndex = total - 3;
                        deleteKeyIndex = total - lastRowKeys - 1;
                        this.capKeyIndex = total - lastRowKeys - cols;
                        typeAbcKeyIndex = total - lastRowKeys - cols + 1;
                        if (emojiEnabled) {
                            smileKeyIndex = total - lastRowKeys - 2;
                        }
                        if (KeyboardSettings.isSpeechGoogle()) {
                            speechKeyIndex = keyCount - lastRowKeys - 3;
                        }
                    } else if (lastRowKeys == 4) {
                        spaceKeyIndex = total - 3;
                        this.capKeyIndex = total - 4;
                        deleteKeyIndex = total - lastRowKeys - 1;
                        typeAbcKeyIndex = total - lastRowKeys - cols;
                        if (emojiEnabled) {
                            smileKeyIndex = total - lastRowKeys - 2;
                        }
                        if (KeyboardSettings.isSpeechGoogle()) {
                            speechKeyIndex = keyCount - lastRowKeys - 3;
                        }
                    } else if (lastRowKeys == 5) {
                        spaceKeyIndex = total - 3;
                        this.capKeyIndex = total - 4;
                        deleteKeyIndex = total - lastRowKeys - 1;
                        typeAbcKeyIndex = total - 5;
                        if (emojiEnabled) {
                            smileKeyIndex = total - lastRowKeys - 2;
                        }
                        if (KeyboardSettings.isSpeechGoogle()) {
                            speechKeyIndex = keyCount - lastRowKeys - 3;
                        }
                    } else {
                        deleteKeyIndex = total - 2;
                        spaceKeyIndex = total - 4;
                        this.capKeyIndex = total - 5;
                        typeAbcKeyIndex = total - 6;
                        if (emojiEnabled) {
                            smileKeyIndex = total - lastRowKeys - 1;
                        }
                        if (KeyboardSettings.isSpeechGoogle()) {
                            speechKeyIndex = keyCount - lastRowKeys - 2;
                        }
                    }
                    spaceKeyIndex++;
                }
            } else if (isSpecialField) {
                this.sendKeyIndex = index - 1;
                this.capKeyIndex = -1;
                spaceKeyIndex = index - 3;
                needsFullLayout = true;
                if (symbols.length() > 0) {
                    typeAbcKeyIndex = keyCount - 5;
                }
                deleteKeyIndex = keyCount - 2;
            } else if (KeyboardSettings.compactLanguageLayout && KeyboardLayouts.hasCompactLayout() && KeyboardSettings.isPortrait() && !isSpecialField) {
                assignCompactLayoutKeys();
            } else {
                int total = keyCount;
                this.sendKeyIndex = total - 1;
                deleteKeyIndex = total - 2;
                spaceKeyIndex = total - 3;
                if (emojiEnabled) {
                    smileKeyIndex = total - lastRowKeys - 1;
                }
                if (KeyboardSettings.isSpeechGoogle()) {
                    speechKeyIndex = keyCount - lastRowKeys - 2;
                }
                if (lastRowKeys == 3) {
                    int current = keyCount;
                    spaceKeyIndex = current - 2;
                    deleteKeyIndex = current - lastRowKeys - 1;
                    this.capKeyIndex = current - 3;
                    typeAbcKeyIndex = current - lastRowKeys - cols;
                    if (emojiEnabled) {
                        smileKeyIndex = current - lastRowKeys - 2;
                    }
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = keyCount - lastRowKeys - 3;
                    }
                } else if (lastRowKeys == 4) {
                    int current = keyCount;
                    this.capKeyIndex = current - 4;
                    typeAbcKeyIndex = current - lastRowKeys - cols;
                } else {
                    int current = keyCount;
                    this.capKeyIndex = current - 4;
                    typeAbcKeyIndex = current - 5;
                }
            }
        }
        if (!isSpecialField) {
            if (!KeyboardSettings.emoji) {
                int dotPosition = getDotPosition();
                StringBuilder builder = new StringBuilder();
                String head;
                if (dotPosition < letters.length()) {
                    head = letters.substring(0, dotPosition);
                } else {
                    head = letters;
                }
                letters = builder.append(head).append(".").append(dotPosition < letters.length() ? letters.substring(dotPosition) : "").toString();
            }
            String marked = replaceCharsSequentially(letters, ".,!?", getPunctuationChars());
            String markedLower = marked.replace('\u0130', '\u0131').toLowerCase();
            punctuationCandidates = removeCharsFrom(sentencePunctuation, marked);
            pathPunctuation = removeCharsFrom(pathPunctuationAlt, marked);
            int action = this.imeAction;
            if (action == EditorInfo.IME_ACTION_GO) {
                String withPath = marked + pathPunctuation;
                String withPathLower = markedLower + pathPunctuation;
                String fullSet = withPath + removeFirstNChars(getPunctuationChars(), pathPunctuation, pathPunctuation.length());
                String fullSetLower = withPathLower + removeFirstNChars(getPunctuationChars(), pathPunctuation, pathPunctuation.length());
                if (KeyboardSettings.compactLanguageLayout && KeyboardLayouts.hasCompactLayout() && KeyboardSettings.isPortrait()) {
                    replaceCharsInOrder(fullSet, ",!?", "/_-");
                    replaceCharsInOrder(fullSetLower, ",!?", "/_-");
                }
            } else if (action == 1 || action == 6 || action == 0) {
                if (noEnterAction) {
                    String withPunctuation = marked + punctuationCandidates;
                    String withPunctuationLower = markedLower + punctuationCandidates;
                    String fullSet = withPunctuation + removeFirstNChars(getPunctuationChars(), sentencePunctuation, sentencePunctuation.length());
                    String fullSetLower = withPunctuationLower + removeFirstNChars(getPunctuationChars(), sentencePunctuation, sentencePunctuation.length());
                } else {
                    String withPunctuation = marked + getPunctuationChars();
                    String withPunctuationLower = markedLower + getPunctuationChars();
                }
            } else {
                String withPunctuation = marked + punctuationCandidates;
                String withPunctuationLower = markedLower + punctuationCandidates;
                String fullSet = withPunctuation + removeFirstNChars(getPunctuationChars(), sentencePunctuation, sentencePunctuation.length());
                String fullSetLower = withPunctuationLower + removeFirstNChars(getPunctuationChars(), sentencePunctuation, sentencePunctuation.length());
            }
            if (extraChars.isEmpty()) {
                extraChars = symbols;
            }
            int capIndex = this.capKeyIndex;
            if (capIndex > 0) {
                setKeyAt(capIndex, KeyInfo.KeyType.Cap);
            }
            if (emojiEnabled) {
                setKeyAt(smileKeyIndex, KeyInfo.KeyType.ChangeToSmile);
            }
            if (KeyboardSettings.isSpeechGoogle()) {
                setKeyAt(speechKeyIndex, KeyInfo.KeyType.Speech);
            }
        }
        boolean numeric = isSpecialField;
        if (!numeric || numeric && symbols.length() > 0) {
            setKeyAt(typeAbcKeyIndex, KeyInfo.KeyType.TypeAbc123);
        }
        setKeyAt(deleteKeyIndex, KeyInfo.KeyType.Delete);
        if (needsFullLayout) {
            setKeyAt(spaceKeyIndex - 1, KeyInfo.KeyType.SpaceDouble);
        }
        setKeyAt(spaceKeyIndex, KeyInfo.KeyType.Space);
        int sendIndex = this.sendKeyIndex;
        if (sendIndex > 0) {
            setKeyAt(sendIndex, KeyInfo.KeyType.Send);
        }
        assignKeyCharacters(letters, lettersCaps, symbols, extraChars);
        if (emojiEnabled && EmojiData.loaded) {
            assignCapitalizedKeys();
            KeyboardState.defaultIndex = EmojiData.getPageOffset(EmojiData.selectedCategory);
        }
        if (KeyboardSettings.extendedKeysEnabled) {
            assignExtendedKeys();
        }
        recalcKeyCount();
        onKeyboardSetupDone();
    }

    // number, phone and date/time fields
    private boolean isNumericField() {
        int inputClass = KeyboardSettings.inputType & InputType.TYPE_MASK_CLASS;
        return inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_DATETIME || inputClass == InputType.TYPE_CLASS_PHONE;
    }

    public static boolean hidesKeyHints() {
        return KeyboardSettings.keyLabelStyle == 0 && (isSpecialField || !KeyboardSettings.hasIndentKeyboard || KeyboardSettings.fullKeyboard && KeyboardSettings.isPortrait());
    }

    private boolean isEmojiKeyEnabled() {
        return KeyboardSettings.emoji;
    }

    public static boolean isDoubleSpaceKey(int index) {
        return index == spaceKeyIndex - 1 && needsFullLayout;
    }

    public void setKeyboardHeight(int height) {
        KeyboardState.viewHeight = height;
        float rowShift = height * 0.0225F;
        float lift = KeyboardSettings.isPortrait() && !KeyboardSettings.fullKeyboard && KeyboardSettings.hasIndentKeyboard
                ? -KeyboardState.viewHeight * 0.00625F : 0.0F;
        originY = (int) Math.round((this.keyboardWidth = (double) KeyboardState.viewHeight / (rows * 1.5 + 0.5) + lift) * 1.5);
        if (KeyboardSettings.isPortrait()) {
            float currentKeyHeight = originY;
            double baseOffset = keyTextSize = currentKeyHeight * 0.65;
            if (KeyboardState.viewHeight > SoftKeyboard.keyboardHeight) {
                keyTextSize = baseOffset - currentKeyHeight * 0.5 * (KeyboardState.viewHeight - SoftKeyboard.keyboardHeight) / (double) KeyboardState.viewHeight;
            }
        } else {
            keyTextSize = originY * 0.5;
        }
        List<KeyInfo> keys = getCurrentKeys();
        int middleRow = rows / 2;
        int index = 0;
        for (int row = 0; row < rows; row++) {
            int keysInRow = !fullOddRows && row % 2 != 0 ? columns - 1 : columns;
            int col = 0;
            float offset = 0.0F;
            while (col < keysInRow) {
                KeyInfo key = keys.get(index);
                if (row % 2 == 0) {
                    if (row != 0 && KeyboardSettings.isPortrait() && !KeyboardSettings.fullKeyboard && KeyboardSettings.hasIndentKeyboard) {
                        int step = row / 2;
                        offset = step * rowShift;
                        if (step == middleRow) {
                            offset += 2.0F;
                        }
                    }
                    key.setCenterY(KeyboardState.viewHeight - (1.0 * this.keyboardWidth + row * this.keyboardWidth * 1.5) - offset);
                } else {
                    float oddOffset;
                    if (row != 0 && KeyboardSettings.isPortrait() && !KeyboardSettings.fullKeyboard && KeyboardSettings.hasIndentKeyboard) {
                        int step = row / 2;
                        oddOffset = step * rowShift + offset;
                        if (step == middleRow) {
                            oddOffset += 2.0F;
                        }
                    } else {
                        oddOffset = 0.0F;
                    }
                    key.setCenterY(KeyboardState.viewHeight - (1.0 * this.keyboardWidth + row * this.keyboardWidth * 1.5) - oddOffset);
                }
                double keyboardHeight = KeyboardState.viewHeight;
                double y = key.getCenterY();
                key.setCenterY(keyboardHeight - y);
                col++;
                index++;
            }
        }
        float cellWidth = getKeyWidth();
        float maxWidth = getOriginY() * 1.5F;
        KeyboardRenderer.density = (!(cellWidth <= maxWidth) ? maxWidth : cellWidth) * 0.33F / ((KeyboardKeyDrawer) textMeasurer).iconBaseWidth;
        if (!KeyboardSettings.isPortrait()) {
            KeyboardRenderer.density *= 0.800000011920929;
        }
    }

    @Override
    public void onDeleteRepeat(boolean wholeWord) {
        setPendingText(null);
        emitChar(wholeWord ? '\u0002' : '\u0001');
        refreshKeyboard();
        if (KeyboardSettings.canUseLemma() && this.suggestionEngine != null) {
            if (!wholeWord && !SoftKeyboard.getInstance().hasSelection()) {
                this.suggestionEngine.deleteLast();
            } else {
                this.suggestionEngine.reset();
            }
            String word = getCurrentWord();
            if (word != null && word.length() > 0 && !word.equals(" ") && word.length() > 0) {
                WordPredictor engine = this.suggestionEngine;
                if (engine.typedCount == 0 && !engine.processing) {
                    for (int i = 0; i < word.length(); i++) {
                        this.suggestionEngine.queueChar(word.charAt(i));
                    }
                }
            }
            listener.onScroll(100, KeyboardState.keySpacingRatio);
        }
    }

    @Override
    public boolean onDoubleTap(int index) {
        if (index < 0) {
            return false;
        }
        String previous = this.pendingCandidate;
        this.pendingCandidate = null;
        setPendingText(null);
        if (getCurrentKeys().size() <= index) {
            return false;
        }
        KeyInfo key = (KeyInfo) getCurrentKeys().get(index);
        if (key.getType() == KeyInfo.KeyType.Cap) {
            if (KeyboardState.keyboardType != KeyboardType.KeyboardTypeSmile && KeyboardState.keyboardType != KeyboardType.KeyboardTypeDigitBig
                    && KeyboardState.keyboardType != KeyboardType.KeyboardTypeDigitSmall) {
                // the first tap's delayed shift must not undo the lock
                if (longPressTimer != null) {
                    longPressTimer.cancel();
                    longPressTimer = null;
                }
                toggleShiftState();
                touchHandled = true;
                return true;
            }
            return false;
        }
        if (key.getType() == KeyInfo.KeyType.TypeAbc123) {
            if (Language.IndiaHindi != KeyboardSettings.language) {
                return false;
            }
            int layoutType = KeyboardSettings.keyboardType;
            if (layoutType != 2 && layoutType != 3) {
                return false;
            }
            KeyboardState.keyboardType = KeyboardType.KeyboardTypeBig;
            listener.onReset();
            return true;
        }
        if (key.getType() != KeyInfo.KeyType.Char) {
            return false;
        }
        char keyChar = key.getCharFor(KeyboardState.keyboardType);
        if (previous != null) {
            if (index < previous.length()) {
                emitChar(previous.charAt(index));
                refreshKeyboard();
            }
            return true;
        }
        if (KeyboardSettings.longPressMode != KeyboardSettings.AlternatesMode.LongPress) {
            return false;
        }
        String alternates = this.pendingCandidate = KeyboardLayouts.getAccentVariants(keyChar, false);
        lastKeyChar = keyChar;
        if (alternates == null) {
            return false;
        }
        emitChar('\u0001');
        KeyboardState.shiftState = lastShiftState;
        switch (KeyboardState.shiftState) {
            case HardShift:
            case Pressed:
                KeyboardState.keyboardType = KeyboardType.KeyboardTypeBig;
                break;
            case None:
                KeyboardState.keyboardType = KeyboardType.KeyboardTypeSmall;
                break;
            default:
                break;
        }
        applyKeyboardType();
        this.pendingCandidate = KeyboardLayouts.getAccentVariants(keyChar,
                KeyboardState.keyboardType == KeyboardType.KeyboardTypeSmall || KeyboardState.keyboardType == KeyboardType.KeyboardTypeDigitSmall);
        listener.onReset();
        return true;
    }

    @Override
    public void onLongPress(int index) {
        if (index >= 0 && getCurrentKeys().size() > index) {
            KeyInfo key = (KeyInfo) getCurrentKeys().get(index);
            if (key.getType() != KeyInfo.KeyType.Delete) {
                if (key.getType() == KeyInfo.KeyType.TypeAbc123) {
                    if (KeyboardSettings.extendedKeysEnabled) {
                        KeyboardState.extendedKeysShown ^= true;
                        touchHandled = true;
                    }
                } else if (key.getType() == KeyInfo.KeyType.Send) {
                    if (KeyboardSettings.windowMode == SoftKeyboard.WindowMode.NormalWindowed) {
                        resizeKeyboard(false, 0.0);
                    } else {
                        SoftKeyboard.WindowMode mode = KeyboardSettings.windowMode;
                        if (mode != SoftKeyboard.WindowMode.NormalWindowed) {
                            if (mode == SoftKeyboard.WindowMode.FullScreen) {
                                commitText(getFullText(), KeyboardState.textPrefix.length(), false);
                            }
                            resizeKeyboard(true, 0.0);
                        }
                    }
                } else if (key.getType() == KeyInfo.KeyType.Cap) {
                    if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeSmile || KeyboardState.keyboardType == KeyboardType.KeyboardTypeDigitBig
                            || KeyboardState.keyboardType == KeyboardType.KeyboardTypeDigitSmall) {
                        return;
                    }
                    toggleShiftState();
                    touchHandled = true;
                } else if (key.getType() != KeyInfo.KeyType.Space && key.getType() != KeyInfo.KeyType.SpaceDouble) {
                    if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeSmile) {
                        touchHandled = false;
                    } else {
                        char keyChar = key.getCharFor(KeyboardState.keyboardType);
                        if (pendingCandidate != null) {
                            return;
                        }
                        if (KeyboardSettings.longPressMode == KeyboardSettings.AlternatesMode.Hold) {
                            if ((pendingCandidate = KeyboardLayouts.getAccentVariants(keyChar,
                                    KeyboardState.keyboardType == KeyboardType.KeyboardTypeSmall || KeyboardState.keyboardType == KeyboardType.KeyboardTypeDigitSmall)) != null) {
                                lastKeyChar = keyChar;
                                listener.onScroll(1000, KeyboardState.keyGapRatio);
                                listener.onReset();
                            }
                            return;
                        }
                        emitChar(KeyboardState.keyboardType == KeyboardType.KeyboardTypeSmall ? key.getCharFor(KeyboardType.KeyboardTypeBig) : keyChar);
                        refreshKeyboard();
                        touchHandled = true;
                    }
                } else {
                    Context context = SoftKeyboard.getInstance();
                    Intent intent = new Intent(SoftKeyboard.getInstance(), SettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isComeFromKeyboard", true);
                    context.startActivity(intent);
                }
            }
            listener.onScroll(100, KeyboardState.keySpacingRatio);
        }
    }

    @Override
    public void handleTouch(int index, int previousIndex, long sincePrevious, long previousTime) {
        KeyTimingStats.onKeyPressed('1');
        if (index >= 0) {
            spaceAutoCap = false;
            String previous = this.pendingCandidate;
            this.pendingCandidate = null;
            setPendingText(null);
            if (index < getCurrentKeys().size()) {
                KeyInfo key = (KeyInfo) getCurrentKeys().get(index);
                if (key.getType() != KeyInfo.KeyType.Space && key.getType() != KeyInfo.KeyType.SpaceDouble) {
                    if (key.getType() == KeyInfo.KeyType.ChangeToSmile) {
                        if (KeyboardSettings.extendedKeysEnabled && KeyboardState.extendedKeysShown) {
                            KeyboardState.extendedKeysShown = false;
                        }
                        if (KeyboardState.keyboardType != KeyboardType.KeyboardTypeSmile) {
                            if (KeyboardSettings.emoji && !EmojiData.loaded) {
                                EmojiData.loadEmojiGroup(SoftKeyboard.getInstance(), 0);
                                assignCapitalizedKeys();
                                KeyboardState.defaultIndex = EmojiData.getPageOffset(EmojiData.selectedCategory);
                            }
                            keyboardTypeInstance = KeyboardState.keyboardType;
                            KeyboardState.keyboardType = KeyboardType.KeyboardTypeSmile;
                            KeyboardState.defaultIndex = 0;
                            EmojiData.selectedCategory = 0;
                            return;
                        }
                        if (KeyboardSettings.emoji && EmojiData.loaded) {
                            EmojiData.clearEmojiCodes(SoftKeyboard.getInstance());
                        }
                        KeyboardState.keyboardType = KeyboardSettings.autoCapitalization && updateSentenceStateFlag()
                                && ShiftStates.getShiftTransition() != ShiftStates.ShiftTransition.BigToSmall
                                || KeyboardState.shiftState == ShiftState.HardShift
                                ? KeyboardType.KeyboardTypeBig : KeyboardType.KeyboardTypeSmall;
                    } else {
                        if (key.getType() == KeyInfo.KeyType.Speech) {
                            SoftKeyboard.getInstance().startSpeech();
                        } else if (key.getType() != KeyInfo.KeyType.Delete) {
                            if (key.getType() == KeyInfo.KeyType.TypeAbc123) {
                                if (KeyboardSettings.extendedKeysEnabled && KeyboardState.extendedKeysShown) {
                                    KeyboardState.extendedKeysShown = false;
                                } else if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeSmile) {
                                    if (KeyboardSettings.emoji && EmojiData.loaded) {
                                        EmojiData.clearEmojiCodes(SoftKeyboard.getInstance());
                                    }
                                    KeyboardState.keyboardType = KeyboardType.KeyboardTypeDigitBig;
                                } else {
                                    if (Language.IndiaHindi == KeyboardSettings.language) {
                                        int layoutType = KeyboardSettings.keyboardType;
                                        if ((layoutType == 2 || layoutType == 3) && sincePrevious < 400L) {
                                            KeyboardState.keyboardType = KeyboardType.KeyboardTypeBig;
                                            listener.onReset();
                                            return;
                                        }
                                    }
                                    currentRow = 0;
                                    updateKeyboardType();
                                }
                            } else if (key.getType() == KeyInfo.KeyType.Send) {
                                if (imeAction == EditorInfo.IME_ACTION_NONE || hasNoEnterAction()) {
                                    emitChar('\n');
                                } else {
                                    commitText(getFullText(), KeyboardState.textPrefix.length(), true);
                                }
                                if (KeyboardSettings.canUseLemma()) {
                                    WordPredictor engine = this.suggestionEngine;
                                    if (engine != null) {
                                        engine.learnCurrentWord();
                                        this.suggestionEngine.clearState();
                                    }
                                }
                            } else {
                                if (key.getType() == KeyInfo.KeyType.Cap) {
                                    if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeSmile) {
                                        listener.onSelect(key.getPopupCode(KeyboardState.defaultIndex), KeyboardState.textPrefix);
                                        if (KeyboardSettings.canUseLemma()) {
                                            WordPredictor engine = this.suggestionEngine;
                                            if (engine != null) {
                                                engine.reset();
                                            }
                                        }
                                        return;
                                    }
                                    Timer timer = this.longPressTimer;
                                    if (timer != null) {
                                        timer.cancel();
                                        this.longPressTimer = null;
                                    }
                                    if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeDigitBig) {
                                        KeyboardState.keyboardType = KeyboardType.KeyboardTypeDigitSmall;
                                        onToggle(true);
                                    } else if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeDigitSmall) {
                                        KeyboardState.keyboardType = KeyboardType.KeyboardTypeDigitBig;
                                        onToggle(true);
                                    } else if (previousIndex > -1 && previousIndex < getCurrentKeys().size()
                                            && ((KeyInfo) getCurrentKeys().get(previousIndex)).getType() == KeyInfo.KeyType.Cap
                                            && sincePrevious < 400L) {
                                        // second tap on shift locks it
                                        toggleShiftState();
                                    } else if (KeyboardState.shiftState != ShiftState.HardShift) {
                                        if (ShiftStates.skipShiftDelay()) {
                                            updateShiftState(true);
                                        } else {
                                            (this.longPressTimer = new Timer()).schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    KeyboardLayout.this.onShiftTimer();
                                                }
                                            }, 400L);
                                        }
                                    }
                                    if (previous != null) {
                                        this.pendingCandidate = KeyboardLayouts.getAccentVariants(lastKeyChar,
                                                KeyboardState.keyboardType == KeyboardType.KeyboardTypeSmall
                                                || KeyboardState.keyboardType == KeyboardType.KeyboardTypeDigitSmall);
                                    }
                                } else if (!KeyboardState.extendedKeysShown) {
                                    if (KeyboardState.keyboardType != KeyboardType.KeyboardTypeSmile) {
                                        char keyChar = key.getCharFor(KeyboardState.keyboardType);
                                        if (previous == null) {
                                            if (KeyboardSettings.canUseLemma() && this.suggestionEngine != null) {
                                                if (!KeyboardState.isSymbol(Character.toString(keyChar))) {
                                                    List<Character> triggers = WordPredictor.getInstance().getCandidates();
                                                    if (triggers != null) {
                                                        for (Character trigger : triggers) {
                                                            if (trigger.charValue() == keyChar) {
                                                                predictedCharTyped = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    this.suggestionEngine.queueChar(keyChar);
                                                } else {
                                                    WordPredictor engine = this.suggestionEngine;
                                                    if (engine != null) {
                                                        engine.learnCurrentWord();
                                                        this.suggestionEngine.clearState();
                                                    }
                                                }
                                            }
                                            emitChar(keyChar);
                                            if (KeyboardState.shiftState == ShiftState.Pressed) {
                                                KeyboardState.shiftState = ShiftState.None;
                                            }
                                            refreshKeyboard();
                                        } else if (index < previous.length()) {
                                            emitChar(previous.charAt(index));
                                            refreshKeyboard();
                                        }
                                    } else if (key.getIndex() < 6) {
                                        EmojiData.selectedCategory = key.getIndex();
                                        KeyboardState.defaultIndex = EmojiData.getPageOffset(key.getIndex());
                                        if (EmojiData.currentGroup != key.getIndex()) {
                                            EmojiData.loadEmojiGroup(SoftKeyboard.getInstance(), key.getIndex());
                                        }
                                    } else {
                                        listener.onSelect(key.getPopupCode(KeyboardState.defaultIndex), KeyboardState.textPrefix);
                                        if (KeyboardSettings.canUseLemma()) {
                                            WordPredictor engine = this.suggestionEngine;
                                            if (engine != null) {
                                                engine.reset();
                                            }
                                        }
                                    }
                                } else if (!key.hasExtendedType()) {
                                    KeyboardState.extendedKeysShown ^= true;
                                } else if (key.getExtendedType() == KeyInfo.KeyType.ChangeLanguage) {
                                    switchLanguage(true);
                                    KeyboardState.extendedKeysShown ^= true;
                                } else if (key.getExtendedType() == KeyInfo.KeyType.CopyText) {
                                    SoftKeyboard.getInstance().copySelectionToClipboard();
                                } else if (key.getExtendedType() == KeyInfo.KeyType.InsertText) {
                                    SoftKeyboard.getInstance().pasteClipboard();
                                } else if (key.getExtendedType() == KeyInfo.KeyType.Speech) {
                                    SoftKeyboard.getInstance().startSpeech();
                                } else if (key.getExtendedType() == KeyInfo.KeyType.CursorLeft) {
                                    SoftKeyboard.getInstance().moveCursor(-1);
                                } else if (key.getExtendedType() == KeyInfo.KeyType.CursorRight) {
                                    SoftKeyboard.getInstance().moveCursor(2);
                                } else if (key.getExtendedType() == KeyInfo.KeyType.Settings) {
                                    SoftKeyboard.getInstance().openSettingsActivity();
                                }
                            }
                        }
                    }
                } else {
                    emitChar(' ');
                    if (KeyboardSettings.autoCapAfterSpace()) {
                        if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeDigitSmall) {
                            KeyboardState.keyboardType = KeyboardType.KeyboardTypeDigitBig;
                        } else if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeSmall) {
                            KeyboardState.keyboardType = KeyboardType.KeyboardTypeBig;
                        }
                        spaceAutoCap = true;
                    }
                    if (KeyboardSettings.canUseLemma()) {
                        WordPredictor engine = this.suggestionEngine;
                        if (engine != null) {
                            engine.learnCurrentWord();
                            this.suggestionEngine.clearState();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setText(String text, String selection, int position, boolean restarting) {
        super.setText(text, selection, position, restarting);
        KeyboardType target;
        if (restarting) {
            target = KeyboardType.KeyboardTypeSmall;
        } else {
            target = KeyboardState.keyboardType;
        }
        if (restarting) {
            if (KeyboardState.shiftState != ShiftState.HardShift) {
                KeyboardState.shiftState = ShiftState.None;
            }
            SoftKeyboard keyboard = SoftKeyboard.getInstance();
            keyboard.onClearState();
            KeyboardSettings.layoutMode = KeyboardState.defaultLayoutMode;
            KeyboardState.defaultIndex = 0;
            EmojiData.clearEmojiCodes(keyboard);
            String pendingLocale = KeyboardSettings.getForcedLocale();
            if (!pendingLocale.isEmpty()) {
                KeyboardSettings.locale = pendingLocale;
                KeyboardSettings.language = LanguageChecks.fromLocaleCode(pendingLocale);
            }
            ShiftStates.AutoCapMode mode = ShiftStates.getAutoCapMode();
            if (mode == ShiftStates.AutoCapMode.StartSmall) {
                target = KeyboardType.KeyboardTypeSmall;
            } else if (mode == ShiftStates.AutoCapMode.StartBig) {
                target = KeyboardType.KeyboardTypeBig;
            } else if (KeyboardSettings.autoCapitalization) {
                KeyboardType byText = text.length() > 0 && !updateSentenceStateFlag() && KeyboardState.shiftState != ShiftState.HardShift
                        ? KeyboardType.KeyboardTypeSmall : KeyboardType.KeyboardTypeBig;
                target = !KeyboardSettings.capitalizeOnStart ? KeyboardType.KeyboardTypeSmall : byText;
                if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeDigitBig || KeyboardState.keyboardType == KeyboardType.KeyboardTypeDigitSmall) {
                    target = KeyboardState.keyboardType;
                }
            }
            if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeSmile) {
                assignCapitalizedKeys();
                target = KeyboardType.KeyboardTypeSmile;
            }
        } else {
            if (ShiftStates.getShiftTransition() == ShiftStates.ShiftTransition.BigToSmall) {
                if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeBig && KeyboardState.shiftState != ShiftState.HardShift
                        && KeyboardState.shiftState != ShiftState.Pressed) {
                    KeyboardState.keyboardType = KeyboardType.KeyboardTypeSmall;
                    applyKeyboardType();
                }
                return;
            }
            if (KeyboardSettings.autoCapitalization && KeyboardState.shiftState != ShiftState.HardShift) {
                if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeBig || KeyboardState.keyboardType == KeyboardType.KeyboardTypeSmall) {
                    if (text.length() > 0) {
                        if (!updateSentenceStateFlag() && !spaceAutoCap) {
                            target = KeyboardType.KeyboardTypeSmall;
                        } else {
                            target = KeyboardType.KeyboardTypeBig;
                        }
                    } else if (!KeyboardSettings.startsLowerCase()) {
                        target = KeyboardType.KeyboardTypeBig;
                    }
                }
            }
        }
        if (target != KeyboardState.keyboardType && KeyboardState.shiftState != ShiftState.HardShift) {
            KeyboardState.keyboardType = target;
            applyKeyboardType();
            listener.onReset();
        }
        updateKeyStates();
        if (!KeyboardSettings.isPortrait()) {
            listener.onReset();
        }
    }

    @Override
    public void onHorizontalSwipe(boolean forward) {
        if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeSmile) {
            if (!forward) {
                int page = KeyboardState.defaultIndex;
                KeyboardState.defaultIndex = (page - 1 < 0 ? KeyboardState.keyboardLayoutIndex : page) - 1;
            } else {
                KeyboardState.defaultIndex = KeyboardState.defaultIndex + 1 >= KeyboardState.keyboardLayoutIndex ? 0 : KeyboardState.defaultIndex + 1;
            }
            if (EmojiData.currentGroup != EmojiData.findPageIndex(KeyboardState.defaultIndex)) {
                EmojiData.loadEmojiGroup(SoftKeyboard.getInstance(), EmojiData.findPageIndex(KeyboardState.defaultIndex));
            }
        } else if (KeyboardState.keyboardType != KeyboardType.KeyboardTypeBig && KeyboardState.keyboardType != KeyboardType.KeyboardTypeSmall) {
            if (!isSpecialField) {
                if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeDigitBig) {
                    KeyboardState.keyboardType = KeyboardType.KeyboardTypeDigitSmall;
                } else if (KeyboardState.keyboardType == KeyboardType.KeyboardTypeDigitSmall) {
                    KeyboardState.keyboardType = KeyboardType.KeyboardTypeDigitBig;
                }
                onToggle(true);
            }
        } else if (KeyboardSettings.locales.size() > 1 && !isSpecialField) {
            switchLanguage(forward);
            listener.onScroll(1100, KeyboardState.keyGapRatio);
        }
    }

    @Override
    public void onVerticalSwipe(boolean up) {
        if (!KeyboardSettings.windowModeLocked) {
            if (up) {
                if (KeyboardSettings.windowMode == SoftKeyboard.WindowMode.NormalWindowed) {
                    resizeKeyboard(false, 0.0);
                }
            } else if (KeyboardSettings.windowMode != SoftKeyboard.WindowMode.NormalWindowed) {
                if (KeyboardSettings.windowMode == SoftKeyboard.WindowMode.FullScreen) {
                    commitText(getFullText(), KeyboardState.textPrefix.length(), false);
                }
                resizeKeyboard(true, 0.0);
            }
            if (KeyboardSettings.isPortrait()) {
                KeyboardState.forceRefresh = false;
            }
        }
        if (KeyboardSettings.emoji && EmojiData.loaded) {
            EmojiData.clearEmojiCodes(SoftKeyboard.getInstance());
        }
    }

    public void refreshLanguageState() {
        if (KeyboardSettings.showSuggestions) {
            WordPredictor engine = this.suggestionEngine;
            if (engine != null) {
                engine.reset();
                SoftKeyboard.getInstance().updateSuggestions();
            } else {
                SoftKeyboard.getInstance().hideSuggestions();
            }
            SoftKeyboard.getInstance().keyboardView.onReset();
        }
    }

    public String getPendingCandidate() {
        return pendingCandidate;
    }

    // Position at which a dot key is inserted into the letter row.
    public int getDotPosition() {
        if (KeyboardSettings.language != Language.Russian && KeyboardSettings.language != Language.Belorussian) {
            Language ukrainian = Language.Ukrainian;
            if (KeyboardSettings.language != ukrainian && KeyboardSettings.language != Language.Latvian && KeyboardSettings.language != Language.Estonian
                    && KeyboardSettings.language != Language.Azerbaijan && KeyboardSettings.language != Language.Turkmen
                    && KeyboardSettings.language != Language.Romanian && KeyboardSettings.language != Language.Tatar
                    && KeyboardSettings.language != Language.Serbian) {
                Language current = KeyboardSettings.language;
                if (current == ukrainian) {
                    return 40;
                }
                if (current != Language.Deutsch && KeyboardSettings.language != Language.Svenska && KeyboardSettings.language != Language.Danish
                        && KeyboardSettings.language != Language.Chezh) {
                    if (KeyboardSettings.language != Language.Francais && KeyboardSettings.language != Language.Espanol
                            && KeyboardSettings.language != Language.Portugale) {
                        if (KeyboardSettings.language == Language.Turkish) {
                            return 40;
                        }
                        if (KeyboardSettings.language != Language.Kazakh && KeyboardSettings.language != Language.Bashkir) {
                            if (KeyboardSettings.language != Language.Lithuanian && KeyboardSettings.language != Language.Tajik) {
                                if (KeyboardSettings.language != Language.Armenian && KeyboardSettings.language != Language.Kyrgyz) {
                                    return 28;
                                }
                                return 51;
                            }
                            return 47;
                        }
                        return 51;
                    }
                    return 28;
                }
                return 32;
            }
        }
        return 35;
    }

    public String getPunctuationChars() {
        if (KeyboardSettings.isEmailInput()) {
            return alternateSymbols;
        }
        return punctuationSymbols;
    }

    public void configureCompactLayout() {
        columns = 6;
        Language language = KeyboardSettings.language;
        if (language != Language.Russian && language != Language.Turkish && language != Language.Ukrainian && language != Language.Belorussian
                && language != Language.Latvian && language != Language.Estonian && language != Language.Azerbaijan
                && language != Language.Turkmen && language != Language.Romanian && language != Language.Tatar
                && language != Language.Serbian) {
            if (language != Language.Deutsch && language != Language.Svenska && language != Language.Danish && language != Language.Chezh) {
                if (language != Language.Kazakh && language != Language.Bashkir) {
                    if (language != Language.Armenian && language != Language.Kyrgyz) {
                        if (language != Language.Lithuanian && language != Language.Tajik) {
                            columns = 5;
                            rows = 7;
                        } else {
                            columns = 7;
                            rows = 7;
                            fullOddRows = false;
                        }
                    } else {
                        columns = 6;
                        rows = 8;
                    }
                } else {
                    columns = 7;
                    rows = 8;
                    fullOddRows = false;
                }
            } else {
                rows = 7;
                fullOddRows = false;
            }
        } else {
            rows = 7;
        }
    }

    public void assignExtendedKeys() {
        if (!KeyboardSettings.fullKeyboard) {
            if (KeyboardSettings.isPortrait()) {
                if (KeyboardSettings.language != Language.Russian && KeyboardSettings.language != Language.Turkish
                        && KeyboardSettings.language != Language.Belorussian && KeyboardSettings.language != Language.Latvian
                        && KeyboardSettings.language != Language.Estonian && KeyboardSettings.language != Language.Azerbaijan
                        && KeyboardSettings.language != Language.Turkmen && KeyboardSettings.language != Language.Romanian
                        && KeyboardSettings.language != Language.Tatar && KeyboardSettings.language != Language.Armenian
                        && KeyboardSettings.language != Language.Kyrgyz && KeyboardSettings.language != Language.Lithuanian
                        && KeyboardSettings.language != Language.Tajik && KeyboardSettings.language != Language.Ukrainian
                        && KeyboardSettings.language != Language.Serbian) {
                    if (KeyboardSettings.language != Language.Deutsch && KeyboardSettings.language != Language.Svenska
                            && KeyboardSettings.language != Language.Danish && KeyboardSettings.language != Language.Chezh) {
                        if (KeyboardSettings.language != Language.Kazakh && KeyboardSettings.language != Language.Bashkir) {
                            setExtendedKeyAt(keyCount - 10, KeyInfo.KeyType.ChangeLanguage);
                            setExtendedKeyAt(keyCount - 9, KeyInfo.KeyType.Settings);
                            setExtendedKeyAt(keyCount - 8, KeyInfo.KeyType.Speech);
                            setExtendedKeyAt(keyCount - 13, KeyInfo.KeyType.CursorLeft);
                            setExtendedKeyAt(keyCount - 12, KeyInfo.KeyType.CursorRight);
                            setExtendedKeyAt(keyCount - 15, KeyInfo.KeyType.CopyText);
                            setExtendedKeyAt(keyCount - 14, KeyInfo.KeyType.InsertText);
                        } else {
                            setExtendedKeyAt(keyCount - 13, KeyInfo.KeyType.ChangeLanguage);
                            setExtendedKeyAt(keyCount - 12, KeyInfo.KeyType.Settings);
                            setExtendedKeyAt(keyCount - 11, KeyInfo.KeyType.Speech);
                            setExtendedKeyAt(keyCount - 17, KeyInfo.KeyType.CursorLeft);
                            setExtendedKeyAt(keyCount - 16, KeyInfo.KeyType.CursorRight);
                            setExtendedKeyAt(keyCount - 19, KeyInfo.KeyType.CopyText);
                            setExtendedKeyAt(keyCount - 18, KeyInfo.KeyType.InsertText);
                        }
                    } else {
                        setExtendedKeyAt(keyCount - 11, KeyInfo.KeyType.ChangeLanguage);
                        setExtendedKeyAt(keyCount - 10, KeyInfo.KeyType.Settings);
                        setExtendedKeyAt(keyCount - 9, KeyInfo.KeyType.Speech);
                        setExtendedKeyAt(keyCount - 15, KeyInfo.KeyType.CursorLeft);
                        setExtendedKeyAt(keyCount - 14, KeyInfo.KeyType.CursorRight);
                        setExtendedKeyAt(keyCount - 17, KeyInfo.KeyType.CopyText);
                        setExtendedKeyAt(keyCount - 16, KeyInfo.KeyType.InsertText);
                    }
                } else {
                    setExtendedKeyAt(keyCount - 12, KeyInfo.KeyType.ChangeLanguage);
                    setExtendedKeyAt(keyCount - 11, KeyInfo.KeyType.Settings);
                    setExtendedKeyAt(keyCount - 10, KeyInfo.KeyType.Speech);
                    setExtendedKeyAt(keyCount - 16, KeyInfo.KeyType.CursorLeft);
                    setExtendedKeyAt(keyCount - 15, KeyInfo.KeyType.CursorRight);
                    setExtendedKeyAt(keyCount - 18, KeyInfo.KeyType.CopyText);
                    setExtendedKeyAt(keyCount - 17, KeyInfo.KeyType.InsertText);
                }
            } else if (KeyboardSettings.language != Language.Russian && KeyboardSettings.language != Language.Turkish
                    && KeyboardSettings.language != Language.Belorussian && KeyboardSettings.language != Language.Latvian
                    && KeyboardSettings.language != Language.Estonian && KeyboardSettings.language != Language.Azerbaijan
                    && KeyboardSettings.language != Language.Turkmen && KeyboardSettings.language != Language.Romanian
                    && KeyboardSettings.language != Language.Tatar && KeyboardSettings.language != Language.Armenian
                    && KeyboardSettings.language != Language.Kyrgyz && KeyboardSettings.language != Language.Lithuanian
                    && KeyboardSettings.language != Language.Tajik && KeyboardSettings.language != Language.Ukrainian) {
                if (KeyboardSettings.language != Language.Deutsch && KeyboardSettings.language != Language.Svenska
                        && KeyboardSettings.language != Language.Danish && KeyboardSettings.language != Language.Chezh) {
                    if (KeyboardSettings.language != Language.Kazakh && KeyboardSettings.language != Language.Bashkir) {
                        setExtendedKeyAt(keyCount - 10, KeyInfo.KeyType.ChangeLanguage);
                        setExtendedKeyAt(keyCount - 9, KeyInfo.KeyType.Settings);
                        setExtendedKeyAt(keyCount - 8, KeyInfo.KeyType.Speech);
                        setExtendedKeyAt(keyCount - 13, KeyInfo.KeyType.CursorLeft);
                        setExtendedKeyAt(keyCount - 12, KeyInfo.KeyType.CursorRight);
                        setExtendedKeyAt(keyCount - 15, KeyInfo.KeyType.CopyText);
                        setExtendedKeyAt(keyCount - 14, KeyInfo.KeyType.InsertText);
                    } else {
                        setExtendedKeyAt(keyCount - 9, KeyInfo.KeyType.ChangeLanguage);
                        setExtendedKeyAt(keyCount - 8, KeyInfo.KeyType.Settings);
                        setExtendedKeyAt(keyCount - 12, KeyInfo.KeyType.Speech);
                        setExtendedKeyAt(keyCount - 14, KeyInfo.KeyType.CursorLeft);
                        setExtendedKeyAt(keyCount - 13, KeyInfo.KeyType.CursorRight);
                        setExtendedKeyAt(keyCount - 18, KeyInfo.KeyType.CopyText);
                        setExtendedKeyAt(keyCount - 17, KeyInfo.KeyType.InsertText);
                    }
                } else {
                    setExtendedKeyAt(keyCount - 11, KeyInfo.KeyType.ChangeLanguage);
                    setExtendedKeyAt(keyCount - 10, KeyInfo.KeyType.Settings);
                    setExtendedKeyAt(keyCount - 9, KeyInfo.KeyType.Speech);
                    setExtendedKeyAt(keyCount - 15, KeyInfo.KeyType.CursorLeft);
                    setExtendedKeyAt(keyCount - 14, KeyInfo.KeyType.CursorRight);
                    setExtendedKeyAt(keyCount - 17, KeyInfo.KeyType.CopyText);
                    setExtendedKeyAt(keyCount - 16, KeyInfo.KeyType.InsertText);
                }
            } else {
                setExtendedKeyAt(keyCount - 12, KeyInfo.KeyType.ChangeLanguage);
                setExtendedKeyAt(keyCount - 11, KeyInfo.KeyType.Settings);
                setExtendedKeyAt(keyCount - 10, KeyInfo.KeyType.Speech);
                setExtendedKeyAt(keyCount - 16, KeyInfo.KeyType.CursorLeft);
                setExtendedKeyAt(keyCount - 15, KeyInfo.KeyType.CursorRight);
                setExtendedKeyAt(keyCount - 18, KeyInfo.KeyType.CopyText);
                setExtendedKeyAt(keyCount - 17, KeyInfo.KeyType.InsertText);
            }
        }
    }

    public void assignCompactLayoutKeys() {
        int last = keyCount;
        sendKeyIndex = last - 1;
        if (KeyboardSettings.language != Language.Russian && KeyboardSettings.language != Language.Turkish
                && KeyboardSettings.language != Language.Belorussian && KeyboardSettings.language != Language.Latvian
                && KeyboardSettings.language != Language.Estonian && KeyboardSettings.language != Language.Azerbaijan
                && KeyboardSettings.language != Language.Turkmen && KeyboardSettings.language != Language.Romanian
                && KeyboardSettings.language != Language.Tatar && KeyboardSettings.language != Language.Serbian) {
            if (KeyboardSettings.language == Language.Ukrainian) {
                if (emojiEnabled) {
                    smileKeyIndex = last - 2;
                }
                spaceKeyIndex = last - 3;
                deleteKeyIndex = last - 7;
                capKeyIndex = last - 5;
                typeAbcKeyIndex = last - 6;
                if (KeyboardSettings.isSpeechGoogle()) {
                    speechKeyIndex = emojiEnabled ? keyCount - 8 : keyCount - 2;
                }
            } else if (KeyboardSettings.language != Language.Deutsch && KeyboardSettings.language != Language.Svenska
                    && KeyboardSettings.language != Language.Danish && KeyboardSettings.language != Language.Chezh) {
                if (KeyboardSettings.language != Language.Francais && KeyboardSettings.language != Language.Espanol
                        && KeyboardSettings.language != Language.Portugale) {
                    if (KeyboardSettings.language != Language.Kazakh && KeyboardSettings.language != Language.Bashkir) {
                        if (KeyboardSettings.language != Language.Armenian && KeyboardSettings.language != Language.Kyrgyz) {
                            if (KeyboardSettings.language != Language.Lithuanian && KeyboardSettings.language != Language.Tajik) {
                                if (emojiEnabled) {
                                    smileKeyIndex = 28;
                                }
                                spaceKeyIndex = last - 2;
                                deleteKeyIndex = 29;
                                capKeyIndex = 31;
                                typeAbcKeyIndex = 30;
                                if (KeyboardSettings.isSpeechGoogle()) {
                                    speechKeyIndex = emojiEnabled ? 24 : 28;
                                }
                            } else {
                                if (emojiEnabled) {
                                    smileKeyIndex = last - 2;
                                }
                                spaceKeyIndex = last - 4;
                                deleteKeyIndex = last - 8;
                                capKeyIndex = last - 7;
                                typeAbcKeyIndex = last - 6;
                                if (KeyboardSettings.isSpeechGoogle()) {
                                    speechKeyIndex = emojiEnabled ? keyCount - 3 : keyCount - 2;
                                }
                            }
                        } else {
                            if (emojiEnabled) {
                                smileKeyIndex = last - 2;
                            }
                            spaceKeyIndex = last - 3;
                            deleteKeyIndex = last - 7;
                            capKeyIndex = last - 5;
                            typeAbcKeyIndex = last - 6;
                            if (KeyboardSettings.isSpeechGoogle()) {
                                speechKeyIndex = emojiEnabled ? keyCount - 8 : keyCount - 2;
                            }
                        }
                    } else {
                        if (emojiEnabled) {
                            smileKeyIndex = last - 2;
                        }
                        spaceKeyIndex = last - 3;
                        deleteKeyIndex = last - 7;
                        capKeyIndex = last - 5;
                        typeAbcKeyIndex = last - 6;
                        if (KeyboardSettings.isSpeechGoogle()) {
                            speechKeyIndex = emojiEnabled ? keyCount - 8 : keyCount - 2;
                        }
                    }
                } else {
                    if (emojiEnabled) {
                        smileKeyIndex = 28;
                    }
                    spaceKeyIndex = last - 2;
                    deleteKeyIndex = 29;
                    capKeyIndex = 31;
                    typeAbcKeyIndex = last - 5;
                    if (KeyboardSettings.isSpeechGoogle()) {
                        speechKeyIndex = emojiEnabled ? 24 : 28;
                    }
                }
            } else {
                if (emojiEnabled) {
                    smileKeyIndex = last - 2;
                }
                spaceKeyIndex = last - 3;
                deleteKeyIndex = 32;
                capKeyIndex = last - 5;
                typeAbcKeyIndex = last - 6;
                if (KeyboardSettings.isSpeechGoogle()) {
                    speechKeyIndex = emojiEnabled ? keyCount - 8 : keyCount - 2;
                }
            }
        } else {
            if (emojiEnabled) {
                smileKeyIndex = last - 2;
            }
            spaceKeyIndex = last - 3;
            deleteKeyIndex = last - 7;
            capKeyIndex = last - 5;
            typeAbcKeyIndex = last - 6;
            if (KeyboardSettings.isSpeechGoogle()) {
                int total = keyCount;
                speechKeyIndex = total - 8;
                if (KeyboardSettings.language == Language.Tatar) {
                    speechKeyIndex = total - 13;
                }
            }
        }
    }

    public void reloadKeyboard(boolean z, Context context) {
        KeyboardSettings.layoutState = KeyboardState.keyboardType;
        int count = this.reloadCount;
        if (count > 0 && z) {
            this.reloadCount = 0;
            KeyboardState.forceRefresh = true;
        } else {
            this.reloadCount = count + 1;
        }
        pendingCandidate = null;
        if (!KeyboardSettings.emoji && KeyboardState.keyboardType == KeyboardType.KeyboardTypeSmile) {
            KeyboardState.keyboardType = KeyboardType.KeyboardTypeBig;
            EmojiData.clearEmojiCodes(context);
        }
        if (KeyboardSettings.canUseLemma()) {
            String word = getCurrentWord().toLowerCase();
            WordPredictor engine = this.suggestionEngine;
            boolean changed = engine != null && !word.equals(engine.getTypedString());
            this.suggestionEngine = SoftKeyboard.getInstance().getSuggestionEngine(changed);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    String current = KeyboardLayout.this.getCurrentWord().toLowerCase();
                    if (!current.equals(" ") && !KeyboardLayout.this.suggestionEngine.processing && !current.equals("") && current.length() > 0
                            && KeyboardLayout.this.suggestionEngine.typedCount == 0) {
                        for (int i = 0; i < current.length(); i++) {
                            KeyboardLayout.this.suggestionEngine.queueChar(current.charAt(i));
                        }
                    }
                }
            }, 100L);
        }
        keyRows.clear();
        if (!KeyboardSettings.hexLayout && KeyboardSettings.keyboardType != 4) {
            KeyboardState.hexGrid = false;
        } else {
            KeyboardState.hexGrid = true;
        }
        KeyboardSettings.layoutMode = 0;
        imeAction = KeyboardSettings.imeOptions & EditorInfo.IME_MASK_ACTION;
        currentRow = 0;
        if (KeyboardState.hexGrid) {
            buildHexLayout();
        } else {
            buildKeyLayout();
            Iterator<List<KeyInfo>> iterator = keyRows.iterator();
            while (iterator.hasNext()) {
                for (KeyInfo key : iterator.next()) {
                    int keyIndex = key.getIndex();
                    key.setCenterX(keyWidth * 0.5 + keyIndex % columns * keyWidth);
                    key.setCenterY(originY * 0.5 + keyIndex / columns * originY);
                }
            }
        }
        if (LanguageChecks.isChinese()) {
            ChineseComposition.applyKeyCase(keyRows);
        } else if (LanguageChecks.isJapanese()) {
            KanaComposition.applyKeyCase(keyRows);
        }
        if (!KeyboardSettings.hexLayout) {
            for (int i = 0; i < rows; i++) {
                keyWeights[i] = 3.0F;
            }
        }
        KeyboardSettings.lastLanguage = KeyboardSettings.locale;
        refreshKeyboard();
        resetKeyboardType();
        if (KeyboardSettings.isPortrait()) {
            float currentKeyHeight = originY;
            double baseOffset = this.keyTextSize = currentKeyHeight * 0.65;
            if (KeyboardState.viewHeight > SoftKeyboard.keyboardHeight) {
                this.keyTextSize = baseOffset - currentKeyHeight * 0.5 * (KeyboardState.viewHeight - SoftKeyboard.keyboardHeight) / (double) KeyboardState.viewHeight;
            }
        } else {
            this.keyTextSize = originY * 0.5;
        }
        if (KeyboardSettings.keyboardType == 1) {
            this.keyTextSize = this.keyTextSize * (KeyboardSettings.keyFontHeightFactor / 100.0);
        }
        textSize = originY * 0.5;
        textMeasurer.updateKeyboardImage(context);
        if (needsReload) {
            needsReload = false;
            listener.onReset();
        }
    }

    // IME_FLAG_NO_ENTER_ACTION
    public boolean hasNoEnterAction() {
        return (KeyboardSettings.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0;
    }

    public void onShiftTimer() {
        if (longPressTimer != null) {
            longPressTimer = null;
            updateShiftState(true);
        }
    }

    private void onKeyboardSetupDone() {}

    public void updateKeyStates() {}

    public void onToggle(boolean z) {}

}
