/*
 * Merges kana with a following voicing mark and supplies label strings for Japanese keys.
 * handleKana appends the typed key to the composing text and runs the last two characters through
 * combineKana. When they merge into one character, it reports a removal (-1) and then the merged
 * character through callback.onRemove. The label getters return fixed hiragana strings for
 * JapanHiragana. For any other locale they return katakana tables that initKanaTables builds on
 * first use. applyKeyCase sets the display mode of fixed key positions.
 */
package com.cyvelia.big.keyboard.keyboard.compose;

import app.callback.ActionCallback;
import com.cyvelia.big.keyboard.keyboard.KeyInfo;
import com.cyvelia.big.keyboard.keyboard.Language;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Composition rules and utilities for composing Japanese text.
 */
public class KanaComposition {

  /**
   * Voicing pairs that are not one code point apart, so they need a lookup. combineKana consults
   * this only for the dakuten U+309B and only after voicingChars has no match.
   */
  private static Map<Integer, Integer> kanaVoicingMap = new HashMap<Integer, Integer>() {
    {
      put(0x3046, 0x3094); // u
      put(0x30a6, 0x30f4); // U
      put(0x30ef, 0x30f7); // wa
      put(0x30f0, 0x30f8); // wi
      put(0x30f1, 0x30f9); // we
      put(0x30f2, 0x30fa); // wo
    }
  };

  /**
   * Each of these becomes its voiced form at the next code point, e.g. か U+304B plus ゛ gives が
   * U+304C.
   */
  private static char[] voicingChars = {
      'か', 'き', 'く', 'け', 'こ', 'さ', 'し', 'す', 'せ', 'そ',
      'た', 'ち', 'つ', 'て', 'と', 'は', 'ひ', 'ふ', 'へ', 'ほ', 'ゝ',
      'カ', 'キ', 'ク', 'ケ', 'コ', 'サ', 'シ', 'ス', 'セ', 'ソ',
      'タ', 'チ', 'ツ', 'テ', 'ト', 'ハ', 'ヒ', 'フ', 'ヘ', 'ホ', 'ヽ'
  };

  /**
   * Each of these becomes its semi-voiced form two code points up, e.g. は U+306F plus ゜ gives ぱ
   * U+3071.
   */
  private static char[] semiVoicingChars = {
      'は', 'ひ', 'ふ', 'へ', 'ほ', 'ハ', 'ヒ', 'フ', 'ヘ', 'ホ'
  };

  public static String kanaTable = "";
  public static String kanaTableAlt = "";
  public static String kanaTableMixed = "";
  public static String kanaTableRo = "";

  public static int indexOf(char[] c, char f) {
    int i;
    int l = c.length;

    for (i = 0; i < l; ++i) {
      if (c[i] == f) return i;
    }

    return -1;
  }

  public static String combineKana(String word) {
    char c;
    int i, vi, d;
    int l = word.length();
    String combined = "";
    char pc;

    if (l == 0) return "";

    pc = word.charAt(0);
    combined += ((char) pc);

    for (i = 1; i < l; ++i) {
      c = word.charAt(i);

      // pc holds the last output character, merged or not. In か゛゛, the first mark gives が, which
      // is in no table, so the second mark is appended as is.
      vi = indexOf(voicingChars, pc);
      if (vi != -1 && c == 0x309b) {
        pc += 1;
        d = pc;
        combined = combined.substring(0, combined.length() - 1) + ((char) d);
      } else if ((vi = indexOf(semiVoicingChars, pc)) != -1 && c == 0x309c) {
        pc += 2;
        d = pc;
        combined = combined.substring(0, combined.length() - 1) + ((char) d);
      } else if (kanaVoicingMap.containsKey((int) pc) && c == 0x309b) {
        pc = (char) (int) kanaVoicingMap.get((int) pc);
        combined = combined.substring(0, combined.length() - 1) + pc;
      } else {
        combined += pc = c;
      }
    }

    return combined;
  }

  public static String getKanaRow(Language locale, int keyRow, boolean isShifted, boolean isFullRomaji) {
    String labels = null;

    if (locale == Language.JapanHiragana) {
      if (isFullRomaji) {
        labels = "ろぬふあうえおやゆよわついほへたてすかんなにらぜむちとー゜゛";
      } else {
        labels = "しきくぁぅぇぉゃゅょをっぃはまのりれけさそひこみもねるめ゜゛";
      }
    } else {
      // An empty kanaTableRo means the tables are not built yet. initKanaTables fills all four at
      // once, so this one check covers every katakana table.
      if (kanaTableRo.isEmpty()) initKanaTables();
      labels = isFullRomaji ? kanaTableRo : kanaTable;
    }

    return labels;
  }

