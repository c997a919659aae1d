/*
 * Builds, for each keyboard language, the string of letters the keyboard puts on its keys, one
 * character per position. getKeyboardKeys is the entry point. It reads the static flags in
 * KeyboardSettings (fullKeyboard, qwertyLayout, compactLanguageLayout) and hands off to
 * getLocaleLetters, getSimpleAlphabet or getPunctuationKeys, to a fixed per-language string, or to
 * the typeX-dependent rows of getQwertyRow and getCyrillicRow. resizeKeys carries a rearranged
 * Latin or Russian row over to another script by matching positions, so that script follows the
 * same column arrangement. Most sets are stored upper case and lowered with toLowerCase when a
 * flag asks for it, while Turkic sets with dotted and dotless i are spelled out in both cases. No
 * fields are kept, so each call recomputes its result from the arguments and the current
 * KeyboardSettings values.
 */
package com.cyvelia.big.keyboard.keyboard.render;

import android.util.Log;

import com.cyvelia.big.keyboard.activities.MainActivity;
import com.cyvelia.big.keyboard.keyboard.Language;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.LanguageChecks;
import com.cyvelia.big.keyboard.keyboard.compose.ChineseComposition;
import com.cyvelia.big.keyboard.keyboard.render.layouts.IndicLayouts;
import com.cyvelia.big.keyboard.keyboard.compose.KanaComposition;

public class KeyboardLayouts {

    /**
     * Takes no argument and reads the global KeyboardSettings.language, so its result changes as
     * soon as that setting changes. The Cyrillic label "АБВ" is returned for the languages tested
     * here, and "ABC" for every other language.
     */
    public static String getModeLabel() {
        if (Language.Russian == KeyboardSettings.language ||
                Language.Ukrainian == KeyboardSettings.language ||
                Language.Belorussian == KeyboardSettings.language ||
                Language.Kazakh == KeyboardSettings.language ||
                Language.Kyrgyz == KeyboardSettings.language ||
                Language.Tatar == KeyboardSettings.language ||
                Language.Kazakh == KeyboardSettings.language ||
                Language.Azerbaijan == KeyboardSettings.language) {
            return "АБВ";
        }
        return "ABC";
    }

    /**
     * Latin letters reordered for a keyboard with the given number of columns.
     */
    private static String getQwertyRow(int typeX, boolean upCase, boolean firstCap) {
        // Stays empty unless typeX is 4, 5, 6 or 7, and an empty value sends the call to the
        // fallback further down.
        String my = "";
        // For each column count the 26 Latin letters come in two orders, both upper case. upCase
        // chooses between the two orders and does not change the case.
        if (4 == typeX) {
            if (upCase)
                my = "QEYOWRUPAFTISGJLZDHKCBNMXV";
            else {
                my = "QRUPWTIAEYODGKSFHLXBJZVNMC";
            }
        }
        if (5 == typeX) {
            if (upCase)
                my = "QETUOWRYIPADGJLSFHKMZCVBNX";

            else
                my = "QETUPWRYIADGJOSFHKZCBMLXVN";

        }
        if (6 == typeX) {
            if (upCase)
                my = "QWETUOSFRYIPADGHJKXVBNMLZC";
            else {
                my = "QWRYIPSETUOADFGJLXVNHKZCBM";
            }
        }
        if (7 == typeX) {
            if (upCase)
                my = "QWERTUOASFHYIPZCDGJKLXVBNM";
            else {
                my = "QWERYIPADFTUOZSGHJKLXCVBNM";
            }
        }
        // Example: typeX 3 or 8 leaves my empty, so the English set from getLocaleLetters is used,
        // which that method lowers when firstCap is true. When a row was chosen, firstCap true
        // lowers it here, so firstCap true always means lower-case keys.
        if (my.isEmpty()) {
            my = getLocaleLetters(Language.English, firstCap);
        } else if (firstCap) {
            my = my.toLowerCase();
        }
        return my;
    }


    /**
     * Maps a base letter, given in either case, to the accented forms offered for it. It returns
     * null for any letter without a case below, so callers must check for null. Most sets are
     * stored upper case and lowered at the end when toLow is true. Example: 'a' with toLow true
     * gives "åæāăąàáâãä".
     */
    public static String getAccentVariants(char letter, boolean toLow) {
        String ret = null;
        switch (letter) {
            case 'A':
            case 'a':
                ret = "ÅÆĀĂĄÀÁÂÃÄ";
                break;
            case 'r':
            case 'R':
                ret = "ŔŘ";
                break;
            case 'e':
            case 'E':
                // The e sets are stored separately because the lower set adds "ə", which the upper
                // set lacks. The lower set holds 12 characters and the upper set 11.
                if (toLow) {
                    ret = "ēėęě€ee" + "èéêëə";
                } else {
                    ret = "ĒĖĘĚ€EE" + "ÈÉÊË";
                }
                break;
            case 't':
            case 'T':
                ret = "ÞŤȚŢ";
                break;
            case 'y':
            case 'Y':
                ret = "ÝŸŶ¥";
                break;
            case 'u':
            case 'U':
                ret = "ÙÚÛÜŪŮŰŲƯỤ";
                break;
            case 'i':
            case 'I':
                if (toLow)
                    ret = "ìíîïīįıị";
                else
                    ret = "ÌÍÎÏĪĮIỊ";
                break;
            case 'o':
            case 'O':
                ret = "ÒÓÔÕÖØŌŐŒƠ";
                break;
            case 's':
            case 'S':
                ret = "ßŚŜŞŠȘ";
                break;
            case 'd':
            case 'D':
                // The d set and the l set begin with the plain letter itself, so for these letters
                // the unaccented form is among the offered choices.
                ret = "DÐĎĐ₫";
                break;
            case 'g':
            case 'G':
                ret = "ĜĞĢ";
                break;
            case 'h':
            case 'H':
                ret = "ĤĦ";
                break;
            case 'k':
            case 'K':
                ret = "Ķ";
                break;
            case 'l':
            case 'L':
                ret = "LĹĻĽŁ£";
                break;
            case 'z':
            case 'Z':
                ret = "ŹŻŽ";
                break;
            case 'c':
            case 'C':
                ret = "ÇĆČ";
                break;
            case 'N':
            case 'n':
                ret = "ŇŅŃÑ";
                break;
            case 'w':
            case 'W':
                ret = "Ŵ";
                break;
            default:
        }
        // This also runs over the e and i sets, which are already lower case when toLow is true,
        // so they come out unchanged. Symbols such as €, ¥ and £, and the letter ß, are also left
        // as they are.
        if (toLow && null != ret) {
            ret = ret.toLowerCase();
        }
        return ret;
    }


    /**
     * for Korean
     */
    public static String getHangulAlphabet(boolean lowCase) {
        // When lowCase is true, the Latin, accented and Cyrillic prefix is lowered and the 26 jamo
        // of the first Korean set follow it. When lowCase is false, the prefix stays upper case
        // and is followed by the 26 escaped Korean characters. That escaped set is the one
        // getKeyboardKeys uses when firstCap is false.
        if (lowCase) {
            return ("ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖßÜÑÀÈÉÌÍÎÒÓÙÚÂÀÇÉÊÈËÎÏÔÛÙÜŸАБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯЁÅÖÄÅÆØ").toLowerCase() + "ㅂㅈㄷㄱㅅㅛㅕㅑㅐㅔㅁㄴㅇㄹㅎㅗㅓㅏㅣㅋㅌㅊㅍㅠㅜㅡ";
        }
        return ("ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖßÜÑÀÈÉÌÍÎÒÓÙÚÂÀÇÉÊÈËÎÏÔÛÙÜŸАБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯЁÅÖÄÅÆØ") + "\u3143\u3149\u3138\u3132\u3146\u315b\u3155\u3151\u3152\u3156\u3141\u3134\u3147\u3139\u314e\u3157\u3153\u314f\u3163\u314b\u314c\u314a\u314d\u3160\u315c\u3161";
    }


