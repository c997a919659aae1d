/*
 * Holds, for each supported language, the characters of an on-screen keyboard as plain strings,
 * and cuts them into rows of keys. The string fields are public, static and not final, so every
 * reader shares them and sees any reassignment made elsewhere. getUpperLayout and getSymbolLayout
 * map a Language to one of those strings by a chain of identity tests. splitLayout takes both
 * strings and builds a six-row array for the letter view or the symbol view. getCurrentLetters
 * returns the letter-only string for the language in KeyboardSettings.language.
 */
package com.cyvelia.big.keyboard.keyboard;

public class KeyboardLayouts {

  /**
   * The source lines are grouped for reading only; splitLayout cuts every layout at fixed
   * character offsets (20, 36, 56, 72, 92), not at these concatenation boundaries.
   */
  public static String czechUpperLayout =
      "WRYIPETFUO" +
      "ASDHLCBGNM" +
      "QÁČĎÉĚÍŇÓŘ" +
      "JKZXVŠ" +
      "1234567890" +
      "ŤÚŮÝŽ" +
      ":;\"()!?,." +
      "@-_'`<>/\\" +
      "#%&*=+{}[]" +
      "$^|¡¢£¤~№" +
      "¥¦§¨©ª«®±" +
      "µ¶¿º»¼½¾°" +
      "αβγδεζηθ" +
      "ικλμνξοπρ" +
      "ςστυφͼͽɶ";

  /**
   * This string is exactly czechUpperLayout from character 36 on, so for Czech the symbol view
   * that splitLayout builds is the same string as the letter view.
   */
  public static String czechSymbols =
      "1234567890" +
      "ŤÚŮÝŽ" +
      ":;\"()!?,." +
      "@-_'`<>/\\" +
      "#%&*=+{}[]" +
      "$^|¡¢£¤~№" +
      "¥¦§¨©ª«®±" +
      "µ¶¿º»¼½¾°" +
      "αβγδεζηθ" +
      "ικλμνξοπρ" +
      "ςστυφͼͽɶ";

  /**
   * Rows do not follow source lines here: the third source line has 11 characters, and
   * splitLayout's second row, from 20 to 36, is "QÅÆØ:;\"!?,." followed by "JKZXV", which is 16
   * characters.
   */
  public static String danishUpperLayout =
      "WRYIPETFUO" +
      "ASDHLCBGNM" +
      "QÅÆØ:;\"!?,." +
      "JKZXV" +
      "1234567890" +
      "()@-_'`<>/\\" +
      "#%&*=+{}[]" +
      "$^|¡¢£¤~№" +
      "¥¦§¨©ª«®±" +
      "µ¶¿º»¼½¾°" +
      "αβγδεζηθ" +
      "ικλμνξοπρ" +
      "ςστυφͼͽɶ";

  public static String danishSymbols =
      "1234567890" +
      "@-'<>/\\#&" +
      "*=+{}[]$^|" +
      "¡¢£¤~№¥¦§" +
      "¨©ª«®±µ¶" +
      "¿º»¼½¾°αβ" +
      "γδεζηθικλ" +
      "μνξοπρςστ" +
      "υφͼͽɶ";

  public static String deutschUpperLayout =
      "WRZIPETFUO" +
      "ASDHLCBGNM" +
      "Q()!?ÖÄÜ,." +
      "JKßYXV" +
      "1234567890" +
      ":;\"@-_'<>/\\" +
      "#%&*=+{}[]" +
      "$^|¡¢£¤~№" +
      "¥¦§¨©ª«®±" +
      "µ¶¿º»¼½¾°" +
      "αβγδεζηθ" +
      "ικλμνξοπρ" +
      "ςστυφͼͽɶ";

  public static String deutschSymbols =
      "1234567890" +
      ":;\"@-_'<>/\\" +
      "#%&*=+{}[]$^|" +
      "¡¢£¤~№¥¦§" +
      "¨©ª«®±µ¶" +
      "¿º»¼½¾°αβ" +
      "γδεζηθικλ" +
      "μνξοπρςστ" +
      "υφͼͽɶ";

