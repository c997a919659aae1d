/*
 * Holds the data for one key: its center, the character it shows on each of the four keyboard
 * types, its base, current and extended function, its popup codes and the screens it appears on. A
 * new key starts as a plain character key with DisplayMode.None, and the setters fill in the rest.
 * Callers then read it through getCharFor, isShownIn and the type checks when drawing or handling
 * a press.
 */
package com.cyvelia.big.keyboard.keyboard;

import java.util.List;

/**
 * 키보드를 구성하는 Key에 대한 정보
 */
public class KeyInfo {

    private int index;                  // 키보드의 연속번호
    private char lowerChar;             // 소문자
    private char  digitSmallChar;
    private char capsChar;              // 대문자
    private char digitBigChar;
    private double centerX; // 키의 중심점 x
    private double centerY; // 키의 중심점 y
    /**
     * The key's defined function; type starts equal to it, but setType changes only type, so
     * isSpecial reads type while isBaseChar and isSmile read baseType.
     */
    private KeyType baseType;
    private char secondaryChar;
    private KeyType type;
    /**
     * May stay null; getPopupCode then returns 0 for every index.
     */
    private List<Integer> popupCodes;
    private int popupLimit;
    private KeyType extendedType;       // function shown while the extended keys are on

    /**
     * Package-private; None hides the key on every keyboard type.
     */
    DisplayMode displayMode;

    public KeyInfo(int _index, double _centerX, double _centerY)
    {
        secondaryChar = '\0';
        displayMode = DisplayMode.None;
        baseType = KeyType.Char;
        type = baseType;
        index = _index;
        centerX = _centerX;
        centerY = _centerY;
    }

    public char getCharFor(KeyboardState.KeyboardType type)
    {
        // Types not listed in the switch return '?'; a character never set returns '\0'.
        char result = '?';
        switch (type)
        {
            case KeyboardTypeSmall:
                result = lowerChar;
                break;
            case KeyboardTypeBig:
                result = capsChar;
                break;
            case KeyboardTypeDigitSmall:
                result = digitSmallChar;
                break;
            case KeyboardTypeDigitBig:
                result = digitBigChar;
                break;
        }
        return result;
    }

    public int getPopupLimit()
    {
        return popupLimit;
    }

    public int getIndex()
    {
        return index;
    }

    public KeyType getBaseType() {
        return this.baseType;
    }

    public KeyType getType() {
        return type;
    }

    public Integer getPopupCode(int index)
    {
        // With a list present, an index outside it throws IndexOutOfBoundsException.
        if (popupCodes == null)
            return 0;
        else
            return popupCodes.get(index);
    }

    public double getCenterX()
    {
        return centerX;
    }

    public double getCenterY()
    {
        return centerY;
    }

    public boolean isSpecial()
    {
        return type != KeyType.Char;
    }

    public boolean isBaseChar()
    {
        return baseType == KeyType.Char;
    }

    // 현재 타입의 키보드 화면에서 키가 보여지는가.
    public boolean isShownIn(KeyboardState.KeyboardType type)
    {
        boolean isShown = false;
        switch (displayMode)
        {
            case None:
                break;
            case OnlySmall:
                isShown = type == KeyboardState.KeyboardType.KeyboardTypeSmall;
                break;
            case SmallAndBig:
                isShown = (type == KeyboardState.KeyboardType.KeyboardTypeSmall) || (type == KeyboardState.KeyboardType.KeyboardTypeBig);
                break;
            // Reached only if DisplayMode gains a constant not handled here; all three current
            // values are covered.
            default:
                throw new EnumConstantNotPresentException(DisplayMode.class, "");
        }

        return isShown;
    }

    public boolean isSmile()
    {
        return baseType == KeyType.Smile;
    }

    // 키가 보여지는 화면 상태
    public enum DisplayMode
    {
        None,               /*  키가 보여지는 화면이 없음. */
        OnlySmall,          /*  작은 글자 모드에서 보여짐 */
        SmallAndBig,        /*  작은 글자, 큰 글자 모두 보여짐 */
    }

    // Key 타입
    public enum KeyType {
        Char,            // character key
        Space,           // space key
        SpaceDouble,     // two space keys
        Send,            // send key
        Cap,             // shift key
        TypeAbc123,
        Delete,          // delete key
        ChangeToSmile,
        Next,
        Prev,
        Smile,
        Speech,
        ChangeLanguage,
        Lemma,
        Settings,        // settings key
        CursorLeft,      // cursor left
        CursorRight,     // cursor right
        CopyText,
        InsertText,
    }

    public void setLetterChars(char small, char big) {
        lowerChar = small;
        capsChar = big;
    }

    public void setDigitBigChar(char digitBigChar) {
        this.digitBigChar = digitBigChar;
    }

    public void setDigitSmallChar(char digitSmallChar) {
        this.digitSmallChar = digitSmallChar;
    }

    public void setDisplayMode(DisplayMode mode)
    {
        displayMode = mode;
    }

    public void setBaseType(KeyType type) {
        this.baseType = type;
    }

    public void setType(KeyType type) {
        this.type = type;
    }

    public void setPopupCodes(List<Integer> codes, int popupLimit)
    {
        this.popupCodes = codes;
        this.popupLimit = popupLimit;
    }

    public KeyType getExtendedType() {
        return extendedType;
    }

    public boolean hasExtendedType() {
        return extendedType != null;
    }

    /**
     * Passing null makes hasExtendedType return false again.
     */
    public void setExtendedType(KeyType type) {
        this.extendedType = type;
    }

    public void setCenterX(double value) {
        this.centerX = value;
    }

    public void setCenterY(double value) {
        this.centerY = value;
    }

    /**
     * Copies only index, center and baseType; type stays Char rather than the template's, and the
     * characters, popup codes, display mode and extended type are left unset, so the copy needs
     * its setters called again.
     */
    public KeyInfo(KeyInfo template)
    {
        secondaryChar = '\0';
        displayMode = DisplayMode.None;
        baseType = KeyType.Char;
        type = baseType;
        this.index = template.index;
        this.centerX = template.centerX;
        this.centerY = template.centerY;
        this.baseType = template.baseType;
    }
}