    /**
     * Tries the cases in a fixed order: Korean-only, then fullKeyboard, then the non-qwerty
     * layout, then the compact punctuation layout, then one branch per language, and finally the
     * Latin row. In every case upCase only chooses between two arrangements, and firstCap true
     * produces lower case. Many branches call this method again for English or Russian with
     * firstCap false. The row they get back is then upper case and matches the upper-case
     * reference strings that resizeKeys compares against.
     */
    public static String getKeyboardKeys(final Language locale, final int typeX, final boolean upCase, final boolean firstCap) {
        if (MainActivity.enabled)
            Log.i(MainActivity.screenName, "getKeyboardKyes, locale=" + locale + ", keyboardType=" + KeyboardSettings.keyboardType + ", isQwerty=" + KeyboardSettings.qwertyLayout + ", countX=" + typeX);
        String ret = "";

        // This check must come before the fullKeyboard and qwertyLayout checks, because
        // isKoreanOnly is true only when both are off. Placed after the qwertyLayout check, the
        // call would end in getSimpleAlphabet and return the jamo in fixed order, not in the typeX
        // arrangement.
        if (isKoreanOnly(locale)) {
            // firstCap is forced to false so that the row stays upper case and every
            // getLatinLetters letter is found in it. Since fullKeyboard is off here, both
            // strings hold 26 letters.
            String strEnNew = getQwertyRow(typeX, upCase, false);
            if (MainActivity.enabled)
                Log.i(MainActivity.screenName, "isKoFullKeyboard, strEnNew=" + strEnNew);
            // Worked case: when typeX is outside 4 to 7, getQwertyRow gives the plain QWERTY row,
            // which equals getLatinLetters. The mapping then leaves the 26 jamo in their stored
            // order. The seven keys added below bring the total to 33.
            ret = KeyboardLayouts.resizeKeys(
                    KeyboardLayouts.getLatinLetters(),
                    strEnNew,
                    "ㅂㅈㄷㄱㅅㅛㅕㅑㅐㅔㅁㄴㅇㄹㅎㅗㅓㅏㅣㅋㅌㅊㅍㅠㅜㅡ");
            // These seven jamo are appended unmapped after the 26 mapped ones. getExtraKeys
            // reports only the last of them, ㅖ, as the extra key in this mode.
            ret += "ㅃㅉㄸㄲㅆㅒㅖ";
            if (MainActivity.enabled)
                Log.i(MainActivity.screenName, "t=" + ret);
            return ret;

        }
        // The full keyboard ignores typeX and upCase. firstCap is passed to getLocaleLetters as
        // its lowerCase flag.
        if (KeyboardSettings.fullKeyboard)
            return getLocaleLetters(locale, firstCap);
        if (!KeyboardSettings.qwertyLayout)
            return getSimpleAlphabet(locale, firstCap);

        // hasCompactLayout() reads KeyboardSettings.language, not locale. So the nested English and
        // Russian calls below make the same punctuation decision as the outer call.
        if (KeyboardSettings.compactLanguageLayout && hasCompactLayout() && KeyboardSettings.isNotFullScreen()) {
            // getPunctuationKeys returns upper-case strings for every language except Turkish and
            // Azerbaijan, which already come back lower case when firstCap is true. For those two,
            // the lowering here changes nothing.
            ret = getPunctuationKeys(locale, firstCap);
            if (!ret.isEmpty() && firstCap) {
                ret = ret.toLowerCase();
            }
            return ret;
        } else if (Language.Russian == locale) {
            // getCyrillicRow with true gives the 33 Russian letters in the typeX arrangement. The
            // Ukrainian branch below passes false instead.
            ret = getCyrillicRow(true, typeX, upCase);
            if (!ret.isEmpty() && firstCap) {
                ret = ret.toLowerCase();
            }
            return ret;
        } else if (Language.Ukrainian == locale) {
            ret = getCyrillicRow(false, typeX, upCase);
            if (!ret.isEmpty() && firstCap) {
                ret = ret.toLowerCase();
            }
            return ret;
        } else if (Language.Kazakh == locale) {
            // From here to Kyrgyz, and for Armenian and Turkish, each language returns one fixed
            // string whatever typeX and upCase are. firstCap only lowers that string, or chooses
            // the stored lower-case form.
            if (firstCap) {
                ret = "ЙУЕГЩХЦКНШЗЪФВПОДЭЫАРЛЖЯСИЬЮЧМТБЁӘІҢҒҮҰҚӨҺ".toLowerCase();
            } else {
                ret = "ЙУЕГЩХЦКНШЗЪФВПОДЭЫАРЛЖЯСИЬЮЧМТБЁӘІҢҒҮҰҚӨҺ";
            }
            return ret;
        } else if (Language.Bashkir == locale) {
            {
                if (firstCap) {
                    ret = "ЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮӘӨҠҒҪҘҺҮҢ".toLowerCase();
                } else {
                    ret = "ЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮӘӨҠҒҪҘҺҮҢ";
                }
                return ret;
            }
        } else if (Language.Tatar == locale) {
            {
                if (firstCap) {
                    ret = "\u0419\u04e8\u0423\u041a\u0415\u041d\u0413\u0428\u04d8\u0417\u0425\u04ae\u0424\u042b\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u04a2\u042d\u0490\u042f\u0427\u0421\u041c\u0418\u0422\u0496\u0411\u042e".toLowerCase();
                } else {
                    ret = "\u0419\u04e8\u0423\u041a\u0415\u041d\u0413\u0428\u04d8\u0417\u0425\u04ae\u0424\u042b\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u04a2\u042d\u0490\u042f\u0427\u0421\u041c\u0418\u0422\u0496\u0411\u042e";
                }
                return ret;
            }
        } else if (Language.Serbian == locale) {
            if (firstCap)
                ret = "\u0409\u040a\u0415\u0420\u0422\u0417\u0423\u0418\u041e\u041f\u0428\u0402\u0410\u0421\u0414\u0424\u0413\u0425\u0408\u041a\u041b\u0427\u040b\u0405\u040f\u0426\u0412\u0411\u041d\u041c".toLowerCase();
            else
                ret = "\u0409\u040a\u0415\u0420\u0422\u0417\u0423\u0418\u041e\u041f\u0428\u0402\u0410\u0421\u0414\u0424\u0413\u0425\u0408\u041a\u041b\u0427\u040b\u0405\u040f\u0426\u0412\u0411\u041d\u041c";
            return ret;
        } else if (Language.Latvian == locale) {
            if (firstCap) {
                ret = "\u016aGJRMVNZ\u0112\u010c\u017dH\u0160USILDATEC\u00b4\u0145B\u012aKPO\u0100\u013bF\u0136";
                ret = ret.toLowerCase();
            } else {
                ret = "\u016aGJRMVNZ\u0112\u010c\u017dH\u0160USILDATEC\u00b4\u0145B\u012aKPO\u0100\u013bF\u0136";
            }
            return ret;

        } else if (Language.Lithuanian == locale) {
            if (firstCap) {
                ret = "qwertyuiopasdfghjklzxcvbnmąčęėįšųūž";
                ret = ret.toLowerCase();
            } else {
                ret = "QWERTYUIOPASDFGHJKLZXCVBNMĄČĘĖĮŠŲŪŽ";
            }
            return ret;
        } else if (Language.Estonian == locale) {
            if (firstCap) {
                ret = "qwertyuiopüõasdfghjklöä'zxcvbnm";
                ret = ret.toLowerCase();
            } else {
                ret = "QWERTYUIOPÜÕASDFGHJKLÖÄ'ZXCVBNM";
            }
            return ret;
        } else if (Language.Azerbaijan == locale) {
            // Spelled out in lower case, as for Turkish below: toLowerCase() outside a Turkic
            // locale would turn 'İ' into two characters and give 'i', not 'ı', from 'I'.
            if (firstCap) {
                ret = "qüertyuiopöğasdfghjklıə'zxcvbnmçş";
            } else {
                ret = "QÜERTYUİOPÖĞASDFGHJKLIƏ'ZXCVBNMÇŞ";
            }
            return ret;
        } else if (Language.Turkmen == locale) {
            if (firstCap) {
                ret = "äwertyuiopňöasdfghjklşžzüçýbnm";
                ret = ret.toLowerCase();
            } else {
                ret = "ÄWERTYUIOPŇÖASDFGHJKLŞŽZÜÇÝBNM";
            }
            return ret;
        } else if (Language.Tajik == locale) {
            if (firstCap) {
                ret = "\u0419\u049a\u0423\u041a\u0415\u041d\u0413\u0428\u04b2\u0417\u0425\u042a\u0424\u04b6\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u0416\u042d\u0492\u0401\u042f\u0427\u0421\u041c\u0418\u0422\u04e2\u0411\u042e\u04ee";
                ret = ret.toLowerCase();
            } else {
                ret = "\u0419\u049a\u0423\u041a\u0415\u041d\u0413\u0428\u04b2\u0417\u0425\u042a\u0424\u04b6\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u0416\u042d\u0492\u0401\u042f\u0427\u0421\u041c\u0418\u0422\u04e2\u0411\u042e\u04ee";
            }
            return ret;
        } else if (Language.Romanian == locale) {
            if (firstCap)
                ret = "QWERTZUIP\u0102\u00ceASDFGHJKL\u015e\u0162\u00c2YXCVBNM".toLowerCase();
            else
                ret = "QWERTZUIP\u0102\u00ceASDFGHJKL\u015e\u0162\u00c2YXCVBNM";
            return ret;
        } else if (Language.Kyrgyz == locale) {
            if (firstCap) {
                ret = "йцукенгшщзхъфывапролджэячсмитьбюёөңү";
                ret = ret.toLowerCase();
            } else {
                ret = "ЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮЁӨҢҮ";
            }
            return ret;
        } else if (Language.Armenian == locale) {
            // Armenian keeps two stored strings and lets firstCap choose between them, rather than
            // lowering a single string.
            if (firstCap)
                ret = "\u056d\u0582\u0567\u0580\u057f\u0565\u0568\u056b\u0578\u057a\u0579\u057b\u0561\u057d\u0564\u0586\u0584\u0570\u0573\u056f\u056c\u0569\u0583'\u0566\u0581\u0563\u057e\u0562\u0576\u0574\u0577\u0572\u056e\u0571\u0575\u0585\u057c\u056a";
            else
                ret = "\u053d\u0552\u0537\u0550\u054f\u0535\u0538\u053b\u0548\u054a\u0549\u054b\u0531\u054d\u0534\u0556\u0554\u0540\u0543\u053f\u053c\u0539\u0553'\u0536\u0551\u0533\u054e\u0532\u0546\u0544\u0547\u0542\u053e\u0541\u0545\u0555\u054c\u053a";
            return ret;
        } else if (Language.Hebrew == locale) {
            // The English row is requested with firstCap false so that it matches the upper-case
            // getLatinLetters. fullKeyboard is off at this point because that case returned
            // earlier, so both strings hold 26 letters. Hebrew letter i takes the key of QWERTY
            // letter i, and ץ is added as a 27th key.
            ret = KeyboardLayouts.resizeKeys(
                    KeyboardLayouts.getLatinLetters(),
                    getKeyboardKeys(Language.English, typeX, upCase, false),
                    "קראטוןםפשדגכעיחלךףזסבהנמצת");
            ret += "ץ";
            if (firstCap)
                ret = ret.toLowerCase();
            return ret;
        } else if (Language.Arabic == locale) {
            // Uses the same mapping as Hebrew. The 26 letters follow the typeX arrangement and
            // seven more are appended unmapped, giving 33 keys. In each of these mapped branches,
            // the letters are the same as those getLocaleLetters gives for the language, with the
            // first 26 rearranged.
            ret = KeyboardLayouts.resizeKeys(
                    KeyboardLayouts.getLatinLetters(),
                    getKeyboardKeys(Language.English, typeX, upCase, false),
                    "ضصثقفغعهخحجدشسيبلاتنمكطئءؤ");
            ret += "رىةوزظذ";
            if (firstCap)
                ret = ret.toLowerCase();
            return ret;
        } else if (Language.Georgian == locale) {
            // The 26 Georgian letters are placed on the English row, and the seven letters added
            // below complete the same 33-letter set that getLocaleLetters holds for Georgian.
            ret = KeyboardLayouts.resizeKeys(
                    KeyboardLayouts.getLatinLetters(),
                    getKeyboardKeys(Language.English, typeX, upCase, false),
                    "ღჯუკენგშწზხცფძვთაპროლდჟჭჩყ");
            ret += "სმიტქბჰ";
            if (firstCap)
                ret = ret.toLowerCase();
            return ret;
        } else if (Language.Belorussian == locale) {
            // Here 26 letters are mapped and six are appended, giving 32 keys.
            ret = KeyboardLayouts.resizeKeys(
                    KeyboardLayouts.getLatinLetters(),
                    getKeyboardKeys(Language.English, typeX, upCase, false),
                    "ЙЦУКЕНГШЎЗХФЫВАПРОЛДЖЭЯЧСМ");
            ret += "IТЬБЮЁ";
            if (firstCap)
                ret = ret.toLowerCase();
            return ret;
        } else if (Language.Turkish == locale) {
            if (firstCap)
                ret = "qwertyuiopğüasdfghjklşızxcvbnmöç";
            else
                ret = "QWERTYUIOPĞÜASDFGHJKLŞİZXCVBNMÖÇ";
            return ret;
        } else if (Language.Deutsch == locale) {
            // Worked example: the German string differs from getLatinLetters only in that Y and Z
            // trade places. With typeX 7 and upCase true, the row "QWERTUOASFHYIPZ…" has Y at
            // index 11 and Z at index 14. resizeKeys therefore writes Z at 11 and Y at 14, and
            // every other key keeps its letter.
            ret = KeyboardLayouts.resizeKeys(
                    KeyboardLayouts.getLatinLetters(),
                    getKeyboardKeys(Language.English, typeX, upCase, false),
                    "QWERTZUIOPASDFGHJKLYXCVBNM");
            ret += "ÄÖßÜ";
            if (firstCap)
                ret = ret.toLowerCase();
            return ret;
        } else if (Language.Italiano == locale) {
            // The Italian string equals getLatinLetters, since fullKeyboard is off here. The
            // mapping therefore returns the English row unchanged, and only the appended accented
            // letters differ. The same holds for Spanish below.
            ret = KeyboardLayouts.resizeKeys(
                    KeyboardLayouts.getLatinLetters(),
                    getKeyboardKeys(Language.English, typeX, upCase, false),
                    "QWERTYUIOPASDFGHJKLZXCVBNM");
            ret += "ÀÈÉÌÍÎÒÓÙÚ";
            if (firstCap)
                ret = ret.toLowerCase();
            return ret;
        } else if (Language.Espanol == locale) {
            ret = KeyboardLayouts.resizeKeys(
                    KeyboardLayouts.getLatinLetters(),
                    getKeyboardKeys(Language.English, typeX, upCase, false),
                    "QWERTYUIOPASDFGHJKLZXCVBNM");
            ret += "Ñ";
            if (firstCap)
                ret = ret.toLowerCase();
            return ret;
        } else if (Language.Francais == locale) {
            // The AZERTY string moves ten letters. For example, A lands where the row has Q, Z
            // lands where it has W, Q lands where it has A, and M lands where it has Z. All other
            // keys keep the English letter.
            ret = KeyboardLayouts.resizeKeys(
                    KeyboardLayouts.getLatinLetters(),
                    getKeyboardKeys(Language.English, typeX, upCase, false),
                    "AZERTYUIOPQSDFGHJKLMWXCVBN");
            ret += "ÂÀÇÉÊÈËÎÏÔÛÙÜŸ";
            if (firstCap)
                ret = ret.toLowerCase();
            return ret;
        } else if (Language.Svenska == locale) {
            // No mapping is needed, because the Swedish base letters equal the English row. The
            // three extra letters are simply appended, as for Danish and Portuguese below.
            ret = getKeyboardKeys(Language.English, typeX, upCase, false);
            ret += "ÅÖÄ";
            if (firstCap)
                ret = ret.toLowerCase();
            return ret;
        } else if (Language.Danish == locale) {
            ret = getKeyboardKeys(Language.English, typeX, upCase, false);
            ret += "ÅÆØ";
            if (firstCap)
                ret = ret.toLowerCase();
            return ret;
        } else if (Language.Portugale == locale) {
            ret = getKeyboardKeys(Language.English, typeX, upCase, false);
            ret += "Çºª";
            if (firstCap) {
                ret = ret.toLowerCase();
            }
            return ret;
        } else if (Language.Chezh == locale) {
            ret = KeyboardLayouts.resizeKeys(
                    KeyboardLayouts.getLatinLetters(),
                    getKeyboardKeys(Language.English, typeX, upCase, false),
                    "QWERTZUIOPASDFGHJKLYXCVBNM");
            ret += "ÁČĎÉĚÍŇÓŘŠŤÚŮÝŽ";
            if (firstCap) {
                ret = ret.toLowerCase();
            }
            return ret;
        } else if (Language.Polska == locale) {
            ret = KeyboardLayouts.resizeKeys(
                    KeyboardLayouts.getLatinLetters(),
                    getKeyboardKeys(Language.English, typeX, upCase, false),
                    "QWERTZUIOPASDFGHJKLYXCVBNM");
            ret += "ĄĆĘŁŃÓŚŹŻ";
            if (firstCap) {
                ret = ret.toLowerCase();
            }
            return ret;
        } else if (Language.IndiaHindi == locale) {
            // The nested Russian call makes the same compact decision as this call, so it reaches
            // the Russian branch and returns getCyrillicRow(true, typeX, upCase). resizeKeys then
            // puts each Hindi character where its Russian counterpart stands in that row. Any
            // Hindi characters past the 33rd come through unmoved at the end. The row must contain
            // each letter of the 33-letter reference, or the result is "".
            ret = getKeyboardKeys(Language.Russian, typeX, upCase, false);
            if (firstCap) {
                ret = KeyboardLayouts.resizeKeys("ЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮЁ", ret, IndicLayouts.hindiLower);
                return ret + IndicLayouts.hindiLowerExtra;
            } else {
                ret = KeyboardLayouts.resizeKeys("ЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮЁ", ret, IndicLayouts.hindiUpper);
                return ret + IndicLayouts.hindiUpperExtra;
            }
        } else if (Language.IndiaGujarati == locale) {
            ret = getKeyboardKeys(Language.Russian, typeX, upCase, false);
            if (MainActivity.enabled)
                Log.i(MainActivity.screenName, "keys1=" + ret);
            // The Gujarati letters are returned in their stored order, so typeX and upCase have no
            // effect on them.
            if (firstCap) {
                ret = IndicLayouts.gujaratiLower + IndicLayouts.gujaratiLowerExtra;
                return ret;
            } else {
                ret = IndicLayouts.gujaratiUpper + IndicLayouts.gujaratiUpperExtra;
                if (MainActivity.enabled)
                    Log.i(MainActivity.screenName, "keys2=" + ret);
                return ret;
            }
        } else if (Language.Korean == locale) {
            // This branch is reached only with qwertyLayout on and fullKeyboard off. It uses
            // the same mapping as the Korean-only case, but adds no extra keys. firstCap picks
            // which jamo set is used.
            ret = getKeyboardKeys(Language.English, typeX, upCase, false);
            if (firstCap)
                ret = KeyboardLayouts.resizeKeys(
                        KeyboardLayouts.getLatinLetters(),
                        ret,
                        "ㅂㅈㄷㄱㅅㅛㅕㅑㅐㅔㅁㄴㅇㄹㅎㅗㅓㅏㅣㅋㅌㅊㅍㅠㅜㅡ");
            else
                ret = KeyboardLayouts.resizeKeys(
                        KeyboardLayouts.getLatinLetters(),
                        ret,
                        "\u3143\u3149\u3138\u3132\u3146\u315b\u3155\u3151\u3152\u3156\u3141\u3134\u3147\u3139\u314e\u3157\u3153\u314f\u3163\u314b\u314c\u314a\u314d\u3160\u315c\u3161");
            return ret;
        } else if (LanguageChecks.isJapaneseLanguage(locale)) {
            // All four arguments are passed on, and the kana row is built entirely by
            // KanaComposition.
            ret = KanaComposition.getKanaRow(locale, typeX, upCase, firstCap);
            return ret;
        } else if (LanguageChecks.isChineseLanguage(locale)) {
            ret = ChineseComposition.buildInputText(locale, typeX, upCase, firstCap);
            return ret;
        }

        // Any locale that reaches this point gets the 26 Latin letters in the typeX arrangement.
        ret = getQwertyRow(typeX, upCase, firstCap);
        return ret;
    }

