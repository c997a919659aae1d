/*
 * Maps the current keyboard language to shift behaviour: whether shift is usable, which
 * ShiftTransition and AutoCapMode apply, and whether input uses Latin letters. Each method reads
 * LanguageChecks or KeyboardSettings.language anew, so its result follows the language in force at
 * call time, and no state is kept here.
 */
package com.cyvelia.big.keyboard.keyboard.render;

import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.LanguageChecks;

public class ShiftStates {

    public static enum ShiftTransition {
        Normal,
        None,
        BigToSmall
    }

    public static enum AutoCapMode{
        Normal,
        StartSmall,
        StartBig
    }

    /**
     * Korean, Hindi, Gujarati and Chinese force true whatever KeyboardSettings.shiftEnabled says;
     * every other language returns that setting.
     */
    public static boolean isShiftAllowed(){
        boolean shiftAllowed = KeyboardSettings.shiftEnabled;
        if(LanguageChecks.isKorean() || LanguageChecks.isHindi()|| LanguageChecks.isGujarati()|| LanguageChecks.isChinese()){
            shiftAllowed = true;
        }
        return shiftAllowed;
    }

    public static ShiftTransition getShiftTransition(){
        ShiftTransition transition=ShiftTransition.Normal;
        // The first branch is tested first, so a language passing both tests gets BigToSmall.
        // Japanese is in this list but not in isShiftAllowed.
        if(LanguageChecks.isKorean() || LanguageChecks.isHindi()|| LanguageChecks.isGujarati() || LanguageChecks.isJapanese()){
            transition = ShiftTransition.BigToSmall;
        }else if(LanguageChecks.isChinese()){
            transition = ShiftTransition.None;
        }
        return transition;
    }

    public static AutoCapMode getAutoCapMode(){
        AutoCapMode mode=AutoCapMode.Normal;
        // This uses the same grouping and branch order as getShiftTransition: StartSmall for the
        // four languages, StartBig for Chinese, Normal otherwise.
        if(LanguageChecks.isKorean() || LanguageChecks.isHindi()|| LanguageChecks.isGujarati()|| LanguageChecks.isJapanese()){
            mode = AutoCapMode.StartSmall;
        }else if(LanguageChecks.isChinese()){
            mode = AutoCapMode.StartBig;
        }
        return mode;
    }

    public static boolean usesLatinInput(){
        boolean latinInput = true;
        // There is no default branch, so any language not listed keeps the initial true.
        switch (KeyboardSettings.language){
            case Korean:
            case IndiaHindi:
            case IndiaGujarati:
            case JapanHiragana:
            case JapanKatakana:
            case LocaleZhTW_CangjieInput:
            case LocaleZhCN_CangjieInput:
            case LocaleZhTW_PinyinInput:
            case LocaleZhCN_PinyinInput:
                latinInput = false;
                break;

        }
        return latinInput;
    }

    /**
     * No language applies a single shift tap at once: the delay leaves room for the second tap
     * that locks shift.
     */
    public static boolean skipShiftDelay(){
        return false;
    }
}
