/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.cyvelia.big.keyboard.keyboard;

public class EmptyPlaceholder {
}