  public static String englishUpperLayout =
      "WRYIPETFUO" +
      "ASDHLCBGNM" +
      "Q:;\"()!?,." +
      "JKZXV`" +
      "1234567890" +
      "@-_'<>/\\" +
      "#%&*=+{}[]" +
      "$^|¡¢£¤~№" +
      "¥¦§¨©ª«®±" +
      "µ¶¿º»¼½¾°" +
      "αβγδεζηθ" +
      "ικλμνξοπρ" +
      "ςστυφͼͽɶ";

  public static String englishSymbols =
      "1234567890" +
      "@-'<>/\\#&" +
      "*=+{}[]$^|" +
      "¡¢£¤~№¥¦§" +
      "¨©ª«®±µ¶" +
      "¿º»¼½¾°αβ" +
      "γδεζηθικλ" +
      "μνξοπρςστ" +
      "υφͼͽɶ";

  public static String espanolUpperLayout =
      "WRYIPETFUO" +
      "ASDHLCBGNM" +
      "Q:;\"()!?,." +
      "JKZXVÑ" +
      "1234567890" +
      "@-_'<>/\\" +
      "#%&*=+{}[]" +
      "$^`|¡¢£¤~№" +
      "¥¦§¨©ª«®±" +
      "µ¶¿º»¼½¾°" +
      "αβγδεζηθ" +
      "ικλμνξοπρ" +
      "ςστυφͼͽɶ";

  public static String espanolSymbols =
      "1234567890" +
      "@-_'<>/\\#%" +
      "&*=+{}[]$^`" +
      "|¡¢£¤~№¥¦" +
      "§¨©ª«®±µ¶" +
      "¿º»¼½¾°αβγ" +
      "δεζηθικλμ" +
      "νξοπρςστυ" +
      "φͼͽɶ";


  public static String francaisUpperLayout =
      "ZRYIPETFUO" +
      "QSDHLCBGNM" +
      "AŸÂÀÇÉÊÈÂÀ" +
      "JKWXVË" +
      "1234567890" +
      "ÎÏÔÛÙÜ,.:;" +
      "\"()!?`@-_'" +
      "<>/\\#%&*=+" +
      "{}[]$^|¡¢£" +
      "¤~№¥¦§¨©ª«" +
      "®±µ¶¿º»¼½" +
      "¾°αβγδεζη" +
      "θικλμνξοπ" +
      "ρςστυφͼͽ" +
      "ɶ";

  public static String francaisSymbols =
      "1234567890" +
      "ÎÏÔÛÙÜ,.:;" +
      "\"()!?`@-_'" +
      "<>/\\#%&*=+" +
      "{}[]$^|¡¢£" +
      "¤~№¥¦§¨©ª«" +
      "®±µ¶¿º»¼½" +
      "¾°αβγδεζη" +
      "θικλμνξοπ" +
      "ρςστυφͼͽ" +
      "ɶ";

  public static String italianoUpperLayout =
      "WRYIPETFUO" +
      "ASDHLCBGNM" +
      "QÀÈÉÌÍÎÒÓÙ" +
      "JKZXVÚ" +
      "1234567890" +
      ":;\"()!?,." +
      "@-_'`<>/\\" +
      "#%&*=+{}[]" +
      "$^|¡¢£¤~№" +
      "¥¦§¨©ª«®±" +
      "µ¶¿º»¼½¾°" +
      "αβγδεζηθ" +
      "ικλμνξοπρ" +
      "ςστυφͼͽɶ";

  /**
   * As with Czech, this equals italianoUpperLayout from offset 36 on, and polskaSymbols likewise
   * equals polskaUpperLayout's tail, so these languages show the same rows in both views.
   */
  public static String italianoSymbols =
        "1234567890" +
        ":;\"()!?,." +
        "@-_'`<>/\\" +
        "#%&*=+{}[]" +
        "$^|¡¢£¤~№" +
        "¥¦§¨©ª«®±" +
        "µ¶¿º»¼½¾°" +
        "αβγδεζηθ" +
        "ικλμνξοπρ" +
        "ςστυφͼͽɶ";

  public static String polskaUpperLayout =
      "WRYIPETFUO" +
      "ASDHLCBGNM" +
      "QĄĆĘŁŃÓŚŹŻ" +
      "JKZXV`" +
      "1234567890" +
      ":;\"()!?,." +
      "@-_'<>/\\" +
      "#%&*=+{}[]" +
      "$^|¡¢£¤~№" +
      "¥¦§¨©ª«®±" +
      "µ¶¿º»¼½¾°" +
      "αβγδεζηθ" +
      "ικλμνξοπρ" +
      "ςστυφͼͽɶ";