  public static String getKanaTable(Language locale, boolean flat) {
    String labels;

    if (locale == Language.JapanHiragana) {
      // Keyboard types 2 and 3 get one string that joins both label rows; other types get a single
      // row.
      if (KeyboardSettings.keyboardType == 2 ||
          KeyboardSettings.keyboardType == 3) {
        if (flat) {
          labels = "ろぬふあうえおやゆよわついほへたてすかんなにらぜむちと"
              + "しきくぁぅぇぉゃゅょをっぃはまのりれけさそひこみもねるめ゜゛";
        } else {
          labels = "ろぬふぁぅぇぉゃゅょをっぃほへたてすかんなにらぜむちと"
              + "しきくぁぅぇぉゃゅょをっぃはまのりれけさそひこみもねるめ゜゛";
        }
      } else {
        if (flat) {
          labels = "ろぬふあうえおやゆよわついほへたてすかんなにらぜむちとー゜゛";
        } else {
          labels = "しきくぁぅぇぉゃゅょをっぃはまのりれけさそひこみもねるめ゜゛";
        }
      }
    } else {
      if (kanaTableRo.isEmpty()) initKanaTables();

      if (KeyboardSettings.keyboardType == 2 ||
          KeyboardSettings.keyboardType == 3) {
        labels = flat ? kanaTableMixed : kanaTableAlt;
      } else {
        labels = flat ? kanaTableRo : kanaTable;
      }
    }

    return labels;
  }

  public static String getKanaSet(Language locale, boolean flat) {
    String labels;

    if (locale == Language.JapanHiragana) {
      if (flat) {
        labels = "ろぬふあうえおやゆよわついほへたてすかんなにらぜむちとー゜゛";
      } else {
        labels = "しきくぁぅぇぉゃゅょをっぃはまのりれけさそひこみもねるめ゜゛";
      }
    } else {
      if (kanaTableRo.isEmpty()) initKanaTables();
      labels = flat ? kanaTableRo : kanaTable;
    }

    return labels;
  }

  public static void applyKeyCase(List<List<KeyInfo>> customRows) {
    // With short rows, columns 23 and 24 must exist in every row, or get throws.
    if (KeyboardSettings.shortKanaRows) {
      for (List<KeyInfo> customRow : customRows) {
        customRow.get(23).setDisplayMode(KeyInfo.DisplayMode.SmallAndBig);
        customRow.get(24).setDisplayMode(KeyInfo.DisplayMode.SmallAndBig);
      }
    } else {
      for (List<KeyInfo> customRow : customRows) {
        // Stop at the first row that is too short for these keys
        if (customRow.size() < 30) break;
        customRow.get(28).setDisplayMode(KeyInfo.DisplayMode.SmallAndBig);
        customRow.get(29).setDisplayMode(KeyInfo.DisplayMode.SmallAndBig);
      }
    }
  }

  static private void initKanaTables() {
    Map<Character, Character> toKatakana = new HashMap<>();
    // Katakana U+30A1-U+30F6 sit 0x60 above Hiragana U+3041-U+3096
    for (char c = 0x3041; c <= 0x3096; ++c) toKatakana.put(c, (char) (c + 0x60));

    // Characters outside the hiragana range, such as ー, ゜ and ゛, are not in the map and pass
    // through unchanged.
    kanaTableRo = mapChars("ろぬふあうえおやゆよわついほへたてすかんなにらぜむちとー゜゛", toKatakana);
    kanaTable = mapChars("しきくぁぅぇぉゃゅょをっぃはまのりれけさそひこみもねるめ゜゛", toKatakana);
    kanaTableMixed = mapChars("ろぬふあうえおやゆよわついほへたてすかんなにらぜむちとしきくぁぅぇぉゃゅょをっぃはまのりれけさそひこみもねるめ゜゛", toKatakana);
    kanaTableAlt = mapChars("ろぬふぁぅぇぉゃゅょをっぃほへたてすかんなにらぜむちとしきくぁぅぇぉゃゅょをっぃはまのりれけさそひこみもねるめ゜゛", toKatakana);
  }

  static private String mapChars(String s, Map<Character, Character> map) {
    StringBuilder out = new StringBuilder();

    for (int i = 0; i < s.length(); ++i) {
      char c = s.charAt(i);
      Character n;

      if ((n = map.get(c)) != null) {
        c = n;
      }

      out.append(c);
    }

    return out.toString();
  }

  public static boolean handleKana(int keyCode, String text, ActionCallback callback) {
    String t;
    String combined;

    // Backspace (-1) and other non-positive codes are left to the caller's default handling.
    if (keyCode <= 0) return false;

    combined = text + (char) keyCode;
    // An empty buffer plus one key is too short to merge.
    if (combined.length() < 2) return false;

    t = combineKana(combined.substring(combined.length() - 2, combined.length()));

    // A one-character result means the pair merged. The -1 removes the character already in the
    // buffer before the merged one replaces it.
    if (t.length() == 1) {
      callback.onRemove(-1);

      callback.onRemove(t.charAt(0));
      return true;
    }

    return false;
  }
}
