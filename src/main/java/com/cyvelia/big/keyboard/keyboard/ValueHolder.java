package com.cyvelia.big.keyboard.keyboard;

/**
 * Holds an int that is set only in the package-private constructor and read through getValue.
 */
public class ValueHolder {
    private int value;

    ValueHolder(int v) {
        value = v;
    }

    public int getValue() {
        return value;
    }
}
