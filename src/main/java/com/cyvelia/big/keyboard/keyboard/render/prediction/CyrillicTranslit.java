/*
 * Translates between Latin spellings and Cyrillic letters token by token, using two lookup tables
 * that the constructor fills and the translation methods only read. Input is split at underscores,
 * spaces and dots. Each token is replaced only if the whole token is a table key, otherwise it is
 * kept as typed. The tokens are then rejoined with underscores, except for a dot before the last
 * one.
 */
package com.cyvelia.big.keyboard.keyboard.render.prediction;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts between latin string and cyrillic string.
 */
public class CyrillicTranslit {
    /**
     * Keys are whole tokens, some of two or three letters such as "sch". A token like "ab" is not
     * a key and is never broken into single letters.
     */
    Map<String, String> latinToCyr= new HashMap<>();
    /**
     * This mirrors latinToCyr pair for pair, so a token that translates one way translates back.
     */
    Map<String, String> cyrToLatin= new HashMap<>();

    public CyrillicTranslit(){
        fillCyrToLatin();
        fillLatinToCyr();
    }

    public String toCyrillic(String input){
        String returnString="";
        // Split drops trailing empty tokens, and an empty input gives one empty token, so ""
        // returns "" and "a." returns "а".
        String[] combinedWords = input.split("[_ .]");
        String cyrWord;
        for(int i=0;i<combinedWords.length;i++){
            String cyr = combinedWords[i];
            cyrWord = latinToCyr.get(cyr);
            if(cyrWord==null){
                returnString+=cyr;
            } else{
                returnString+=cyrWord;
            }
            // For example, "zh_u.k" splits into zh, u, k. Index 0 is followed by "_", index 1
            // (length - 2) by ".", and the last by nothing, giving "ж_у.к". Original separators,
            // spaces included, are replaced by this pattern.
            if(i <(combinedWords.length-2)){
                returnString = returnString+"_";
            } else if(i==(combinedWords.length-2)){
                returnString = returnString+".";
            }
        }
        return returnString;
    }

    public String toLatin(String input){
        String returnString="";
        String[] combinedWords = input.split("[_ .]");
        String cyrWord;
        for(int i=0;i<combinedWords.length;i++){
            String cyr = combinedWords[i];
            cyrWord = cyrToLatin.get(cyr);
            if(cyrWord==null){
                returnString+=cyr;
            } else{
                returnString+=cyrWord;
            }
            // The joining rule is the same as in toCyrillic, so "ж_у.к" returns "zh_u.k".
            if(i <(combinedWords.length-2)){
                returnString = returnString+"_";
            } else if(i==(combinedWords.length-2)){
                returnString = returnString+".";
            }
        }
        return returnString;
    }

    /**
     * The constructor already calls this; calling it again puts the same pairs and changes
     * nothing.
     */
    public void fillLatinToCyr(){
        latinToCyr.put("a", "а");
        latinToCyr.put("b", "б");
        latinToCyr.put("v", "в");
        latinToCyr.put("g", "г");
        latinToCyr.put("d", "д");
        latinToCyr.put("e", "е");
        latinToCyr.put("yo", "ё");
        latinToCyr.put("zh", "ж");
        latinToCyr.put("z", "з");
        latinToCyr.put("i", "и");
        latinToCyr.put("y", "й");
        latinToCyr.put("k", "к");
        latinToCyr.put("l", "л");
        latinToCyr.put("m", "м");
        latinToCyr.put("n", "н");
        latinToCyr.put("o", "о");
        latinToCyr.put("p", "п");
        latinToCyr.put("r", "р");
        latinToCyr.put("s", "с");
        latinToCyr.put("t", "т");
        latinToCyr.put("u", "у");
        latinToCyr.put("f", "ф");
        latinToCyr.put("h", "х");
        latinToCyr.put("ts", "ц");
        latinToCyr.put("ch", "ч");
        latinToCyr.put("sh", "ш");
        latinToCyr.put("sch", "щ");
        latinToCyr.put("tt", "ъ");
        latinToCyr.put("yi", "ы");
        latinToCyr.put("mm", "ь");
        latinToCyr.put("ee", "э");
        latinToCyr.put("yu", "ю");
        latinToCyr.put("ya", "я");
    }

    public void fillCyrToLatin(){
        cyrToLatin.put("а","a");
        cyrToLatin.put("б","b");
        cyrToLatin.put("в","v");
        cyrToLatin.put("г","g");
        cyrToLatin.put("д","d");
        cyrToLatin.put("е","e");
        cyrToLatin.put("ё","yo");
        cyrToLatin.put("ж","zh");
        cyrToLatin.put("з","z");
        cyrToLatin.put("и","i");
        cyrToLatin.put("й","y");
        cyrToLatin.put("к","k");
        cyrToLatin.put("л","l");
        cyrToLatin.put("м","m");
        cyrToLatin.put("н","n");
        cyrToLatin.put("о","o");
        cyrToLatin.put("п","p");
        cyrToLatin.put("р","r");
        cyrToLatin.put("с","s");
        cyrToLatin.put("т","t");
        cyrToLatin.put("у","u");
        cyrToLatin.put("ф","f");
        cyrToLatin.put("х","h");
        cyrToLatin.put("ц","ts");
        cyrToLatin.put("ч","ch");
        cyrToLatin.put("ш","sh");
        cyrToLatin.put("щ","sch");
        cyrToLatin.put("ъ","tt");
        cyrToLatin.put("ы","yi");
        cyrToLatin.put("ь","mm");
        cyrToLatin.put("э","ee");
        cyrToLatin.put("ю","yu");
        cyrToLatin.put("я","ya");
    }
}
