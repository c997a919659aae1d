/*
 * Answers questions about the language in the static KeyboardSettings.language: a yes/no check for
 * each language or group, the native display name of that language, the Language for a locale
 * code, and whether its letters fit on two 13-letter pages. Every method reads the setting at the
 * moment it is called and keeps nothing, so results follow any change to it straight away.
 */
package com.cyvelia.big.keyboard.keyboard;

import com.cyvelia.big.keyboard.keyboard.render.KeyboardLayouts;

public class LanguageChecks {

    /**
     * Single-language checks such as this one compare the setting with one constant by reference,
     * so a null setting makes each of them false.
     */
    public static boolean isRomanian()
    {
        return KeyboardSettings.language == Language.Romanian;
    }
    public static boolean isRussian()
    {
        return KeyboardSettings.language == Language.Russian;
    }
    public static boolean isSerbian()
    {
        return KeyboardSettings.language == Language.Serbian;
    }
    public static boolean isTajik()
    {
        return KeyboardSettings.language == Language.Tajik;
    }
    public static boolean isTatar()
    {
        return KeyboardSettings.language == Language.Tatar;
    }
    public static boolean isTurkish()
    {
        return KeyboardSettings.language == Language.Turkish;
    }
    public static boolean isTurkmen()
    {
        return KeyboardSettings.language == Language.Turkmen;
    }
    public static boolean isUkrainian()
    {
        return KeyboardSettings.language == Language.Ukrainian;
    }