    /**
     * Alphabetical key set for the non-qwerty layout.
     */
    public static String getSimpleAlphabet(final Language lastLocale, boolean firstLow) {
        if (MainActivity.enabled)
            Log.i(MainActivity.screenName, "getKeyboardKyesSimpleAlfa, locale=" + lastLocale + ", keyboardType=" + KeyboardSettings.keyboardType + ", isQwerty=" + KeyboardSettings.qwertyLayout);
        // Branches that assign ret are lowered at the end when firstLow is true. Branches that
        // return directly (Azerbaijan, Turkish, Hindi, Gujarati, Japanese, Chinese and Korean)
        // settle the case themselves.
        String ret = "";
        if (Language.Russian == lastLocale) {
            ret = "АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯЁ";
        } else if (Language.Ukrainian == lastLocale) {
            ret = "АБВГҐДЕЄЖЗИІЇЙКЛМНОПРСТУФХЦЧШЩЬЮЯ";
        } else if (Language.Kazakh == lastLocale) {
            ret = "ЙУЕГЩХЦКНШЗЪФВПОДЭЫАРЛЖЯСИЬЮЧМТБЁӘІҢҒҮҰҚӨҺ";
        } else if (Language.Bashkir == lastLocale) {
            ret = "ЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮӘӨҠҒҪҘҺҮҢ";
        } else if (Language.Serbian == lastLocale) {
            ret = "\u0409\u040a\u0415\u0420\u0422\u0417\u0423\u0418\u041e\u041f\u0428\u0402\u0410\u0421\u0414\u0424\u0413\u0425\u0408\u041a\u041b\u0427\u040b\u0405\u040f\u0426\u0412\u0411\u041d\u041c";
        } else if (Language.Tatar == lastLocale) {
            ret = "\u0419\u04e8\u0423\u041a\u0415\u041d\u0413\u0428\u04d8\u0417\u0425\u04ae\u0424\u042b\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u04a2\u042d\u0490\u042f\u0427\u0421\u041c\u0418\u0422\u0496\u0411\u042e";
        } else if (Language.Latvian == lastLocale) {
            ret = "\u016aGJRMVNZ\u0112\u010c\u017dH\u0160USILDATEC\u00b4\u0145B\u012aKPO\u0100\u013bF\u0136";
        } else if (Language.Lithuanian == lastLocale) {
            ret = "QWERTYUIOPASDFGHJKLZXCVBNMĄČĘĖĮŠŲŪŽ";
        } else if (Language.Estonian == lastLocale) {
            ret = "QWERTYUIOPÜÕASDFGHJKLÖÄ'ZXCVBNM";
        } else if (Language.Azerbaijan == lastLocale) {
            // Spelled out in both cases, as for Turkish below.
            return firstLow ? "abcçdeəfgğhxıijkqlmnoöprsştuüvyz" : "ABCÇDEƏFGĞHXIİJKQLMNOÖPRSŞTUÜVYZ";
        } else if (Language.Armenian == lastLocale) {
            ret = "\u053d\u0552\u0537\u0550\u054f\u0535\u0538\u053b\u0548\u054a\u0549\u054b\u0531\u054d\u0534\u0556\u0554\u0540\u0543\u053f\u053c\u0539\u0553'\u0536\u0551\u0533\u054e\u0532\u0546\u0544\u0547\u0542\u053e\u0541\u0545\u0555\u054c\u053a";
        } else if (Language.Turkmen == lastLocale) {
            ret = "ÄWERTYUIOPŇÖASDFGHJKLŞŽZÜÇÝBNM";
        } else if (Language.Tajik == lastLocale) {
            ret = "\u0419\u049a\u0423\u041a\u0415\u041d\u0413\u0428\u04b2\u0417\u0425\u042a\u0424\u04b6\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u0416\u042d\u0492\u0401\u042f\u0427\u0421\u041c\u0418\u0422\u04e2\u0411\u042e\u04ee";
        } else if (Language.Romanian == lastLocale) {
            ret = "QWERTZUIP\u0102\u00ceASDFGHJKL\u015e\u0162\u00c2YXCVBNM";
        } else if (Language.Kyrgyz == lastLocale) {
            ret = "ЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮЁӨҢҮ";
        } else if (Language.Hebrew == lastLocale) {
            ret = "אבגדהוזחטיכךלמםנןסעפףצץקרשת";
        } else if (Language.Arabic == lastLocale) {
            ret = "\ufe8d\ufe8f\ufe95\ufe99\ufe9d\ufea1\ufea5\ufea9\ufeab\ufead\ufeaf\ufeb1\ufeb5\ufeb9\ufebd\ufec1\ufec5\ufec9\ufecd\ufed1\ufed5\ufed9\ufedd\ufee1\ufee5\ufee9\ufeed\ufef1\ufe80\ufe83\ufe87\ufe85\ufe89\ufe93\ufeef";
        } else if (Language.Georgian == lastLocale) {
            ret = "\u10d0\u10d1\u10d2\u10d3\u10d4\u10d5\u10d6\u10f1\u10d7\u10d8\u10d9\u10da\u10db\u10dc\u10f2\u10dd\u10de\u10df\u10e0\u10e1\u10e2\u10f3\u10e3\u10e4\u10e5\u10e6\u10e7\u10e8\u10e9\u10ea\u10eb\u10ec\u10ed\u10ee\u10f4\u10ef\u10f0\u10f5";
        } else if (Language.Belorussian == lastLocale) {
            ret = "АБВГДЕЁЖЗІЙКЛМНОПРСТУЎФХЦЧШЫЬЭЮЯ";
        } else if (Language.Deutsch == lastLocale) {
            ret = "ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖßÜ";
        } else if (Language.Italiano == lastLocale) {
            ret = "ABCDEFGHIJKLMNOPQRSTUVWXYZÀÈÉÌÍÎÒÓÙÚ";
        } else if (Language.Espanol == lastLocale) {
            ret = "ABCDEFGHIJKLMNOPQRSTUVWXYZÑ";
        } else if (Language.Francais == lastLocale) {
            ret = "ABCDEFGHIJKLMNOPQRSTUVWXYZÂÀÇÉÊÈËÎÏÔÛÙÜŸ";
        } else if (Language.Svenska == lastLocale) {
            ret = "ABCDEFGHIJKLMNOPQRSTUVWXYZÅÖÄ";
        } else if (Language.Danish == lastLocale) {
            ret = "ABCDEFGHIJKLMNOPQRSTUVWXYZÅÆØ";
        } else if (Language.Portugale == lastLocale) {
            ret = "ABCDEFGHIJKLMNOPQRSTUVWXYZÇºª";
        } else if (Language.Chezh == lastLocale) {
            ret = "AÁBCČDĎEÉĚFGHIÍJKLMNŇOÓPQRŘSŠTŤUÚŮVWXYÝZŽ";
        } else if (Language.Polska == lastLocale) {
            ret = "AĄBCĆDEĘFGHIJKLŁMNŃOÓPRSŚTUWYZŹŻ";
        } else if (Language.Turkish == lastLocale) {
            if (firstLow) {
                ret = "abcçdefgğhıijklmnoöprsştuüvyz";
                return ret;
            } else {
                ret = "ABCÇDEFGĞHIİJKLMNOÖPRSŞTUÜVYZ";
                return ret;
            }
        } else if (Language.IndiaHindi == lastLocale) {
            if (firstLow) {
                return IndicLayouts.hindiLower + IndicLayouts.hindiLowerExtra;
            } else {
                return IndicLayouts.hindiUpper + IndicLayouts.hindiUpperExtra;
            }
        } else if (Language.IndiaGujarati == lastLocale) {
            if (firstLow) {
                return IndicLayouts.gujaratiLower + IndicLayouts.gujaratiLowerExtra;
            } else {
                return IndicLayouts.gujaratiUpper + IndicLayouts.gujaratiUpperExtra;
            }
        } else if (LanguageChecks.isJapaneseLanguage(lastLocale)) {
            ret = KanaComposition.getKanaTable(lastLocale, firstLow);
            return ret;
        } else if (LanguageChecks.isChineseLanguage(lastLocale)) {
            ret = ChineseComposition.getAlphabet(lastLocale, firstLow);
            return ret;
        } else if (Language.Korean == lastLocale) {
            // With both qwertyLayout and fullKeyboard off, Korean gets all 33 jamo in fixed
            // order, and firstLow is ignored.
            if (isKoreanOnly(lastLocale))
                return "ㅂㅈㄷㄱㅅㅛㅕㅑㅐㅔㅁㄴㅇㄹㅎㅗㅓㅏㅣㅋㅌㅊㅍㅠㅜㅡㅃㅉㄸㄲㅆㅒㅖ";
            // These two returns are reached only when isKoreanOnly is false, that is, when a
            // caller comes here with fullKeyboard or qwertyLayout on. getKeyboardKeys calls this
            // method only when both are off.
            if (firstLow)
                return "ㅂㅈㄷㄱㅅㅛㅕㅑㅐㅔㅁㄴㅇㄹㅎㅗㅓㅏㅣㅋㅌㅊㅍㅠㅜㅡ";
            else
                return "\u3143\u3149\u3138\u3132\u3146\u315b\u3155\u3151\u3152\u3156\u3141\u3134\u3147\u3139\u314e\u3157\u3153\u314f\u3163\u314b\u314c\u314a\u314d\u3160\u315c\u3161";
        } else {
            // Any other locale gets A to Z in alphabetical order.
            ret = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        }
        if (firstLow)
            ret = ret.toLowerCase();
        return ret;
    }

