/*
 * An empty class with no fields or methods, so it holds no state.
 */
package com.cyvelia.big.keyboard.keyboard;

public class Placeholder {
	
}
