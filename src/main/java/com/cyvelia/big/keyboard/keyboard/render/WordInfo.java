/*
 * Holds one word with its cached character array and a float weight, which WordPredictor raises by
 * 1 per repeat and compares against 2.
 */
package com.cyvelia.big.keyboard.keyboard.render;

public class WordInfo {
	private float weight;
	private char[] chars;
	private String word;
	
	public WordInfo(String word, float weight){
		this.word=word;
		// Computed once. getChars hands out this same array, and WordPredictor indexes it at
		// positions 0 and 1 and deeper.
		this.chars = word.toCharArray();
		this.weight=weight;
	}

	/**
	 * @return the weight
	 */
	public float getWeight() {
		return weight;
	}

	/**
	 * @return the chars
	 */
	public char[] getChars() {
		return chars;
	}

	/**
	 * @return the word
	 */
	public String getWord() {
		return word;
	}
	
	/**
	 * learnCurrentWord passes 1, so a new word at weight 1 reaches 2 on its first repeat.
	 */
	public void addWeight(float weight){
		this.weight+=weight;
	}
	@Override
	public String toString() {
		return "WordInfo{" +
				"word='" + word + '\'' +
				", weight=" + weight +
				'}';
	}
}
