/*
 * Holds only constant strings that other code indexes by key position; nothing here chooses a
 * language or places keys.
 */
package com.cyvelia.big.keyboard.keyboard.render.layouts;

/**
 * Hindi and Gujarati key characters. Each Lower/Upper string holds 33 characters, one per key of
 * the 33-letter arrangement that KeyboardLayouts.resizeKeys maps them onto.
 */
public class IndicLayouts {
    // Consonants
    public static final String hindiLower = "\u0915\u0916\u0917\u0918\u0919\u091a\u091b\u091c\u091d\u091e\u091f\u0920\u0921\u0922\u0923\u0924\u0925\u0926\u0927\u0928\u092a\u092b\u092c\u092d\u092e\u092f\u0930\u0932\u0935\u0936\u0937\u0938\u0939";
    /**
     * One more character beyond the 33 keys of hindiLower, kept in its own string.
     */
    public static final String hindiLowerExtra = "\u0933";
    // Vowels, vowel signs and marks, one per key of hindiLower
    public static final String hindiUpper = "\u0905\u0906\u0907\u0908\u0909\u090a\u090b\u090f\u0910\u0913\u0914\u093e\u093f\u0940\u0941\u0942\u0943\u0947\u0948\u094b\u094c\u0902\u0903\u0901\u093c\u094d\u0949\u0911\u0945\u090d\u0950\u0960\u0964";
    /**
     * One more character beyond the 33 of hindiUpper, kept apart like hindiLowerExtra.
     */
    public static final String hindiUpperExtra = "\u093d";
    public static final String gujaratiLower = "\u0a95\u0a96\u0a97\u0a98\u0a99\u0a9a\u0a9b\u0a9c\u0a9d\u0a9e\u0a9f\u0aa0\u0aa1\u0aa2\u0aa3\u0aa4\u0aa5\u0aa6\u0aa7\u0aa8\u0aaa\u0aab\u0aac\u0aad\u0aae\u0aaf\u0ab0\u0ab2\u0ab5\u0ab6\u0ab7\u0ab8\u0ab9";
    /**
     * Gujarati counterpart of hindiLowerExtra: a single character outside the 33.
     */
    public static final String gujaratiLowerExtra = "\u0ab3";
    public static final String gujaratiUpper = "\u0a85\u0a86\u0a87\u0a88\u0a89\u0a8a\u0a8b\u0a8f\u0a90\u0a93\u0a94\u0abe\u0abf\u0ac0\u0ac1\u0ac2\u0ac3\u0ac7\u0ac8\u0acb\u0acc\u0a82\u0a83\u0a81\u0abc\u0acd\u0ac9\u0a91\u0ac5\u0a8d\u0ad0\u0ae0\u0964";
    /**
     * Gujarati counterpart of hindiUpperExtra: a single character outside the 33.
     */
    public static final String gujaratiUpperExtra = "\u0abd";
    // Native digits in the order of "1234567890", which they replace
    public static final String hindiDigits = "\u0967\u0968\u0969\u096a\u096b\u096c\u096d\u096e\u096f\u0966";
    /**
     * Same order as hindiDigits: index 0 stands for "1" and index 9 for "0".
     */
    public static final String gujaratiDigits = "\u0ae7\u0ae8\u0ae9\u0aea\u0aeb\u0aec\u0aed\u0aee\u0aef\u0ae6";
}
