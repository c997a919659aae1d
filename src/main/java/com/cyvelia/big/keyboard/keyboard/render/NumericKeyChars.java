/*
 * Builds the extra key characters for numeric, date-time and phone fields from the Android input
 * type in KeyboardSettings.inputType, a static read afresh on every call. buildNumberChars starts
 * from the ten digits and adds the separators that the field's flags allow. buildSymbolChars
 * builds a separate punctuation string. The three bit tests at the bottom choose which branches
 * run, and more than one of them can hold for the same input type.
 */
package com.cyvelia.big.keyboard.keyboard.render;

import android.text.InputType;

import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;

public class NumericKeyChars {

    public static String buildNumberChars(){
        StringBuffer buff= new StringBuffer();
        buff.append("1234567890");
        // A signed decimal number field, TYPE_CLASS_NUMBER | 0x1000 | 0x2000, yields
        // "1234567890-.".
        if(isNumberField()){
            if( (KeyboardSettings.inputType & InputType.TYPE_NUMBER_FLAG_SIGNED)==InputType.TYPE_NUMBER_FLAG_SIGNED){
                buff.append("-");
            }
            if( (KeyboardSettings.inputType & InputType.TYPE_NUMBER_FLAG_DECIMAL)==InputType.TYPE_NUMBER_FLAG_DECIMAL){
                buff.append(".");
            }
        }
        if(isDateTimeField()){
            // The colon goes to time fields (variation bit 0x20) and to date-time fields whose
            // variation bits are all zero. Class 4 alone gives "1234567890:", while a date field,
            // 4 | 0x10, fails both tests here.
            if( (KeyboardSettings.inputType & InputType.TYPE_DATETIME_VARIATION_TIME)==InputType.TYPE_DATETIME_VARIATION_TIME || (KeyboardSettings.inputType & InputType.TYPE_MASK_VARIATION)==InputType.TYPE_DATETIME_VARIATION_NORMAL){
                buff.append(":");
            }
            // Date fields get "." as their separator, so 4 | 0x10 gives "1234567890.".
            if( (KeyboardSettings.inputType & InputType.TYPE_DATETIME_VARIATION_DATE)==InputType.TYPE_DATETIME_VARIATION_DATE){
                buff.append(".");
            }
        }
        // Phone fields also get "+"; see isPhoneField for the bit test.
        if(isPhoneField()){
            buff.append("+");
        }
        return buff.toString();
    }

    /**
     * A plain number field, input type 2, passes neither the date-time test nor the phone test, so
     * it gets an empty string.
     */
    public static String buildSymbolChars(){
        StringBuffer buff= new StringBuffer();
        if(isNumberField()){
            if( (KeyboardSettings.inputType & InputType.TYPE_NUMBER_FLAG_SIGNED)==InputType.TYPE_NUMBER_FLAG_SIGNED ||(KeyboardSettings.inputType & InputType.TYPE_NUMBER_FLAG_DECIMAL)==InputType.TYPE_NUMBER_FLAG_DECIMAL){
                buff.append("");
            }
        }
        if(isDateTimeField()){
            buff.append("-/");
        }
        if(isPhoneField()){
            buff.append(".,-*#()/N;");
        }
        return buff.toString();
    }

    public static boolean isDateTimeField(){
        // This is true whenever bit 4 is set, whatever the other class bits are.
        boolean symbolMode = (KeyboardSettings.inputType & InputType.TYPE_CLASS_DATETIME)==InputType.TYPE_CLASS_DATETIME;
        return symbolMode;
    }

    public static boolean isNumberField(){
        boolean numberMode = (KeyboardSettings.inputType & InputType.TYPE_CLASS_NUMBER)==InputType.TYPE_CLASS_NUMBER;
        return numberMode ;
    }

    /**
     *
     * @return true if this field is a phone number field
     */
    public static boolean isPhoneField(){
        // TYPE_CLASS_NUMBER (2) | TYPE_CLASS_TEXT (1) is 3, the value of TYPE_CLASS_PHONE. A phone
        // field also passes isNumberField, since 3 & 2 == 2.
        boolean numberMode = (KeyboardSettings.inputType & (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_TEXT) )==(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_TEXT);
        return numberMode;
    }

}