    /**
     * lowerCase true lowers the result. getKeyboardKeys uses this method for the extended
     * keyboard.
     */
    public static String getLocaleLetters(final Language lastLocale, boolean lowerCase) {
        // Each set lists the letters in keyboard order first and the language's extra letters
        // after them. getKeyboardKeys uses these sets unchanged when fullKeyboard is on, and
        // getQwertyRow falls back to the English set.
        String ret;
        if (Language.Russian == lastLocale)
            ret = "ЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮЁ";
        else if (Language.Ukrainian == lastLocale)
            ret = "ЙЦУКЕНГШЩЗХЇФIВАПРОЛДЖЄҐЯЧСМИТЬБЮ";
        else if (Language.Kazakh == lastLocale)
            ret = "ЙУЕГЩХЦКНШЗЪФВПОДЭЫАРЛЖЯСИЬЮЧМТБЁӘІҢҒҮҰҚӨҺ";
        else if (Language.Bashkir == lastLocale)
            ret = "ЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮӘӨҠҒҪҘҺҮҢ";
        else if (Language.Serbian == lastLocale)
            ret = "\u0409\u040a\u0415\u0420\u0422\u0417\u0423\u0418\u041e\u041f\u0428\u0402\u0410\u0421\u0414\u0424\u0413\u0425\u0408\u041a\u041b\u0427\u040b\u0405\u040f\u0426\u0412\u0411\u041d\u041c";
        else if (Language.Latvian == lastLocale)
            ret = "\u016aGJRMVNZ\u0112\u010c\u017dH\u0160USILDATEC\u00b4\u0145B\u012aKPO\u0100\u013bF\u0136";
        else if (Language.Lithuanian == lastLocale)
            ret = "QWERTYUIOPASDFGHJKLZXCVBNMĄČĘĖĮŠŲŪŽ";
        else if (Language.Estonian == lastLocale)
            ret = "QWERTYUIOPÜÕASDFGHJKLÖÄ'ZXCVBNM";
        else if (Language.Azerbaijan == lastLocale)
            ret = lowerCase ? "qüertyuiopöğasdfghjklıə'zxcvbnmçş" : "QÜERTYUİOPÖĞASDFGHJKLIƏ'ZXCVBNMÇŞ";
        else if (Language.Turkmen == lastLocale)
            ret = "ÄWERTYUIOPŇÖASDFGHJKLŞŽZÜÇÝBNM";
        else if (Language.Tajik == lastLocale)
            ret = "\u0419\u049a\u0423\u041a\u0415\u041d\u0413\u0428\u04b2\u0417\u0425\u042a\u0424\u04b6\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u0416\u042d\u0492\u0401\u042f\u0427\u0421\u041c\u0418\u0422\u04e2\u0411\u042e\u04ee";
        else if (Language.Romanian == lastLocale)
            ret = "QWERTZUIP\u0102\u00ceASDFGHJKL\u015e\u0162\u00c2YXCVBNM";
        else if (Language.Kyrgyz == lastLocale)
            ret = "ЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮЁӨҢҮ";
        else if (Language.Armenian == lastLocale)
            ret = "\u053d\u0552\u0537\u0550\u054f\u0535\u0538\u053b\u0548\u054a\u0549\u054b\u0531\u054d\u0534\u0556\u0554\u0540\u0543\u053f\u053c\u0539\u0553'\u0536\u0551\u0533\u054e\u0532\u0546\u0544\u0547\u0542\u053e\u0541\u0545\u0555\u054c\u053a";
        else if (Language.Hebrew == lastLocale)
            ret = "קראטוןםפשדגכעיחלךףזסבהנמצתץ";
        else if (Language.Arabic == lastLocale)
            ret = "ضصثقفغعهخحجدشسيبلاتنمكطئءؤرىةوزظذ";
        else if (Language.Georgian == lastLocale)
            ret = "ღჯუკენგშწზხცფძვთაპროლდჟჭჩყსმიტქბჰ";
        else if (Language.Belorussian == lastLocale)
            ret = "ЙЦУКЕНГШЎЗХФЫВАПРОЛДЖЭЯЧСМIТЬБЮЁ";
        else if (Language.Tatar == lastLocale)
            ret = "\u0419\u04e8\u0423\u041a\u0415\u041d\u0413\u0428\u04d8\u0417\u0425\u04ae\u0424\u042b\u0412\u0410\u041f\u0420\u041e\u041b\u0414\u04a2\u042d\u0490\u042f\u0427\u0421\u041c\u0418\u0422\u0496\u0411\u042e";
        else if (Language.Deutsch == lastLocale)
            ret = "QWERTZUIOPASDFGHJKLYXCVBNMÄÖßÜ";
        else if (Language.Italiano == lastLocale)
            ret = "QWERTYUIOPASDFGHJKLZXCVBNMÀÈÉÌÍÎÒÓÙÚ";
        else if (Language.Espanol == lastLocale)
            ret = "QWERTYUIOPASDFGHJKLZXCVBNMÑ";
        else if (Language.Francais == lastLocale)
            ret = "AZERTYUIOPQSDFGHJKLMWXCVBNÂÀÇÉÊÈËÎÏÔÛÙÜŸ";
        else if (Language.Svenska == lastLocale) {
            // Swedish, Danish, Portuguese, Czech and Polish build on getLatinLetters. Under
            // fullKeyboard their sets therefore include the '!' and '?' keys, while the other
            // fixed strings here do not.
            ret = getLatinLetters() + "ÅÖÄ";

        } else if (Language.Danish == lastLocale) {
            // With fullKeyboard off, getLatinLetters has 26 letters, so the Danish set holds 29.
            // With fullKeyboard on it holds 31, because '!' and '?' are included.
            ret = getLatinLetters() + "ÅÆØ";

        } else if (Language.Portugale == lastLocale) {
            ret = getLatinLetters() + "Çºª";

        } else if (Language.Chezh == lastLocale) {
            ret = getLatinLetters() + "ÁČĎÉĚÍŇÓŘŠŤÚŮÝŽ";

        } else if (Language.Polska == lastLocale) {
            ret = getLatinLetters() + "ĄĆĘŁŃÓŚŹŻ";

        } else if (Language.Turkish == lastLocale) {
            // Unlike Azerbaijan above, Turkish has only an upper-case string here, and the
            // lowerCase flag lowers it with toLowerCase at the end.
            ret = "QWERTYUIOPĞÜASDFGHJKLŞİZXCVBNMÖÇ";
        } else if (Language.IndiaHindi == lastLocale) {
            if (lowerCase) {
                return IndicLayouts.hindiLower + IndicLayouts.hindiLowerExtra;
            } else {
                return IndicLayouts.hindiUpper + IndicLayouts.hindiUpperExtra;
            }
        } else if (Language.IndiaGujarati == lastLocale) {
            if (lowerCase) {
                return IndicLayouts.gujaratiLower + IndicLayouts.gujaratiLowerExtra;
            } else {
                return IndicLayouts.gujaratiUpper + IndicLayouts.gujaratiUpperExtra;
            }
        } else if (Language.Korean == lastLocale) {
            // Only the 26 jamo are returned here. The seven further jamo are added only on the
            // Korean-only paths of getKeyboardKeys and getSimpleAlphabet.
            if (lowerCase) {
                return "ㅂㅈㄷㄱㅅㅛㅕㅑㅐㅔㅁㄴㅇㄹㅎㅗㅓㅏㅣㅋㅌㅊㅍㅠㅜㅡ";
            } else {
                return "\u3143\u3149\u3138\u3132\u3146\u315b\u3155\u3151\u3152\u3156\u3141\u3134\u3147\u3139\u314e\u3157\u3153\u314f\u3163\u314b\u314c\u314a\u314d\u3160\u315c\u3161";
            }
        } else if (LanguageChecks.isJapaneseLanguage(lastLocale)) {
            ret = KanaComposition.getKanaSet(lastLocale, lowerCase);
            return ret;
        } else if (LanguageChecks.isChineseLanguage(lastLocale)) {
            ret = ChineseComposition.selectKanji(lastLocale, lowerCase);
            return ret;
        } else
            ret = "QWERTYUIOPASDFGHJKLZXCVBNM";
        if (lowerCase)
            return ret.toLowerCase();
        return ret;
    }