    /**
     * 장착된 키보드에서 사용하는 언어명
     */
    public static String getDisplayName()
	{
		// Checked in sequence until a constant matches; all 40 Language constants have a name
		// here, so "?" is returned only when the setting is null.
		if (KeyboardSettings.language == Language.English) return "English";
		if (KeyboardSettings.language == Language.Deutsch) return "Deutsch";
		// The names are string literals returned as stored, so callers get the same interned
		// String on every call.
		if (KeyboardSettings.language == Language.Francais) return "Français";
		if (KeyboardSettings.language == Language.Espanol) return "Español";
		if (KeyboardSettings.language == Language.Italiano) return "Italiano";
		if (KeyboardSettings.language == Language.Russian) return "Русский";
		if (KeyboardSettings.language == Language.Kazakh) return "Қазақ";
		if (KeyboardSettings.language == Language.Danish) return "Dansk";
		if (KeyboardSettings.language == Language.Svenska) return "Svenska";
		if (KeyboardSettings.language == Language.Portugale) return "Português";		
		if (KeyboardSettings.language == Language.Korean) return "한국어";
		if (KeyboardSettings.language == Language.Chezh) return "Čeština";
		if (KeyboardSettings.language == Language.Polska) return "Polski";
		if (KeyboardSettings.language == Language.Turkish) return "Türkçe";
		if (KeyboardSettings.language == Language.Ukrainian) return "Українська";
		if (KeyboardSettings.language == Language.Belorussian) return "Беларуская";
		if (KeyboardSettings.language == Language.Bashkir) return "Башҡорт";
		if (KeyboardSettings.language == Language.Tatar) return "Татар";
		if (KeyboardSettings.language == Language.Dutch) return "Nederlands";
		if (KeyboardSettings.language == Language.Lithuanian) return "Lietùvių";
		if (KeyboardSettings.language == Language.Latvian) return "Latviešu";
		if (KeyboardSettings.language == Language.Estonian) return "Eesti";

        if (KeyboardSettings.language == Language.Azerbaijan) return "Azərbaycan";
        if (KeyboardSettings.language == Language.Turkmen) return "Türkmen";
        if (KeyboardSettings.language == Language.Tajik) return "Тоҷикӣ";
        if (KeyboardSettings.language == Language.Romanian) return "Română";
        if (KeyboardSettings.language == Language.Serbian) return "Српски ";
		
		if (KeyboardSettings.language == Language.Georgian) return "ქართული";
		if (KeyboardSettings.language == Language.Armenian) return "հայերեն";
		if (KeyboardSettings.language == Language.Kyrgyz) return "Кыргыз";

		if (KeyboardSettings.language == Language.Hebrew) return "עברית";
		if (KeyboardSettings.language == Language.Arabic) return "العربية";
		
		if (KeyboardSettings.language == Language.IndiaHindi) return "हिन्दी";
		if (KeyboardSettings.language == Language.IndiaGujarati) return "ગુજરાતી કીબોર્ડ";
		
		if (KeyboardSettings.language == Language.JapanHiragana) return "日本語 (平仮名)";
		if (KeyboardSettings.language == Language.JapanKatakana) return "日本語 (カタカナ)";
		
		if (KeyboardSettings.language == Language.LocaleZhTW_CangjieInput) return "中文(繁體)倉頡";
		if (KeyboardSettings.language == Language.LocaleZhCN_CangjieInput) return "中文(简体)倉頡";
		
		if (KeyboardSettings.language == Language.LocaleZhTW_PinyinInput) return "中文(繁體)拼音";
		if (KeyboardSettings.language == Language.LocaleZhCN_PinyinInput) return "中文(简体)拼音";
		
		return "?";
	}
	/**
     * locale code에 따라 Language(언어명) 반환
     */
    public static Language fromLocaleCode(String localeCode) {
		// Matching is exact and case-sensitive on the whole string, so "en", "EN", "fr-FR" or any
		// unlisted code gives English; "zh-tw-ci" and "zh-tw" are distinct codes and neither
		// matches the other as a prefix; "ja" and "ja-h" both give Hiragana; a null code throws
		// NullPointerException.
		Language newLang = Language.English;
		// In the else-if chain the first equal code wins and the rest are skipped; no code appears
		// twice, so the order does not change the result.
		if (localeCode.equals("fr")) {
			newLang = Language.Francais;
	 	}
		else
		if (localeCode.equals("it")) {
			newLang = Language.Italiano;
	 	}
		else
		if (localeCode.equals("es"))
			newLang = Language.Espanol;
		else
		if (localeCode.equals("de"))
			newLang = Language.Deutsch;
		else
	  	if (localeCode.equals("ko"))
	  		   newLang = Language.Korean;
		else
		if (localeCode.equals("sv"))
			newLang = Language.Svenska;		
		else
		if (localeCode.equals("da"))
			newLang = Language.Danish;		
		else
		if (localeCode.equals("pt"))
			newLang = Language.Portugale;
		else	
		if (localeCode.equals("cs"))
			newLang = Language.Chezh;
		else
		if (localeCode.equals("pl"))
			newLang = Language.Polska;

		else if (localeCode.equals("tr"))
			newLang = Language.Turkish;
        else if (localeCode.equals("uk"))
            newLang = Language.Ukrainian;
        else if (localeCode.equals("he"))
            newLang = Language.Hebrew;
        else if (localeCode.equals("ar"))
            newLang = Language.Arabic;

        else if (localeCode.equals("ka"))
            newLang = Language.Georgian;
        else if (localeCode.equals("be"))
            newLang = Language.Belorussian;
        else if (localeCode.equals("tt"))
            newLang = Language.Tatar;
        else if (localeCode.equals("ba"))
            newLang = Language.Bashkir;
        else if (localeCode.equals("hy"))
            newLang = Language.Armenian;

        else if (localeCode.equals("ky"))
            newLang = Language.Kyrgyz;
		else if (localeCode.equals("lv"))
			newLang = Language.Latvian;

		else if (localeCode.equals("lt"))
			newLang = Language.Lithuanian;
		else if (localeCode.equals("et"))
			newLang = Language.Estonian;

        else if (localeCode.equals("az"))
            newLang = Language.Azerbaijan;
        else if (localeCode.equals("tk"))
            newLang = Language.Turkmen;
        else if (localeCode.equals("tg"))
            newLang = Language.Tajik;
        else if (localeCode.equals("ro"))
            newLang = Language.Romanian;
		else if (localeCode.equals("sr"))
			newLang = Language.Serbian;

		else if (localeCode.equals("nl"))
			newLang = Language.Dutch;
		else if (localeCode.equals("hi"))
			newLang = Language.IndiaHindi;
		else if (localeCode.equals("gu"))
			newLang = Language.IndiaGujarati;
		else if (localeCode.equals("ja") || localeCode.equals("ja-h"))
			newLang = Language.JapanHiragana;
		else if (localeCode.equals("ja-k"))
			newLang = Language.JapanKatakana;

	    else if (localeCode.equals( "ru"))
	        newLang = Language.Russian;
		else if (localeCode.equals( "kk"))
			newLang = Language.Kazakh;

	    else if (localeCode.equals( "zh-tw-ci"))
	        newLang = Language.LocaleZhTW_CangjieInput;
	    else if (localeCode.equals( "zh-cn-ci"))
	        newLang = Language.LocaleZhCN_CangjieInput;
	    
	    else if (localeCode.equals( "zh-tw"))
	        newLang = Language.LocaleZhTW_PinyinInput;	    
	    else if (localeCode.equals( "zh-cn"))
	        newLang = Language.LocaleZhCN_PinyinInput;
	    
		// Every constant except English is reached by at least one listed code; English comes only
		// from this default.
		return newLang;
	}
	/**
     * 키보드가 아랍어 키보드인가?
     */
	public static boolean isArabic()
	{
		return KeyboardSettings.language == Language.Arabic;
	}
	public static boolean isArmenian()
	{
		return KeyboardSettings.language == Language.Armenian;
	}
    public static boolean isAzerbaijan()
    {
        return KeyboardSettings.language == Language.Azerbaijan;
    }
    public static boolean isBashkir()
    {
        return KeyboardSettings.language == Language.Bashkir;
    }
    public static boolean isBelorussian()
    {
        return KeyboardSettings.language == Language.Belorussian;
    }
	/**
     * 키보드가  체크 언어 키보드인가?
     */
	public static boolean isCzech()
	{
		return KeyboardSettings.language == Language.Chezh;
	}