  public static String polskaSymbols =
        "1234567890" +
        ":;\"()!?,." +
        "@-_'<>/\\" +
        "#%&*=+{}[]" +
        "$^|¡¢£¤~№" +
        "¥¦§¨©ª«®±" +
        "µ¶¿º»¼½¾°" +
        "αβγδεζηθ" +
        "ικλμνξοπρ" +
        "ςστυφͼͽɶ";

  public static String portugueseUpperLayout =
      "WRYIPETFUO" +
      "ASDHLCBGNM" +
      "QÇºª:;\"!?,." +
      "JKZXV" +
      "1234567890" +
      "()@-_'`<>/\\" +
      "#%&*=+{}[]" +
      "$^|¡¢£¤~№" +
      "¥¦§¨©ª«®±" +
      "µ¶¿º»¼½¾°" +
      "αβγδεζηθ" +
      "ικλμνξοπρ" +
      "ςστυφͼͽɶ";


  public static String portugueseSymbols =
      "1234567890" +
      "@-'<>/\\#&" +
      "*=+{}[]$^|" +
      "¡¢£¤~№¥¦§" +
      "¨©ª«®±µ¶" +
      "¿º»¼½¾°αβ" +
      "γδεζηθικλ" +
      "μνξοπρςστ" +
      "υφͼͽɶ";

  /**
   * The first source line has 18 characters, so splitLayout's first row of 20 takes all of it plus
   * "ИБ" from the next line; the digits still begin at offset 36 because 18 + 10 + 8 = 36.
   */
  public static String russianUpperLayout =
      "УКЕГЗВАНЛДЧПРОТЯСМ" +
      "ИБЁЙШХФЦЩЪ" +
      "ЫЖЭЬЮ!.,1234" +
      "567890?@_-'" +
      "\":()<>/\\;#%&" +
      "*=+{}[]$^|¡¢£" +
      "¤~№¥¦§¨©ª«®" +
      "±µ¶¿º»¼½¾°α" +
      "βγδεζηθικλμν" +
      "ξοπρςστυφͼͽ" +
      "ɶ";

  public static String russianSymbols =
      "1234567890" +
      "'\":@()<>/\\" +
      ";~#$%^&*=+№" +
      "{}[]|¡¢£¤¥¦§" +
      "¨©ª«®±µ¶¿º" +
      "»¼½¾°αβγδεζ" +
      "ηθικλμνξοπρ" +
      "ςστυφͼͽɶ";

  public static String svenskaUpperLayout =
        "WRYIPETFUO" +
        "ASDHLCBGNM" +
        "QÅÖÄ:;\"!?" +
        ",.JKZXV" +
        "1234567890" +
        "()@-_'`<>/\\" +
        "#%&*=+{}[]" +
        "$^|¡¢£¤~№" +
        "¥¦§¨©ª«®±" +
        "µ¶¿º»¼½¾°" +
        "αβγδεζηθ" +
        "ικλμνξοπρ" +
        "ςστυφͼͽɶ";

  public static String svenskaSymbols =
        "1234567890" +
        "@-'<>/\\#&" +
        "*=+{}[]$^|" +
        "¡¢£¤~№¥¦§" +
        "¨©ª«®±µ¶" +
        "¿º»¼½¾°αβ" +
        "γδεζηθικλ" +
        "μνξοπρςστ" +
        "υφͼͽɶ";

  public static String ukrainianUpperLayout =
        "УКЕГЗВАНЛДЧПРОТЯС" +
        "МИБҐЙШХФЦЩЇI" +
        "ЖЄЬЮ!.,1234567" +
        "890?@_-'\":()<>" +
        "/\\;#%&*=+{}[]$" +
        "^|¡¢£¤~№¥¦§¨©" +
        "ª«®±µ¶¿º»¼½" +
        "¾°αβγδεζηθικλ" +
        "μνξοπρςστυφͼ" +
        "ͽɶ";

  public static String ukrainianSymbols =
        "1234567890" +
        "'\":@()<>/\\" +
        ";~#$%^&*=+№" +
        "{}[]|¡¢£¤¥¦§" +
        "¨©ª«®±µ¶¿º" +
        "»¼½¾°αβγδεζ" +
        "ηθικλμνξοπρ" +
        "ςστυφͼͽɶ";