    /**
     * With fullKeyboard on, '!' sits at index 10 and '?' at 20, making 28 characters. Passed
     * to resizeKeys together with a 26-letter list, that length would make the result empty.
     * getKeyboardKeys only reaches resizeKeys when fullKeyboard is off.
     */
    public static String getLatinLetters() {
        return KeyboardSettings.fullKeyboard ? "QWERTYUIOP!ASDFGHJKL?ZXCVBNM" : "QWERTYUIOPASDFGHJKLZXCVBNM";
    }


    /**
     * For Italian, French, Korean-only, Czech and Polish, the result is the appended extra letters
     * of that language minus the first six. For example, Czech appends "ÁČĎÉĚÍŇÓŘŠŤÚŮÝŽ" and gets
     * back the last nine, "ŇÓŘŠŤÚŮÝŽ". For Korean-only, ㅖ is the last of the seven appended jamo.
     */
    public static String getExtraKeys(Language locale, boolean firstLow) {
        String ret = "";
        if (Language.Italiano == locale) {
            ret = "ÒÓÙÚ";
        } else if (Language.Francais == locale) {
            ret = "ËÎÏÔÛÙÜŸ";
        } else if (isKoreanOnly(locale)) {
            ret = "ㅖ";
        } else if (Language.Chezh == locale) {
            ret = "ŇÓŘŠŤÚŮÝŽ";

        } else if (Language.Polska == locale) {
            ret = "ŚŹŻ";
        }
        if (Language.IndiaHindi == locale) {
            // The Indic cases skip the general lowering and return the stored letters from index
            // 31 on, followed by the extra set. substring(31) throws
            // StringIndexOutOfBoundsException if the stored string is shorter than 31 characters.
            if (firstLow)
                return IndicLayouts.hindiLower.substring(31, IndicLayouts.hindiLower.length()) + IndicLayouts.hindiLowerExtra;
            else
                return IndicLayouts.hindiUpper.substring(31, IndicLayouts.hindiUpper.length()) + IndicLayouts.hindiUpperExtra;
        } else if (Language.IndiaGujarati == locale) {
            if (firstLow)
                return IndicLayouts.gujaratiLower.substring(31, IndicLayouts.gujaratiLower.length()) + IndicLayouts.gujaratiLowerExtra;
            else
                return IndicLayouts.gujaratiUpper.substring(31, IndicLayouts.gujaratiUpper.length()) + IndicLayouts.gujaratiUpperExtra;
        }

        // Any other locale has no extra keys and gets the empty string. The empty check comes
        // before the lowering, so nothing is lowered in that case.
        if (ret.isEmpty())
            return "";

        if (firstLow) {
            return ret.toLowerCase();
        }
        return ret;
    }

