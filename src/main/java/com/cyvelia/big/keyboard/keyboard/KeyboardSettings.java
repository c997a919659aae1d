/*
 * Holds the keyboard's settings as public static fields that the rest of the keyboard reads
 * directly, seeded with defaults in their initializers. loadPreferences overwrites them from the
 * default SharedPreferences and from AppPref, and tracks in a local flag whether any value that
 * shapes the key layout changed; if so it copies KeyboardState.keyRowCount into lastRowCount. The
 * input-type predicates all test inputType, while updateCustomThemes, setWindowedHeight and
 * markDictionaryLoaded write single values back to preferences.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.InputType;

import com.common.module.storage.AppPref;
import com.cyvelia.big.keyboard.activities.MainActivity;
import com.cyvelia.big.keyboard.keyboard.compose.ChineseComposition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public class KeyboardSettings
{
    public static boolean dormantFlag = false;
    public static boolean idleFlag = false;
    public static boolean defaultOnFlag = true;
    public static boolean qwertyLayout = true;
    public static boolean enabledByDefault = true;

    public static boolean activeByDefault = true;
    /**
     * Default key color; loadPreferences replaces it with prefKeyColor and treats a change as a
     * layout change.
     */
    public static int keyColor = 0xFF460515;
    public static boolean landscapeMode = true;
    public static int keyboardType = 1;
    public static String lastLanguage = "";
    public static int keyShape;
    public static boolean lemmaOn = false;

    public static boolean dictionaryLoaded = false;

    public static String locale = "en";


    public static int customThemeCount = 0;
    public static int themeStride = 7;
    public static int windowedHeightLandscape = 0;
    public static int windowedHeightPortrait = 0;
    public static boolean autoCapitalization = true;
    public static int adsBackColor = 0xFFA2B0B6;
    public static int backColor = 0xFFFFEAEA;
    public static int backgroundColor = 0xFFF3C9C9;
    public static int backgroundColor2 = 0xFFFFFFFF;
    public static int blinkColor = -2083143202;
    public static int lineColor = 0xFFF3C9C9;
    public static boolean localeSupported = false;
    public static int depLineColor = 0xFF000000;
    public static boolean capitalLetter = true;
    public static boolean firstStartAnimation = false;
    public static int fontAdsColor = -1814289891;
    public static boolean hasIndentKeyboard = true;
    public static boolean highlightKey = true;
    public static int defaultLevel = 2;
    public static int inactiveKeyBackColor = 0xFF310C0C;
    public static int initHeightPercent = 0;
    public static boolean initStartSettings = false;
    /**
     * An android.text.InputType value; isCapWordsInput, isEmailInput, isPasswordInput and
     * isTextInput all derive from it.
     */
    public static int inputType = 0;

    public static boolean emoji = true;


    public static boolean firstLaunch = true;



    public static boolean inactiveFlag = false;
    public static Language language = Language.English;
    public static List<String> locales = Arrays.asList("ru", "en");
    /**
     * Null until loadPreferences fills it, so isLocaleSupported needs loadPreferences to have run.
     */
    public static List<String> supportedLocales = null;
    /**
     * Set to KeyboardState.keyRowCount by loadPreferences only when a layout-affecting setting
     * changed.
     */
    public static int lastRowCount = 0;
    public static boolean standbyFlag = false;
    public static boolean newGraphics = false;
    public static boolean roundedCornersType3 = false;
    public static boolean sound = false;
    public static boolean prediction = true;
    public static int pressBackColor = 0xFF6E7478;
    public static String price = null;
    public static boolean promoActivated = false;
    public static int radiusCorners = 200;
    public static int roundedCornersValue = 0;
    public static int secondKeyColor = 0xFFFEFEEE;
    public static boolean standbyOnFlag = true;


    public static ExtraCharType extraCharType = ExtraCharType.numberType;
    public static int predCharType = 0;
    public static boolean useAltKeyboard = false;
    public static boolean altKeyboardByOrientation = false;
    public static boolean labelsOnly = false;
    public static boolean shortKanaRows = false;
    public static boolean punctuationMode = false;
    public static boolean fullKeyboard = false;
    public static int imeOptions = 0;
    public static boolean capitalizeOnStart = false;
    public static boolean isLandscape = false;
    public static int redrawCountdown = 0;
    public static boolean flagE = false;
    public static boolean flagD0 = false;
    public static boolean forceWindowed = false;
    public static boolean shiftEnabled = true;
    public static boolean compactLanguageLayout = false;
    public static int keyLabelStyle = 0;
    public static boolean extendedKeysEnabled = true;
    public static boolean hexLayout = false;
    public static boolean windowModeLocked = false;
    public static int layoutMode = 0;
    public static boolean showSuggestions = false;
    public static AlternatesMode longPressMode = AlternatesMode.Hold;

    public enum AlternatesMode
    {
        LongPress,
        Hold
    }

    public static boolean isPortrait()
    {
        return !isLandscape;
    }

    // Nothing in this program turns these on.
    public static boolean autoCapAfterSpace()
    {
        return false;
    }

    public static boolean startsLowerCase()
    {
        return false;
    }

    /**
     * An int wrapper with three shared instances: 0 for none, 1 for numbers, 2 for symbols.
     * fromValue hands back one of these instances rather than a new one.
     */
    public static class ExtraCharType extends ValueHolder
    {
        public static ExtraCharType symbolType = new ExtraCharType(2);
        public static ExtraCharType numberType = new ExtraCharType(1);
        public static ExtraCharType noneType = new ExtraCharType(0);

        ExtraCharType(int value)
        {
            super(value);
        }

        /**
         * Any value other than 1 or 2, such as 7 or -1, maps to noneType.
         */
        public static ExtraCharType fromValue(int value)
        {
            if (value == numberType.getValue()){
                return numberType;
            }
            if (value == symbolType.getValue()){
                return symbolType;
            }
            return noneType;
        }
    }

    public static boolean showedBuyDialog = false;

    public static int soundValue = 50;

    public static boolean speechGoogle = false;
    public static boolean startAnimation = false;
    public static int style = 0;

    public static int sysBackColor = 0xFF816D90;
    public static int textColor = 0xFFA21EBD;
    public static int theme = 0;
    public static boolean vibration = false;
    public static int vibrationValue = 30;
    /**
     * isNotFullScreen compares this against FullScreen only; every other mode counts as not full
     * screen.
     */
    public static SoftKeyboard.WindowMode windowMode = SoftKeyboard.WindowMode.NormalWindowed;
    // The long-press delay in ms, set by the long-touch slider.
    public static int longPressDelay = 500;
    public static int keyFontHeightFactor = 100;
    public static int bitmapShape = 1;
    public static boolean boldType = true;
    /**
     * Flat list of theme colors, six ints per custom theme, so theme r occupies indices r*6 to
     * r*6+5.
     */
    public static ArrayList<Integer> customThemes = new ArrayList<Integer>();
    public static boolean newColors = false;
    public static KeyboardState.KeyboardType layoutState = null;
    public static boolean keyboardSize = true;
    public static List<List<Integer>> customThemeRows = new ArrayList<>();


    public static boolean isFeatureDisabled()
    {
        return false;
    }

 

    /**
     * Replaces the six entries of theme row with colors[0..5] and keeps the rest; colors needs six
     * entries when row is within range, while a row past the end changes nothing. With 12 entries
     * and row 1, indices 6 to 11 are replaced. The list is saved as comma-joined ints with a
     * trailing comma, which StringTokenizer in loadPreferences skips, and the count is written as
     * size / 6 with a synchronous commit.
     */
    public static void updateCustomThemes(int row, List<Integer> colors)
    {
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(MainActivity.getInstance());
        ArrayList<Integer> result = new ArrayList<Integer>();
        int colorPos = 0;
        for (int i = 0; i < customThemes.size(); i++) {
            if ((row*6<=i) && (i<(row+1)*6)){
                result.add(colors.get(colorPos));
                colorPos++;
            } else {
                result.add(customThemes.get(i));
            }

        }
        customThemes = result;

        StringBuilder stringBuilder = new StringBuilder() ;

        for (int i = 0; i < customThemes.size(); i++) {
            stringBuilder.append(customThemes.get(i));
            //delimiter
            stringBuilder.append(",");
        }
        customThemeCount = customThemes.size()/6;
        pref.edit().putInt("prefCountCustomThemes", customThemeCount).putString("prefCustomThemes",stringBuilder.toString()).commit();
    }


 

    /**
     * True when the caps-words flag bit is set, whatever the class or variation bits are.
     */
    public static boolean isCapWordsInput()
    {
        return (inputType & InputType.TYPE_TEXT_FLAG_CAP_WORDS) != 0;
    }
    
    /**
     * Compares locale against supportedLocales, which loadPreferences fixes to ru and en.
     */
    public static boolean isLocaleSupported()
    {
        if (KeyboardSettings.supportedLocales.contains(locale)){
            return true ;
        }
        return false;
    }

 

    /**
     * Compares the whole value, so 33 or 209 with any extra flag bit set does not count.
     */
    public static boolean isEmailInput()
    {
        return inputType == 33 || inputType == 209;
    }

    public static boolean isGujaratiLayout()
    {
        return language == Language.IndiaGujarati ;
    }

 

    /**
     * Lemma use needs all five: the switch on, the dictionary loaded, a non-fullscreen window, a
     * supported locale and a non-password field.
     */
    public static boolean canUseLemma()
    {
        return KeyboardSettings.lemmaOn && KeyboardSettings.dictionaryLoaded &&
                isNotFullScreen() && localeSupported && !isPasswordInput();
    }

 

    /**
     * Together the masks cover bits 0x10 to 0x80 plus 0x80000, so any one of them set gives true;
     * 33 (0x21) passes through its 0x20 bit, while 1 gives false.
     */
    public static boolean isTextInput()
    {
        return (inputType & 0x80) != 0 ||
                (inputType & 0x90) != 0 ||
                (inputType & 0x10) != 0 ||
                (inputType & 0xe0) != 0 ||
                (inputType & 0xd0) != 0 ||
                (inputType & 0x20) != 0 ||
                (inputType & 0xa0) != 0 ||
                (inputType & 0x80000) != 0;
    }

 

    /**
     * Exact match on two values, as in isEmailInput, so added flag bits make it false.
     */
    public static boolean isPasswordInput()
    {
        return inputType == 129 || inputType == 145;
    }

 

    public static boolean isSpeechGoogle() {
        return speechGoogle;
    }

 

    public static boolean isNotFullScreen()
    {
        return windowMode != SoftKeyboard.WindowMode.FullScreen;
    }

 

    /**
     * Reads every setting in a fixed order, and some steps rely on earlier ones, such as
     * localeSupported needing the new locale and supportedLocales. Layout-relevant values are
     * compared with the current field before it is overwritten, and any difference sets
     * recreateLayout. Integer.valueOf on string preferences throws NumberFormatException for
     * non-numeric text.
     */
    public static void loadPreferences(Context context) {
        boolean recreateLayout = false;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Read into a local first so the old keyboardType is still there for the comparison.
        int keyType = pref.getInt("keyboardType", 1);
        if (keyboardType != keyType){
            recreateLayout = true;
        }
        // Emptied here and refilled from prefCustomThemes further down.
        customThemes = new ArrayList<Integer>();
        firstLaunch = pref.getBoolean("prefFirstLaunch11", true);
        // First run only: the flag is written false so later calls skip this, together with a
        // version code and the launch time in seconds.
        if (firstLaunch){
            firstLaunch = false;
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("prefFirstLaunch11", firstLaunch);
            editor.putInt("prefVersionCode", 2);
            editor.putLong("firstLaunchTime", System.currentTimeMillis() / 1000);
            editor.commit();
        }
        initStartSettings = pref.getBoolean("prefInitStartSettings", false);

        keyboardType = keyType;
        keyFontHeightFactor = pref.getInt("prefKeyFontHeightFactor", keyFontHeightFactor);
        bitmapShape = pref.getInt("prefBitmapShape", 1);
        boldType = AppPref.getInstance(context).getValue("BOLD_TYPE", false);
        keyboardSize = AppPref.getInstance(context).getValue("KEYBOARD_SIZE", true);
        highlightKey = AppPref.getInstance(context).getValue("HIGH_LIGHT_KEY", true);
        autoCapitalization = AppPref.getInstance(context).getValue("AUTO_CAPITALIZATION", false);
        emoji = AppPref.getInstance(context).getValue("EMOJI", true);
        prediction = pref.getBoolean("prefPred", true);
        lemmaOn = pref.getBoolean("prefLemmaOn", false);
        useAltKeyboard = pref.getBoolean("prefUseAltKeyboard", false);
        altKeyboardByOrientation = pref.getBoolean("prefAltKeyboardByOrientation", false);
        predCharType = Integer.valueOf(pref.getString("prefShowPredCharType", "0"));
        dictionaryLoaded = pref.getBoolean("prefLoadedPrewDictionary", false);
        startAnimation = pref.getBoolean("prefStartAnimation", true);
        firstStartAnimation = pref.getBoolean("prefFisrtStartAnimation", false);
        price = pref.getString("prefPrice", null);
        hasIndentKeyboard = pref.getBoolean("prefHasIndentKeyboard", true);
        initHeightPercent = pref.getInt("prefInitHeightPer", 0);
        // With both animation flags off, firstStartAnimation is forced on and saved, so later
        // loads skip this block.
        if ((!KeyboardSettings.firstStartAnimation) && (!KeyboardSettings.startAnimation)){
            SharedPreferences localSharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(context);
            KeyboardSettings.firstStartAnimation = true;
            localSharedPreferences2.edit().putBoolean("prefFisrtStartAnimation", true).commit();
        }

        customThemeCount = pref.getInt("prefCountCustomThemes", 0);
        // With no stored themes, ThemeManager.rebuildCustomThemes runs and the count is read a
        // second time rather than reusing the first value.
        if (customThemeCount == 0){
            ThemeManager.rebuildCustomThemes();
        }

        customThemeCount = pref.getInt("prefCountCustomThemes", 0);

        String str2 = pref.getString("prefCustomThemes", "");
        StringTokenizer stringTokens = new StringTokenizer(str2,",");
        // Takes at most customThemeCount * 6 tokens; a shorter string leaves the list short, and a
        // non-integer token throws NumberFormatException.
        for (int i = 0; i < customThemeCount*6; i++) {
            if(stringTokens.hasMoreTokens()){
                customThemes.add(Integer.parseInt(stringTokens.nextToken()));
            }
        }

        speechGoogle = pref.getBoolean("prefSpeechGoogle", false);

        // Only the stored string "1" means qwerty, and "1" is also the default when nothing is
        // stored.
        boolean qwerty = pref.getString("prefKeyboardQwerty", "1").equals("1");
        if (qwerty != KeyboardSettings.qwertyLayout){
            recreateLayout = true;
        }

        qwertyLayout = qwerty;
        int styleType = Integer.valueOf(pref.getString("prefStyle", "0"));
        if (styleType != KeyboardSettings.style){
            recreateLayout = true;
        }
        KeyboardSettings.style = styleType;
        boolean flag1 = pref.getBoolean("prefNewGraphics", false);
        if (KeyboardSettings.newGraphics != flag1){
            KeyboardSettings.newGraphics = flag1;
            recreateLayout = true;
        }

        newColors = pref.getBoolean("prefIsNewColors", false);
        if (!newColors){
            ThemeManager.migrateThemeColors(pref);
        } else {
            ThemeManager.loadThemeColors(pref);
        }

        theme = Integer.valueOf(pref.getString("prefTheme", "0")).intValue();


        String localesString = pref.getString("prefLocaleList", "en");
        locales = new ArrayList<String>();
        // The locale list is stored as one string split on ';', so "en;ru" gives [en, ru].
        for (String l: localesString.split(";")) {
            locales.add(l);
        }
        String oldLocale = locale;
        String supportedLocalesString = "ru;en";
        supportedLocales = new ArrayList<String>();
        for (String l: supportedLocalesString.split(";")) {
            supportedLocales.add(l);
        }
        lastLanguage = pref.getString("lastLanguage", "");
        String newLocale = "";
        // contains runs on the raw string, not the list, so a lastLanguage of "zh-tw" also matches
        // a list holding only "zh-tw-ci".
        if ((!lastLanguage.isEmpty())&&(localesString.contains(lastLanguage))){
            newLocale = lastLanguage;
        }
        // Otherwise the last non-"en" entry wins, so [en, ru, de] gives de, and a list of only
        // "en" gives en.
        if (newLocale.isEmpty()) {
            boolean onlyEnglish = true;
            for (int i = 0; i < locales.size(); i++) {
                if (!locales.get(i).equals("en")) {
                    onlyEnglish = false;
                    newLocale = locales.get(i);
                }
            }
            if (onlyEnglish) {
                newLocale = "en";
            }
        }
        // A non-empty value from getForcedLocale overrides both choices above.
        String forcedLocale = getForcedLocale();
        if (!forcedLocale.isEmpty()){
            newLocale = forcedLocale;
        }
        locale = newLocale;
        // A changed locale marks the layout for recreation; language is derived from locale on the
        // next line.
        if (!locale.equals(oldLocale)){
            recreateLayout = true;
        }
        language = LanguageChecks.fromLocaleCode(locale);
        landscapeMode = AppPref.getInstance(context).getValue("LANDSCAPE_MODE", true);
        sound = AppPref.getInstance(context).getValue("SOUND", true);
        vibration = AppPref.getInstance(context).getValue("VIBRATION", false);
        vibrationValue = AppPref.getInstance(context).getValue("VIBRATION_VALUE", 30);
        soundValue = AppPref.getInstance(context).getValue("SOUND_VALUE", 50);
        longPressDelay = AppPref.getInstance(context).getValue("LONG_TOUCH_VALUE", longPressDelay);

        radiusCorners = pref.getInt("prefRadiusCorners", 200);
        roundedCornersValue = Integer.valueOf(pref.getString("prefRoundedCorners", "0")).intValue();
        // Values 0 to 2 are used directly as the key shape and also saved as prefLastShapeKeys; 3
        // and above take the shape from prefBitmapShape, and only 3 sets roundedCornersType3.
        if (roundedCornersValue < 3) {
            keyShape = roundedCornersValue;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("prefLastShapeKeys", keyShape).apply();
        } else {
            keyShape = pref.getInt("prefBitmapShape", 0);
        }
        roundedCornersType3 = roundedCornersValue == 3;


        int keybColor = pref.getInt("prefKeyColor", 0xFF000000);
        if (keybColor != keyColor){
             recreateLayout = true;
             keyColor = keybColor;
        }

        // Needs locale and supportedLocales from above, hence its place after them.
        localeSupported = isLocaleSupported();
        // Unlike the colors that follow, these three are taken without comparing, so changing only
        // them does not mark the layout for recreation.
        backgroundColor = pref.getInt("prefBackgroundColor", 0xFFD8DEDE);
        backgroundColor2 = pref.getInt("prefBackgroundColor2", 0xFF80DEEA);
        inactiveKeyBackColor = pref.getInt("prefInactiveKeyBackColor", 0xFFE8E8E8);
        showedBuyDialog = pref.getBoolean("prefshowedBuyDialog", false);

        int textColor2 = pref.getInt("prefTextColor", 0xFF510808);
        if (textColor2 != textColor){
            recreateLayout = true;
            textColor = textColor2;
        }

        int backColor2 = pref.getInt("prefBackColor", 0xFFFFFFFF);
        if (backColor2 != backColor){
            recreateLayout = true;
            backColor = backColor2;
        }

        int sysBackColor2 = pref.getInt("prefSysBackColor", 0xFF59A89D);
        if (sysBackColor2 != sysBackColor){
            recreateLayout = true;
            sysBackColor = sysBackColor2;
        }

        int lineColor2 = pref.getInt("prefLineColor", 0xFFD8DEDE);
        if (lineColor2 != lineColor){
            recreateLayout = true;
            lineColor = lineColor2;
        }

        int blinkColor2 = pref.getInt("prefBlinkColor", 0xFF666D7A);
        if (blinkColor2 != blinkColor){
            recreateLayout = true;
            blinkColor = blinkColor2;
        }

        int adsBackColor2 = pref.getInt("prefBackAdsColor", 0xFFFFFFFF);
        if (adsBackColor2 != adsBackColor){
            recreateLayout = true;
            adsBackColor = adsBackColor2;
        }

        int depLineColor2 = pref.getInt("prefDepLineColor", 0xFFDCDCDC);
        if (depLineColor2 != depLineColor){
            recreateLayout = true;
            depLineColor = depLineColor2;
        }

        int fontAdsColor2 = pref.getInt("prefFontAdsColor", 0xFF000000);
        if (fontAdsColor2 != fontAdsColor){
            recreateLayout = true;
            fontAdsColor = fontAdsColor2;
        }

        int pressBackColor2 = pref.getInt("prefPressBackColor", 0xFF95E18F);
        if (pressBackColor2 != pressBackColor){
            recreateLayout = true;
            pressBackColor = pressBackColor2;
        }

        int secondKeyColor2 = pref.getInt("prefSecondKeyColor", 0xFF000000);
        if (secondKeyColor2 != secondKeyColor){
            recreateLayout = true;
            secondKeyColor = secondKeyColor2;
        }

        // Reads this one setting through the SoftKeyboard instance rather than the context
        // argument.
        capitalLetter = AppPref.getInstance(SoftKeyboard.getInstance()).getValue("CAPITAL_LETTER", false);


        // fromValue runs only on a change, and an unknown number becomes noneType.
        int extraCharType2 = Integer.valueOf(pref.getString("prefShowExtraCharType", String.valueOf(ExtraCharType.numberType.getValue()))).intValue();
        if (extraCharType2 != extraCharType.getValue()){
            extraCharType = ExtraCharType.fromValue(extraCharType2);
        }

        // Loads Chinese composition data once per Chinese entry in the locale list, Cangjie for
        // the -ci codes and Pinyin for the others; other locales load nothing here.
        for(String localeLocal : locales){
            if (localeLocal.equals("zh-tw-ci")){
                ChineseComposition.loadLocaleData(Language.LocaleZhTW_CangjieInput);
            } else if (localeLocal.equals("zh-cn-ci")){
                ChineseComposition.loadLocaleData(Language.LocaleZhCN_CangjieInput);
            } else if (localeLocal.equals("zh-tw")){
                ChineseComposition.loadLocaleData(Language.LocaleZhTW_PinyinInput);
            } else if (localeLocal.equals("zh-cn")){
                ChineseComposition.loadLocaleData(Language.LocaleZhCN_PinyinInput);
            }
        }

        windowedHeightPortrait = pref.getInt("prefWindowedKeyboardHeightPortret", 0);
        windowedHeightLandscape = pref.getInt("prefWindowedKeyboardHeightLandscape", 0);

        promoActivated = pref.getBoolean("prefPromoActivated", false);

        // recreateLayout is not returned; its only effect is this copy of the current row count.
        if (recreateLayout){
            lastRowCount = KeyboardState.keyRowCount;
        }
    }

    /**
     * Clamps height to the range from smallKeyboardSize to maxKeyboardSize and stores it for the
     * current orientation only. min is applied before max, so if the small size exceeded the max,
     * the small size would win. With max 800 and small 300, 900 becomes 800 and 100 becomes 300.
     * Saved with apply, so the write is asynchronous.
     */
    public static void setWindowedHeight(Context context, int height)
    {
        int usedHeight = Math.max(Math.min(height, SoftKeyboard.maxKeyboardSize), SoftKeyboard.smallKeyboardSize);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

            windowedHeightLandscape = usedHeight;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("prefWindowedKeyboardHeightLandscape", windowedHeightLandscape).apply();
        } else {

            windowedHeightPortrait = usedHeight;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("prefWindowedKeyboardHeightPortret", windowedHeightPortrait).apply();
        }
    }


    /**
     * Sets the flag in memory and commits it synchronously, so canUseLemma sees it at once and
     * later loadPreferences calls read it back.
     */
    public static void markDictionaryLoaded(Context context)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        dictionaryLoaded = true;
        editor.putBoolean("prefLoadedPrewDictionary", true).commit();
    }

    /**
     * An empty result leaves the locale chosen by loadPreferences in place.
     */
    public static String getForcedLocale() {
        return "";

    }

 
}