  public static String belorussianUpperLayout =
      "УКЕГЗВАНЛДЧПРОТЯСМ" +
      "IБЁЙШХФЦЎЫЖЭЬЮ?!." +
      ",1234567890?@_-'" +
      "\":()<>/\\;#%&*=" +
      "+{}[]$^|¡¢£¤~№" +
      "¥¦§¨©ª«®±µ¶¿" +
      "º»¼½¾°αβγ" +
      "δεζηθικλμν" +
      "ξοπρςστυφͼͽ" +
      "ɶ";

  public static String belorussianSymbols =
      "1234567890" +
      "'\":@()<>/\\" +
      ";~#$%^&*=+№" +
      "{}[]|¡¢£¤¥¦§" +
      "¨©ª«®±µ¶¿º" +
      "»¼½¾°αβγδεζ" +
      "ηθικλμνξοπρ" +
      "ςστυφͼͽɶ";

  /**
   * Each letters string holds only letter keys, with no digits or punctuation. For example,
   * englishLetters is the first 36 characters of englishUpperLayout with ":;\"()!?,." and "`"
   * removed, and russianLetters is the first 33 characters of russianUpperLayout.
   */
  public static String russianLetters = "УКЕГЗВАНЛДЧПРОТЯСМИБЁЙШХФЦЩЪЫЖЭЬЮ";
  public static String englishLetters = "WRYIPETFUOASDHLCBGNMQJKZXV";
  public static String deutschLetters = "WRYIPETFUOASDHLCBGNMQJKZXVÖÄÜ";
  public static String espanolLetters = "WRYIPETFUOASDHLCBGNMQJKZXVÑ";
  public static String francaisLetters = "ZRYIPETFUOQSDHLCBGNMAŸÂÀÇÉÊÈÂÀJKWXVËÎÏÔÛÙÜ";
  public static String italianoLetters = "WRYIPETFUOASDHLCBGNMQÀÈÉÌÍÎÒÓÙJKZXVÚ";
  public static String czechLetters = "WRYIPETFUOASDHLCBGNMQÁČĎÉĚÍŇÓŘJKZXVŠŤÚŮÝŽ";
  public static String svenskaLetters = "WRYIPETFUOASDHLCBGNMQÅÖÄJKZXV";
  public static String danishLetters = "WRYIPETFUOASDHLCBGNMQÅÆØJKZXV";
  public static String portugueseLetters = "WRYIPETFUOASDHLCBGNMQÇºªJKZXV";
  public static String polskaLetters = "WRYIPETFUOASDHLCBGNMQĄĆĘŁŃÓŚŹŻJKZXV";
  public static String ukrainianLetters = "УКЕГЗВАНЛДЧПРОТЯСМИБҐЙШХФЦЩЇIЖЄЬЮ";
  public static String belorussianLetters = "УКЕГЗВАНЛДЧПРОТЯСМIБЁЙШХФЦЎЫЖЭЬЮ";

  /**
   * Reads the global KeyboardSettings.language when called, unlike the two layout getters,
   * which take the language as an argument.
   */
  public static String getCurrentLetters() {
    // Read once into a local so every comparison in the chain tests the same value.
    Language current = KeyboardSettings.language;
    if (Language.Russian == current) {
      return russianLetters;
    } else if (Language.English == current) {
      return englishLetters;
    } else if (Language.Deutsch == current) {
      return deutschLetters;
    } else if (Language.Espanol == current) {
      return espanolLetters;
    } else if (Language.Francais == current) {
      return francaisLetters;
    } else if (Language.Italiano == current) {
      return italianoLetters;
    } else if (Language.Svenska == current) {
      return svenskaLetters;
    } else if (Language.Danish == current) {
      return danishLetters;
    } else if (Language.Portugale == current) {
      return portugueseLetters;
    } else if (Language.Chezh == current) {
      return czechLetters;
    } else if (Language.Polska == current) {
      return polskaLetters;
    } else if (Language.Ukrainian == current) {
      return ukrainianLetters;
    } else if (Language.Belorussian == current) {
      return belorussianLetters;
    }
    // Reached when no branch matches, which includes a null language, since == against null is
    // simply false.
    return "";
  }