    /**
     * Key sets that mix letters with punctuation marks.
     */
    public static String getPunctuationKeys(final Language locale, boolean firstLow) {
        // Each language has one fixed string, independent of typeX, that mixes letters with '.',
        // ',', '!' or '?'. When isSpeechGoogle() holds, and in most cases emoji as well, one mark
        // is dropped. For example, the default set has 29 characters, and 28 once the ',' goes.
        // Tatar does not drop its '.' but moves it after "ЯСИҖЮ", so its length stays the same.
        if (Language.Russian == locale)
            return "ЙУЕГЩХЦКНШЗЪФВПОДЭЫАРЛЖ.ЯСИЬЮЁЧМТБ,";
        else if (Language.Deutsch == locale)
            return "QETUOÜWRZIPADGJLÄSFHKÖYCBMß.XVN,";
        else if (Language.Francais == locale)
            return "AETUOZRYIPQDGJLSFHKMWCBÙ" + (KeyboardSettings.isSpeechGoogle() && KeyboardSettings.emoji ? "" : ".") + "XVN,!";
        else if (Language.Espanol == locale)
            return "QETUOWRYIPADGJLSFHKÑZCBM" + (KeyboardSettings.isSpeechGoogle() && KeyboardSettings.emoji ? "" : ".") + "XVN";
        else if (Language.Portugale == locale)
            return "QETUOWRYIPADGJLSFHKÇZCBM" + (KeyboardSettings.isSpeechGoogle() && KeyboardSettings.emoji ? "" : ".") + "XVN,";
        else if (Language.Svenska == locale)
            return "QETUOÅWRYIPADGJLÄSFHKÖZCBM.,XVN!?";
        else if (Language.Danish == locale)
            return "QETUOÅWRYIPADGJLØSFHKÆZCBM.,XVN!";
        else if (Language.Chezh == locale)
            return "QETUOÚWRZIPADGJL.SFHKŮYCBM,!XVN?";
        else if (Language.Turkish == locale) {
            // Turkish is written out in lower case, because lowering "İ" with toLowerCase outside
            // a Turkic locale does not give "i" as a single character.
            if (firstLow)
                return "qetuoğwryipüadgjlısfhkş.zcbmç,xvnö!?";
            return "QETUOĞWRYIPÜADGJLİSFHKŞ.ZCBMÇ,XVNÖ!?";
        } else if (Language.Ukrainian == locale)
            return "ЙУЕГЩХЦКНШЗЇФВПОДЄ\u0406АРЛЖҐЯСИЬЮ.ЧМТБ,!";
        else if (Language.Belorussian == locale)
            return "ЙУЕГЎХЦКНШЗЪФВПОДЭЫАРЛЖ.ЯС\u0406ЬЮ,ЧМТБ!?";
        else if (Language.Kazakh == locale)
            return "ЙУЕГЩХҚЦКНШЗЪФВПОДЭӨЫАРЛЖ.ЯСИЬЮҺ,ЧМТБЁ" + (KeyboardSettings.isSpeechGoogle() && KeyboardSettings.emoji ? "" : "!") + "Ә\u0406ҢҒҮҰ";
        else if (Language.Kyrgyz == locale)
            return "ЙУЕГЩХЦКНШЗЪФВПОДЭЫАРЛЖ.ЯСИЬЮЁЧМТБ,?ӨҢҮ!';";
        else if (Language.Latvian == locale)
            return "ŪJMNĒŽGRVZČHŠSLAE´UIDTC.ŅĪPĀFBKOĻĶ,";
        else if (Language.Lithuanian == locale)
            return "QETUOĄČWRYIPĘADGJLĖĮSFHKŠŲZCBM.ŪŽXVN,!?";
        else if (Language.Estonian == locale)
            return "QETUOÜWRYIPÕADGJLÄSFHKÖ'ZCBMXVN.,!?";
        else if (Language.Azerbaijan == locale)
            return firstLow ? "qetuoöüryipğadgjləsfhkı.zcbmş,xvnç!?" : "QETUOÖÜRYİPĞADGJLƏSFHKI.ZCBMŞ,XVNÇ!?";
        else if (Language.Turkmen == locale)
            return "ÄETUOŇWRYIPÖADGJLŞSFHK.,ŽÜÝN!?ZÇBM-";
        else if (Language.Tajik == locale)
            return "\u0419\u0423\u0415\u0413\u04b2\u0425\u0492\u049a\u041a\u041d\u0428\u0417\u042a\u0424\u0412\u041f\u041e\u0414\u042d\u04ee\u04b6\u0410\u0420\u041b\u0416.\u0401\u0427\u041c\u0422\u0411,!\u042f\u0421\u0418\u04e2\u042e?";
        else if (Language.Romanian == locale)
            return "QETUO\u0102WRZIP\u00ceADGJL\u0162SFHK\u015e\u00c2YCBM.,XVN!?";
        else if (Language.Tatar == locale)
            return "\u0419\u0423\u0415\u0413\u04d8\u0425\u04e8\u041a\u041d\u0428\u0417\u04ae\u0424\u0412\u041f\u041e\u0414\u042d\u042b\u0410\u0420\u041b\u04a2\u04ba\u0490\u0427\u041c\u0422\u0411" + (KeyboardSettings.isSpeechGoogle() ? "" : ".") + "ЯСИҖЮ" + (KeyboardSettings.isSpeechGoogle() ? "." : "") + ",!";
        else if (Language.Bashkir == locale)
            return "ЙУЕГЩХҢЦКНШЗЪФВПОДЭӘЫАРЛЖҮЯСИЬЮ.ЁЧМТБ,ӨҠҒҪҘҺ?";
        else if (Language.Serbian == locale)
            return "\u0409\u0415\u0422\u0423\u041e\u0428\u040a\u0420\u0417\u0418\u041f\u0402\u0410\u0414\u0413\u0408\u041b\u040b\u0421\u0424\u0425\u041a\u0427\u0416\u0405\u0426\u0411\u041c.,\u040f\u0412\u041d!?'";
        else if (Language.Armenian == locale)
            return "\u053d\u0537\u054f\u0538\u0548\u0549\u0552\u0550\u0535\u053b\u054a\u054b\u0531\u0534\u0554\u0543\u053c\u0553\u054d\u0556\u0540\u053f\u0539'\u0536\u0533\u0532\u0544\u0542.\u0551\u054e\u0546\u0547\u053e\u0541\u0545\u0555\u054c\u053a" + (KeyboardSettings.isSpeechGoogle() && KeyboardSettings.emoji ? "" : "!");
        else
            return "QETUOWRYIPADGJLSFHK.ZCBM" + (KeyboardSettings.isSpeechGoogle() && KeyboardSettings.emoji ? "" : ",") + "XVN!";
    }

