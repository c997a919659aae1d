/*
 * Lists every language the keyboard can be set to; LanguageChecks compares
 * KeyboardSettings.language with these constants, maps locale codes onto them and names each one.
 */
package com.cyvelia.big.keyboard.keyboard;

public enum Language
{
		Russian,
		English,
    	Deutsch,    // 독일어
    	Francais,
    	Espanol,
    	Italiano,
    	Svenska,
    	Danish,
    	Korean,
    	Portugale,
    	Chezh,
    	Polska,
    	IndiaHindi,
    	IndiaGujarati,
    	JapanHiragana,
    	JapanKatakana,
	    
	    /**
	     * The two Cangjie and two Pinyin constants are treated as one Chinese group by
	     * isChineseLanguage.
	     */
	    LocaleZhTW_CangjieInput, //중국 번체(대만) - 창힐
	    LocaleZhCN_CangjieInput, //중국 간체(중국)
	    
	    LocaleZhTW_PinyinInput,  //중국 번체 - 병음
	    LocaleZhCN_PinyinInput,  //중국 간체 - 병음
		
	    Turkish,
	    Ukrainian,
        Hebrew,
        Arabic,

        Georgian,    
        
        Belorussian,  
        Kazakh,
        Armenian,
        Kyrgyz,

    Latvian,
    Lithuanian,
    Estonian,
    Azerbaijan,
    Turkmen,
    Tajik,
    Romanian,
    Tatar,
    Bashkir,
    Serbian,
	    Dutch

}