  /**
   * Starts from "" so a language with no branch, or null, returns the empty string instead of
   * throwing. The returned value is the shared field itself, so callers see any reassignment of
   * that field.
   */
  public static String getUpperLayout(Language language) {
    String layout = "";
    if (Language.Russian == language) {
      layout = russianUpperLayout;
    } else if (Language.English == language) {
      layout = englishUpperLayout;
    } else if (Language.Deutsch == language) {
      layout = deutschUpperLayout;
    } else if (Language.Espanol == language) {
      layout = espanolUpperLayout;
    } else if (Language.Francais == language) {
      layout = francaisUpperLayout;
    } else if (Language.Italiano == language) {
      layout = italianoUpperLayout;
    } else if(Language.Svenska == language) {
      layout = svenskaUpperLayout;
    } else if(Language.Danish == language) {
      layout = danishUpperLayout;
    } else if (Language.Portugale == language) {
      layout = portugueseUpperLayout;
    } else if (Language.Chezh == language) {
      layout = czechUpperLayout;
    } else if (Language.Polska == language) {
      layout = polskaUpperLayout;
    } else if (Language.Ukrainian == language) {
      layout = ukrainianUpperLayout;
    } else if (Language.Belorussian == language) {
      layout = belorussianUpperLayout;
    }
    return layout;
  }

  /**
   * Uses the same branch order and the same set of languages as getUpperLayout, so a language
   * handled by one is handled by the other; anything else yields "".
   */
  public static String getSymbolLayout(Language language) {
    String layout = "";
    if (Language.Russian == language) {
      layout = russianSymbols;
    } else if (Language.English == language) {
      layout = englishSymbols;
    } else if (Language.Deutsch == language) {
      layout = deutschSymbols;
    } else if (Language.Espanol == language) {
      layout = espanolSymbols;
    } else if (Language.Francais == language) {
      layout = francaisSymbols;
    } else if (Language.Italiano == language) {
      layout = italianoSymbols;
    } else if(Language.Svenska == language) {
      layout = svenskaSymbols;
    } else if(Language.Danish == language) {
      layout = danishSymbols;
    } else if (Language.Portugale == language) {
      layout = portugueseSymbols;
    } else if (Language.Chezh == language) {
      layout = czechSymbols;
    } else if (Language.Polska == language) {
      layout = polskaSymbols;
    } else if (Language.Ukrainian == language) {
      layout = ukrainianSymbols;
    } else if (Language.Belorussian == language) {
      layout = belorussianSymbols;
    }
    return layout;
  }

  // Cuts the chosen layout into six rows of keys
  public static String[] splitLayout(Language language, boolean isSymbols) {
    // A fresh array on each call, so a caller may change its entries without affecting later
    // calls; the strings in it are immutable anyway.
    String[] parts = new String[6];
    // Any language missing from the getters yields "", and then the first substring below throws
    // StringIndexOutOfBoundsException. A symbol string stands for the layout from its digits on, at
    // 36 in every layout, so it follows the layout's first 36 characters.
    String layout = isSymbols
        ? KeyboardLayouts.getUpperLayout(language).substring(0, 36) + KeyboardLayouts.getSymbolLayout(language)
        : KeyboardLayouts.getUpperLayout(language);

    // Rows alternate 20 and 16 characters. For English letters, row 0 is "WRYIPETFUOASDHLCBGNM"
    // and row 1 is "Q:;\"()!?,.JKZXV`". In symbol mode, rows 0 and 1 are unchanged and row 2 is
    // the first 20 symbol characters, "1234567890@-'<>/\\#&*".
    parts[0] = layout.substring(0, 20);
    parts[1] = layout.substring(20, 36);
    parts[2] = layout.substring(36, 56);
    parts[3] = layout.substring(56, 72);
    // Rows 2 to 4 cover offsets 36 to 92, that is 20 + 16 + 20 characters, always measured from
    // where the digits begin.
    parts[4] = layout.substring(72, 92);
    // Every layout must be at least 92 characters long, or substring throws. Whatever lies past
    // the fixed rows ends up in this last row, so its length varies by language.
    parts[5] = layout.substring(92);

    // Each entry is a substring, so the rows joined in order give back the full layout string.
    return parts;
  }

}
