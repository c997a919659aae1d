/*
 * Accumulates typing statistics in static counters: each key press adds the time since the
 * previous press to the gap totals and counts spaces separately from other characters.
 */
package com.cyvelia.big.keyboard.keyboard;

public class KeyTimingStats {
	private static long lastTime;
	private static char lastKey = 'z';
	public static long totalGapTime;
	public static long charGapTime;
	public static long charCount;
	public static long spaceCount;


	public static void onKeyPressed(char key) {
		long currentTime = System.currentTimeMillis();
		long delta = currentTime - lastTime;
		// Gaps of 5000 ms or more are dropped, including the first press, because lastTime starts
		// at 0.
		if (delta < 5000) {
			totalGapTime += delta;
			if (lastKey != ' ') {
				charGapTime += delta;
			}
		}
		if (key == ' ') {
			spaceCount++;
		} else {
			charCount++;
		}
		lastKey = key;
		lastTime = currentTime;
	}
}
