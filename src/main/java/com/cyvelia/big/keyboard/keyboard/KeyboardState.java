/*
 * Holds the keyboard's state. Static fields, such as the current type, shift state, language and
 * textPrefix, are shared by all instances, while per-instance fields hold layout geometry and
 * keyRows, the rows of KeyInfo. Rows are kept parallel: ensureRows copies row 0, and the set...At
 * methods change the key at one column index in every row. getCurrentWord finds the word being
 * typed by cutting getFullText after its last separator from getSymbols or emoji.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.view.ContextMenu;

import java.util.ArrayList;
import java.util.List;

public class KeyboardState
{
    public enum KeyboardType
    {
        KeyboardTypeBig,
        KeyboardTypeSmall,
        KeyboardTypeDigitBig,
        KeyboardTypeDigitSmall,
        KeyboardTypeSmile,
    }

    public enum KeyboardSize
    {
        KeyboaldSize6,
        KeyboaldSize5,
        KeyboaldSize4
    }

    /**
     * setKeyboardType links this to the type: Big sets Pressed and Small sets None, but HardShift
     * is never changed there.
     */
    public enum ShiftState
    {
        None,
        Pressed,
        HardShift
    }

    /**
     * Pairs a word with a weight; as an inner class it needs an enclosing KeyboardState instance
     * to be created.
     */
    public class WeightedWord
    {
        String word;
        float weight;
        WeightedWord(String _word, float _weight)
        {
            word = _word;
            weight = _weight;
        }
    }

    /**
     * Static state is shared by every instance, so a change made through one instance is seen by
     * all.
     */
    public static KeyboardType keyboardType = KeyboardType.KeyboardTypeBig;
    public static int keyboardLayoutIndex = 1;
    public static int languageIndex = 1;
    public static int defaultIndex = 0;
    public static boolean hexGrid = false;
    public static ShiftState shiftState = ShiftState.None;
    public static int selectedKeyIndex = -1;
    public static boolean extendedKeysShown;
    public static boolean forceRefresh;
    public static int defaultLayoutMode;
    public static boolean needsReload;

    public String label;
    public String keyLabel;
    public String layoutName;
    public KeyboardType keyboardTypeInstance;
    public KeyboardSize keyboardSize;
    public int rowIndex;
    public int currentRow = 0;

    public int keyCount;
    public static int viewWidth;
    public static int viewHeight;
    public float keyWidth;
    public double keyboardWidth;
    public double keyHeight;
    public float originY;
    public boolean touchHandled;
    public boolean pressed = false;
    public List<List<KeyInfo>> keyRows = new ArrayList<>();
    public double labelTextSize;
    public double keyTextSize;
    public double textSize;
    public int columns;
    public int rows;
    public int enterAction;
    public int imeAction;
    public int deleteKeyIndex = -1;
    public boolean flagged;
    public static boolean digitMode;
    public static boolean sentenceStart;
    public static boolean autoCapitalize = true;
    /**
     * Static while textSuffix is per instance; getFullText joins them as prefix then suffix.
     */
    public static String textPrefix = "";
    public String textSuffix = "";
    public float[] keyWeights = new float[20];
    public ContextMenu contextMenu;
    public static double keySpacingRatio = 0.5;
    public static int keyRowCount = 2;
    public static double keyGapRatio = 0.06666666666666667;
    public List<WeightedWord> weightedWords = new ArrayList<>();

    public boolean isHardShift() {
        return (shiftState == ShiftState.HardShift);
    }

    public boolean isTouchHandled() {
        return this.touchHandled;
    }

    public static KeyboardType getKeyboardType() {
        return keyboardType;
    }

    public static String[] getSymbols() {
        // Builds a new array on each call, with two entries that depend on the locale: an
        // apostrophe for "ru" and "-" otherwise, then an apostrophe for locales other than "ru"
        // and "en" and a second space for those two. Digits are included, so a digit also ends a
        // word in getCurrentWord.
        return new String[] { " ", ".", "!", "?", ",", ":", ";", "\"", "@", "_", "(", ")", "<", ">", "/", "\\", "\u00ab", "\u00bb", "~", KeyboardSettings.locale.equals("ru") ? "'" : "-", (!KeyboardSettings.locale.equals("ru") && !KeyboardSettings.locale.equals("en")) ? "'" : " ", "#", "$", "%", "^", "&", "*", "=", "+", "\u2116", "{", "}", "[", "]", "\n", "\r", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "^", "|", "\u00a1", "\u00a2", "\u00a3", "\u00a4", "\u00a5", "\u00a6", "\u00a7", "\u00a8", "\u00a9", "\u00aa", "\u00ae", "\u00b1", "\u00b5", "\u00b6", "\u00bf", "\u00ba", "\u00bc", "\u00bd", "\u00be", "\u00b0", "\u03b1", "\u03b2", "\u03b3", "\u03b4", "\u03b5", "\u03b6", "\u03b7", "\u03b8", "\u03b9", "\u03ba", "\u03bb", "\u03bc", "\u03bd", "\u03be", "\u03bf", "\u03c0", "\u03c1", "\u03c2", "\u03c3", "\u03c4", "\u03c5", "\u03c6", "\u0276" };
    }

    public List<KeyInfo> getCurrentKeys() {
        // currentRow must be below keyRows.size(); ensureRows can add rows first.
        return keyRows.get(currentRow);
    }

    public String getFullText() {
        return textPrefix + textSuffix;
    }

    public double getLabelTextSize() {
        return labelTextSize;
    }

    public double getKeyTextSize() {
        return keyTextSize;
    }

    public double getTextSize() {
        return textSize;
    }

    public double getKeyHeight() {
        return keyHeight;
    }

    public int getKeyCount() {
        return keyCount;
    }

    public int getCurrentRow() {
        return currentRow;
    }

    /**
     * Returns the text after the last separator or emoji. For "hello wor" the last space is at 5,
     * the start becomes 6 and the result is "wor"; with no separator, as in "abc", the whole text
     * is returned.
     */
    public String getCurrentWord() {
        String[] symbols = getSymbols();
        String text = getFullText();
        int lastIndex = 0;
        boolean emojiSurrogate = false;

        for (int i = 0; i < text.length(); i++) {
            if (isEmojiHighSurrogate(text.charAt(i))) {
                if (i == text.length() - 1) {
                    emojiSurrogate = true; // последний символ — одиночный суррогат
                } else {
                    // A complete emoji pair moves lastIndex to its low surrogate, so the word
                    // starts after the emoji: "😀ab" gives "ab".
                    if (i + 1 > lastIndex) lastIndex = i + 1; // захватили вторую часть
                }
            }
        }

        boolean found = false;
        for (String symbol : symbols) {
            int idx = text.lastIndexOf(symbol);
            if (idx > -1) found = true;
            if (idx > lastIndex) lastIndex = idx;
        }

        // Moves past the separator found; 0 is left as is, since it may mean either nothing found
        // or a separator at index 0.
        lastIndex = lastIndex == 0 ? lastIndex : lastIndex + 1;

        // Text ending in a separator, such as "ab.", has no current word.
        if (lastIndex >= text.length() && !emojiSurrogate) return "";
        // A single separator, such as " ", is caught here because its index 0 does not move
        // lastIndex.
        if (found && text.length() == 1) return "";

        // Handles a separator only at index 0: " ab" starts at 1 and gives "ab".
        int start = (lastIndex == 0 && found) ? lastIndex + 1 : lastIndex;
        // A trailing lone high surrogate is left out of the word until its pair arrives.
        int end = emojiSurrogate ? text.length() - 1 : text.length();

        return text.substring(start, end);
    }

    public float getKeyWidth() {
        return keyWidth;
    }

    public float getOriginY() {
        return originY;
    }

    public void setTypeAt(int index, KeyInfo.KeyType type) {
        // Index is a column and must exist in every row.
        for (List<KeyInfo> row : keyRows) row.get(index).setType(type);
    }

    public void setKeyboardType(KeyboardType type) {
        // Assigns the shared static type even though this is an instance method. Digit and smile
        // types leave the shift state unchanged.
        keyboardType = type;
        if (shiftState == ShiftState.HardShift) return;

        if (keyboardType == KeyboardType.KeyboardTypeBig) {
            shiftState = ShiftState.Pressed;
        } else if (keyboardType == KeyboardType.KeyboardTypeSmall) {
            shiftState = ShiftState.None;
        }
    }

    public void setKeySize(int originY, int keyboardWidth) {
        this.keyboardWidth = keyboardWidth;
        // Height is √3/2 of the width, the height of an equilateral triangle with that side: a
        // width of 100 gives about 86.6.
        this.keyHeight = Math.sqrt(3.0) * keyboardWidth * 0.5;
        this.keyWidth = keyboardWidth;
        this.originY = originY;
    }

    /**
     * Sets both the type and the base type, so assignKeyCharacters skips the key.
     */
    public void setKeyAt(int index, KeyInfo.KeyType type) {
        setTypeAt(index, type);
        setBaseTypeAt(index, type);
    }

    public void setExtendedKeyAt(int index, KeyInfo.KeyType type) {
        // Changes only the extended type, at the same column index in every row.
        for (List<KeyInfo> row : keyRows) row.get(index).setExtendedType(type);
    }

    public void setBaseTypeAt(int index, KeyInfo.KeyType type) {
        for (List<KeyInfo> row : keyRows) {
            KeyInfo k = row.get(index);
            k.setBaseType(type);
        }
    }

    /**
     * Only these two high surrogates are matched, so other supplementary characters count as
     * ordinary characters in getCurrentWord.
     */
    public static boolean isEmojiHighSurrogate(int cp) {
        // старшие суррогаты 0xD83C и 0xD83D (эмодзи)
        return cp == 0xD83D || cp == 0xD83C;
    }

    public static boolean isHexGrid() {
        return hexGrid;
    }

    public void setTouchHandled(boolean touchHandled) {
        this.touchHandled = touchHandled;
    }

    public static boolean isSymbol(String c) {
        // Exact string match against a fresh getSymbols array, so the result follows the current
        // locale.
        for (String s : getSymbols())
            if (s.equals(c)) return true;
        return false;
    }

    public double getKeyboardWidth() {
        return keyboardWidth;
    }

    public ContextMenu getContextMenu() {
        return contextMenu;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Adds copies of row 0, made with the KeyInfo copy constructor, until there are rowCount rows.
     * Does nothing if there are already enough rows, and needs row 0 to exist otherwise.
     */
    public void ensureRows(int rowCount) {
        while (keyRows.size() < rowCount) {
            List<KeyInfo> newRow = new ArrayList<>();
            for (KeyInfo k : keyRows.get(0)) {
                newRow.add(new KeyInfo(k));
            }
            keyRows.add(newRow);
        }
    }
}