    /**
     * True only for Korean with both fullKeyboard and qwertyLayout off.
     */
    public static boolean isKoreanOnly(final Language locale) {
        return (Language.Korean == locale) && !(KeyboardSettings.fullKeyboard || KeyboardSettings.qwertyLayout);
    }

    public static boolean hasCompactLayout() {
        // Switches on the global KeyboardSettings.language and returns true only for the languages
        // listed. Hebrew, Arabic, Georgian, Korean, the Indic languages and any language not
        // listed return false. A null language makes the switch throw NullPointerException.
        switch (KeyboardSettings.language) {
            case Russian:
            case Belorussian:
            case Deutsch:
            case Italiano:
            case English:
            case Polska:
            case Francais:
            case Espanol:
            case Portugale:
            case Svenska:
            case Danish:
            case Chezh:
            case Turkish:
            case Ukrainian:
            case Kazakh:
            case Armenian:
            case Kyrgyz:
            case Latvian:
            case Lithuanian:
            case Estonian:
            case Azerbaijan:
            case Turkmen:
            case Tajik:
            case Romanian:
            case Tatar:
            case Bashkir:
            case Serbian:
            case Dutch:
                return true;
        }
        return false;
    }

    /**
     * Places each letter of strLang where the matching letter of strEn0 stands in strEn1.
     */
    public static String resizeKeys(String strEn0, String strEn1, String strLang) {
        // Any characters of strLang beyond the length of strEn0 are cut off into clip and later
        // appended after the mapped part in their original order. Example: with 26 reference
        // letters and a 27-character Hebrew string, one character is clipped.
        String clip = "";
        if (strLang.length() > strEn0.length()) {
            clip = strLang.substring(strEn0.length());
            strLang = strLang.substring(0, strEn0.length());
        }

        // This check runs after clipping, so a strLang shorter than strEn0, or a row of a
        // different length, gives "". Getting an empty string back means the inputs did not line
        // up.
        if (strEn0.length() != strEn1.length() || strEn0.length() != strLang.length()) {
            if (MainActivity.enabled)
                Log.e(MainActivity.screenName, "resizeQwerty failed: strEn0.length()=" + strEn0.length() + ", strEn1.length()=" + strEn1.length() + ", strLang.length()=" + strLang.length());
            return "";
        }
        // The buffer is filled with spaces so that setCharAt can write at any index. If strEn0
        // held a letter twice, indexOf would give the same index both times and one space would be
        // left in the result.
        StringBuffer sb = new StringBuffer(strLang.length());
        for (int i = 0; i < strLang.length(); i++) {
            sb.append(' ');
        }

        for (int i = 0; i < strEn0.length(); i++) {
            char c = strEn0.charAt(i);
            // strEn1 must contain every letter of strEn0, or the method returns "". indexOf finds
            // the first occurrence. Example: strEn0 "AB", strEn1 "BA" and strLang "xy" put x at
            // index 1 and y at index 0.
            int index = strEn1.indexOf(c);
            if (index < 0)
                return "";
            sb.setCharAt(index, strLang.charAt(i));
        }
        // Continuing the example, "AB", "BA" and "xyz" clip off "z" and produce "yx" + "z", which
        // is "yxz".
        return sb.toString() + clip;
    }

