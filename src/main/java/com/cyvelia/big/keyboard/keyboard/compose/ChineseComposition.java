package com.cyvelia.big.keyboard.keyboard.compose;

import app.callback.ActionCallback;
import com.cyvelia.big.keyboard.keyboard.Language;
import com.cyvelia.big.keyboard.keyboard.KeyInfo;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.render.KeyboardLayouts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chinese (Traditional/Simplified) locale-specific composition behavior.
 */
public class ChineseComposition {

  private static CandidateTable candidateTable;

  static {
    candidateTable = new DefaultLocaleSource();
  }

  public static Map<Character, CandidateTable.CandidateEntry> cangjieSimplified = new HashMap<>();
  public static Map<Character, CandidateTable.CandidateEntry> pinyinSimplified = new HashMap<>();
  public static Map<Character, CandidateTable.CandidateEntry> cangjieTraditional = new HashMap<>();
  public static Map<Character, CandidateTable.CandidateEntry> pinyinTraditional = new HashMap<>();
  private static int[] digitKeys;

  static {
    digitKeys = new int[] {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', ' '};
  }

  public static String digitLabels;

  static {
    digitLabels = "1234567890+";
  }

  private static String kanjiChars;

  static {
    kanjiChars = "手田水口廿卜山戈人心日尸木火土竹十大中Ｚ難金女月弓一";
  }

  public static String qwertyLetters;

  static {
    qwertyLetters = "qwertyuiopasdfghjklzxcvbnm";
  }

  private static Map<Integer, String> kanjiSymbols = new HashMap<Integer, String>() {
    {
      put((int) '手', qwertyLetters);
      put((int) '田', qwertyLetters);
      put((int) '水', qwertyLetters);
      put((int) '口', qwertyLetters);
      put((int) '廿', qwertyLetters);
      put((int) '卜', qwertyLetters);
      put((int) '山', qwertyLetters);
      put((int) '戈', qwertyLetters);
      put((int) '人', qwertyLetters);
      put((int) '心', qwertyLetters);
      put((int) '日', qwertyLetters);
      put((int) '尸', qwertyLetters);
      put((int) '木', qwertyLetters);
      put((int) '火', qwertyLetters);
      put((int) '土', qwertyLetters);
      put((int) '竹', qwertyLetters);
      put((int) '十', qwertyLetters);
      put((int) '大', qwertyLetters);
      put((int) '中', qwertyLetters);
      put((int) '難', qwertyLetters);
      put((int) '金', qwertyLetters);
      put((int) '女', qwertyLetters);
      put((int) '月', qwertyLetters);
      put((int) '弓', qwertyLetters);
      put((int) '一', qwertyLetters);
    }
  };

  static {
    candidateTable.keyCodes = digitKeys;
    candidateTable.symbolLabels = kanjiSymbols;
  }

  /**
   * Load candidate phrase data for a locale.
   */
  public static void loadLocaleData(Language locale) {
    String filename = null;
    if (locale == Language.LocaleZhTW_CangjieInput)
      filename = "cangjie_tw.txt";
    else if (locale == Language.LocaleZhCN_CangjieInput)
      filename = "cangjie_cn.txt";
    else if (locale == Language.LocaleZhTW_PinyinInput)
      filename = "pinyin_tw.txt";
    else if (locale == Language.LocaleZhCN_PinyinInput) filename = "pinyin_cn.txt";

    candidateTable.loadLocale(locale, "locale.zip", filename);
  }

  /**
   * Generate keyboard label string for a keyboard row.
   *
   * @param locale Locale data to use.
   * @param rowIndex Keyboard row index.
   * @param shift Passed on to the English row labels.
   * @param flat Selects the alternate label set.
   */
  public static String buildInputText(Language locale,
      int rowIndex, boolean shift, boolean flat) {
    String labels = flat ? qwertyLetters : kanjiChars;

    if (KeyboardSettings.labelsOnly) {
      return (flat ? qwertyLetters : kanjiChars) + "";
    }

    if (KeyboardSettings.keyboardType != 0 &&
        KeyboardSettings.keyboardType != 1
        || rowIndex != 6) {
      String labelString = KeyboardLayouts.resizeKeys(KeyboardLayouts.getLatinLetters(),
          KeyboardLayouts.getKeyboardKeys(Language.English, rowIndex, shift, false), labels);

      return labelString;
    }

    labels = labels.substring(0, 19) + labels.substring(19);

    return labels;
  }

  /**
   * Generate keyboard label string for the standard latin alphabet row.
   *
   * @param locale Locale data to use.
   * @param flat Selects the alternate label set.
   */
  public static String getAlphabet(Language locale, boolean flat) {
    String labels;
    String t;
    if (!flat) {
      t = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toLowerCase();
      labels = KeyboardLayouts.resizeKeys(qwertyLetters, t, kanjiChars);
    } else {
      labels = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toLowerCase();
    }

    if (KeyboardSettings.labelsOnly) {
      return labels;
    }

    if (KeyboardSettings.keyboardType != 0 &&
        KeyboardSettings.keyboardType != 1) {
      return flat ? qwertyLetters : kanjiChars;
    }

    labels = labels.substring(0, 19) + labels.substring(19);
    return labels;
  }

  /**
   * Return the label set selected by the given flag.
   */
  public static String selectKanji(Language locale, boolean flat) {
    return flat ? qwertyLetters : kanjiChars;
  }

  /**
   * Find the character represented by the given key position.
   *
   * @param keyIndex Keyboard column index (0-based)
   * @param rowIndex Keyboard row index.
   * @return Character represented by the position or null if none currently.
   */
  public static String lookupChar(int keyIndex, int rowIndex) {
    int index;

    if ((KeyboardSettings.keyboardType == 2 ||
        KeyboardSettings.keyboardType == 3) &&
        rowIndex > 0) {
      return null;
    }

    index = keyIndex + candidateTable.pageIndex * candidateTable.pageSize;
    if (index >= candidateTable.candidateCount) return null;

    return CandidateTable.candidateAt(candidateTable.candidates, index);
  }

  /**
   * Set the display mode of locale-specific keys.
   *
   * @param customRows List of keyboard rows to modify.
   */
  public static void applyKeyCase(List<List<KeyInfo>> customRows) {
    int i;
    int maxColumns;
    List<KeyInfo> customRow;

    maxColumns = 11;
    if (KeyboardSettings.labelsOnly) {
      if (KeyboardSettings.keyboardType == 2 ||
          KeyboardSettings.keyboardType == 3) {
        customRow = customRows.get(0);

        for (i = 0; i < maxColumns; ++i) {
          customRow.get(i).setDisplayMode(KeyInfo.DisplayMode.SmallAndBig);
        }

        maxColumns = 0;
      }
    } else if (KeyboardSettings.keyboardType == 2 ||
        KeyboardSettings.keyboardType == 3) {
      customRow = customRows.get(0);

      for (i = 0; i < maxColumns; ++i) {
        customRow.get(i).setDisplayMode(KeyInfo.DisplayMode.SmallAndBig);
      }

      maxColumns = 0;
    }

    if (maxColumns > 0) {
      for (List<KeyInfo> customRow2 : customRows) {
        for (int i2 = 0; i2 < maxColumns; ++i2) {
          customRow2.get(i2).setDisplayMode(KeyInfo.DisplayMode.SmallAndBig);
        }
      }
    }
    if (maxColumns > 0) {
      for (List<KeyInfo> customRow2 : customRows) {
        for (int i2 = 0; i2 < maxColumns; ++i2) {
          customRow2.get(i2).setDisplayMode(KeyInfo.DisplayMode.SmallAndBig);
        }
      }
    }

    candidateTable.updateKeys(customRows);
  }

  /**
   * Handle keyboard input for the Chinese locale.
   *
   * @param keyCode Key code pressed.
   * @param text Current composing text buffer.
   * @param callback Receives the resulting edits.
   * @return True if no more processing by the caller should be performed; otherwise, false.
   */
  public static boolean handleInput(int keyCode, String text, ActionCallback callback) {
    return candidateTable.handleInput(keyCode, text, callback);
  }

  /**
   * {@link CandidateTable} that maps each Chinese input locale to its candidate map.
   */
  static class DefaultLocaleSource extends CandidateTable {

    /**
     * Get the locale data associated with the given locale.
     *
     * @param locale Locale to search.
     * @return Locale data for the requested locale.
     */
    @Override
    public Map<Character, CandidateTable.CandidateEntry> getCandidateMap(Language locale) {
      if (locale == Language.LocaleZhTW_CangjieInput) return cangjieTraditional;
      if (locale == Language.LocaleZhCN_CangjieInput) return cangjieSimplified;
      if (locale == Language.LocaleZhTW_PinyinInput) return pinyinTraditional;
      if (locale == Language.LocaleZhCN_PinyinInput) return pinyinSimplified;

      return null;
    }
  }
}
