package com.cyvelia.big.keyboard.keyboard;

/**
 * Holds an int that is set only in the package-private constructor and read through getValue2.
 */
public class ValueHolder {
    private int value;

    ValueHolder(int v) {
        value = v;
    }

    public int getValue2() {
        return value;
    }
}