	/**
     * 장착된 키보드의 언어가 중국어인가?
     */
	public static boolean isChinese() {
		// Delegates to isChineseLanguage, so the same four-constant test can also be applied to
		// any Language, not only the current setting.
		return isChineseLanguage(KeyboardSettings.language);
	}
	
	/**
     * 대상언어가 중국어인가?
     */
	public static boolean isChineseLanguage(Language lang) {
		// The two Cangjie and two Pinyin constants count; any other value, null included, gives
		// false.
		return lang == Language.LocaleZhTW_CangjieInput
				|| lang == Language.LocaleZhCN_CangjieInput
				|| lang == Language.LocaleZhTW_PinyinInput
				|| lang == Language.LocaleZhCN_PinyinInput;
	}

    /**
     * 키보드가 영어 키보드인가?
     */
    public static boolean isEnglish() {
        return KeyboardSettings.language == Language.English;
    }
    public static boolean isEstonian()
    {
        return KeyboardSettings.language == Language.Estonian;
    }
    /**
     * 키보드가  환경설정에서 언어 값이 Francais 일경우
     */
	public static boolean isFrench()
	{
		return KeyboardSettings.language == Language.Francais;
	}
	public static boolean isGeorgian()
	{
		return KeyboardSettings.language == Language.Georgian;
	}
	public static boolean isHebrew()
	{
		return KeyboardSettings.language == Language.Hebrew;
	}
    public static boolean isGujarati()
    {
        return KeyboardSettings.language == Language.IndiaGujarati;
    }
    public static boolean isHindi()
    {
        return KeyboardSettings.language == Language.IndiaHindi;
    }
    /**
     * 키보드가  이탈리아어인가
     */
	public static boolean isItalian()
	{
		return KeyboardSettings.language == Language.Italiano;
	}
	
	public static boolean isJapanese() {
		// True for both the Hiragana and Katakana settings; isJapaneseKatakana tests only the
		// latter.
		return isJapaneseLanguage(KeyboardSettings.language);
	}
	
	public static boolean isJapaneseLanguage(Language lang) {
		return lang == Language.JapanHiragana
				|| lang == Language.JapanKatakana;
	}
    public static boolean isJapaneseKatakana()
    {
        return KeyboardSettings.language == Language.JapanKatakana;
    }
    public static boolean isKazakh()
    {
        return KeyboardSettings.language == Language.Kazakh;
    }
    /**
     * 키보드가  환경설정에서 언어 값이 Korean 일경우
     */
	public static boolean isKorean()
	{
		return KeyboardSettings.language == Language.Korean;
	}
	public static boolean isKyrgyz()
	{
		return KeyboardSettings.language == Language.Kyrgyz;
	}
	public static boolean isLatvian()
    {
        return KeyboardSettings.language == Language.Latvian;
    }
	public static boolean isLithuanian()
    {
        return KeyboardSettings.language == Language.Lithuanian;
    }

    /**
     * In the 4x4 grid two pages without a send key hold 2 * 13 letters, enough for an alphabet of
     * at most 26. Chinese has its own three pages there.
     */
    public static boolean needsTwoRows()
    {
        // isChinese is checked first, so getSimpleAlphabet is never called for the four Chinese
        // constants. Otherwise an alphabet of 26 letters gives true and one of 27 or more gives
        // false; shorter ones, down to empty, also give true.
        return !isChinese() && KeyboardLayouts.getSimpleAlphabet(KeyboardSettings.language, false).length() <= 26;
    }
}