    /**
     * russian true gives the 33 Russian letters and false gives the Ukrainian set. countX 4 to 7
     * selects an arrangement, and upCase picks between two orders, not the case. All results are
     * upper case.
     */
    public static String getCyrillicRow(boolean russian, int countX, boolean upCase) {
        // Each Ukrainian string is the Russian string for the same countX and upCase, with Ъ, Ы, Э
        // and Ё replaced at the same positions by four Ukrainian letters. Every string therefore
        // holds 33 characters.
        if (russian) {
            if (countX == 4) {
                if (upCase) {
                    return "ЙКГЗЦЕШХУНЩЪЫПЛЭФВРДСАОЖЯМТБЧИЬЮЁ";
                } else {
                    return "ЙКГЪЦЕШУНЩХФАЗЫПЛЖВРДЯМОЭЧИЬСТБЮЁ";
                }
            }
            if (countX == 5) {
                if (upCase) {
                    return "ЙУЕШХЦКНЩЪФВРГЗЫАОДЭЯЧПЛЖМТЬБЮСИЁ";
                } else {
                    return "ЙУНЩЪЦКГЗФЫЕШХАРЛЖВПОДЭЧМТБЯСИЬЮЁ";
                }
            }
            if (countX == 6) {
                if (upCase) {
                    return "ЙУЕГЩХЦКНШЗЪФВПОДЭЫАРЛЖЮЯСИТЬБЧМЁ";
                } else {
                    return "ЙУЕГЩЪЦКНШЗФВПОДХЫАРЛЖЯСИЬЮЭЧМТБЁ";
                }
            }
            if (countX == 7) {
                if (upCase) {
                    return "ЁЙУЕГЩХЫЦКНШЗЪФВАПРЛЖЧМТБОДЭЯСИЬЮ";
                } else {
                    return "ЁЦКНШЗЪЙУЕГЩХФЫВПОДЭЧМАРЛЖЯСИТЬБЮ";
                }
            }
        } else {
            if (countX == 4) {
                if (upCase) {
                    return "ЙКГЗЦЕШХУНЩЇIПЛЄФВРДСАОЖЯМТБЧИЬЮҐ";
                } else {
                    return "ЙКГЇЦЕШУНЩХФАЗIПЛЖВРДЯМОЄЧИЬСТБЮҐ";
                }
            }
            if (countX == 5) {
                if (upCase) {
                    return "ЙУЕШХЦКНЩЇФВРГЗIАОДЄЯЧПЛЖМТЬБЮСИҐ";
                } else {
                    return "ЙУНЩЇЦКГЗФIЕШХАРЛЖВПОДЄЧМТБЯСИЬЮҐ";
                }
            }
            if (countX == 6) {
                if (upCase) {
                    return "ЙУЕГЩХЦКНШЗЇФВПОДЄIАРЛЖЮЯСИТЬБЧМҐ";
                } else {
                    return "ЙУЕГЩЇЦКНШЗФВПОДХIАРЛЖЯСИЬЮЄЧМТБҐ";
                }
            }
            if (countX == 7) {
                if (upCase) {
                    return "ҐЙУЕГЩХIЦКНШЗЇФВАПРЛЖЧМТБОДЄЯСИЬЮ";
                } else {
                    return "ҐЦКНШЗЇЙУЕГЩХФIВПОДЄЧМАРЛЖЯСИТЬБЮ";
                }
            }
        }
        // This is reached for any countX outside 4 to 7, and then returns the Russian row even
        // when russian is false.
        return "ЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮЁ";

    }

}
