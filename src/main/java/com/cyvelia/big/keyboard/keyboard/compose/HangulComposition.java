package com.cyvelia.big.keyboard.keyboard.compose;

import app.callback.ActionCallback;

/**
 * Composition rules and utilities for composing Korean text.
 */
public class HangulComposition {

  /**
   * Number of initial consonants
   */
  private static char initialCount = 19;

  /**
   * Number of syllables sharing one initial consonant
   */
  private static char syllablesPerInitial = 588;

  /**
   * First precomposed Hangul syllable
   */
  private static char hangulBase = 44032;

  /**
   * Number of precomposed Hangul syllables
   */
  private static char hangulEnd = 11172;

  /**
   * Number of final consonant slots
   */
  private static char finalCount = 28;

  /**
   * First vowel jamo
   */
  private static char vowelBase = 12623;

  /**
   * Number of vowels
   */
  private static char vowelCount = 21;

  private static char[] compoundFinals = {
      0, 0, 0, 119, 0, 422, 427, 0, 0, 801, 816, 817, 819, 825, 826, 827, 0, 0, 1719
  };
  private static char[] compoundVowels = {
      0, 0, 0, 0, 0, 0, 0, 0, 0, 800, 801, 820, 0, 0, 1304, 1305, 1320, 0, 0, 1820
  };
  private static char[] finalJamo = {
      0,
      12593,
      12594,
      12595,
      12596,
      12597,
      12598,
      12599,
      12601,
      12602,
      12603,
      12604,
      12605,
      12606,
      12607,
      12608,
      12609,
      12610,
      12612,
      12613,
      12614,
      12615,
      12616,
      12618,
      12619,
      12620,
      12621,
      12622
  };
  private static char[] initialJamo = {
      12593, 12594, 12596, 12599, 12600, 12601, 12609, 12610, 12611, 12613,
      12614, 12615, 12616, 12617, 12618, 12619, 12620, 12621, 12622
  };

  private static int indexOf(char[] c, int f) {
    int i;
    int l = c.length;

    for (i = 0; i < l; ++i) {
      if (c[i] == f) return i;
    }

    return -1;
  }

  /**
   * Compose Korean text
   *
   * @param word Text to transform into Hangul.
   * @return Hangul text.
   */
  public static String composeHangul(String word) {
    char c;
    int i, vi, ci, d, offset;
    int l = word.length();
    char pc;
    String combined = "";

    if (l == 0) return "";

    pc = word.charAt(0);
    combined += (String.valueOf(pc));

    for (i = 1; i < l; ++i) {
      c = word.charAt(i);

      // Initial consonant followed by a vowel forms an open syllable
      if ((ci = indexOf(initialJamo, pc)) != -1 &&
          (d = c - vowelBase) >= 0 &&
          d < vowelCount) {
        pc = (char) (hangulBase +
            (vowelCount * ci + d)
            * finalCount);
        combined = combined.substring(0, combined.length() - 1) +
            String.valueOf(pc);
        continue;
      }

      offset = pc - hangulBase;

      // Open syllable: add a final consonant or merge into a compound vowel
      if (offset >= 0 && offset < hangulEnd - 27 && offset % finalCount == 0) {
        if ((ci = indexOf(finalJamo, c)) != -1) {
          pc += ci;
          combined = combined.substring(0, combined.length() - 1) +
              String.valueOf(pc);
          continue;
        } else {
          vi = (offset % syllablesPerInitial) / finalCount;
          if ((ci = indexOf(compoundVowels, vi * 100 + (c - vowelBase))) > 0) {
            pc = (char) (pc + finalCount * (ci - vi));
            combined = combined.substring(0, combined.length() - 1) +
                String.valueOf(pc);
            continue;
          }
        }
      }

      // Closed syllable: move the final consonant onto a following vowel,
      // or merge it into a compound final
      if (offset >= 0 && offset < hangulEnd && offset % finalCount != 0) {
        vi = offset % finalCount;
        if ((d = c - vowelBase) >= 0 && d < vowelCount) {
          if ((ci = indexOf(initialJamo, finalJamo[vi])) >= 0 &&
              ci < initialCount) {
            combined = combined.substring(0, combined.length() - 1) + String.valueOf((char) (pc - vi));

            pc = (char) (hangulBase +
                (vowelCount * ci + d)
                * finalCount);

            combined = combined + (String.valueOf(pc));
            continue;
          } else if (vi < compoundFinals.length &&
              compoundFinals[vi] != 0) {
            combined = combined.substring(0, combined.length() - 1) +
                String.valueOf((char) (pc - vi + Math.floor(compoundFinals[vi] / 100)));

            pc = (char) (hangulBase +
                (indexOf(initialJamo, finalJamo[compoundFinals[vi] % 100]) * vowelCount + d)
                * finalCount);
            combined = combined + (String.valueOf(pc));
            continue;
          }
        }

        if ((ci = indexOf(compoundFinals, vi * 100
            + indexOf(finalJamo, c))) > 0) {
          combined = combined.substring(0, combined.length() - 1) +
              String.valueOf(pc = (char) (pc + ci - vi));
          continue;
        }
      }

      combined += (String.valueOf(pc = c));
    }

    return combined;
  }

  /**
   * Disassemble Hangul
   * <p/>
   * Decompose precomposed Hangul syllables (U+AC00-U+D7A3) into
   * individual jamo; other characters are kept as they are.
   *
   * @param word Text to disassemble.
   * @return Disassembled Korean letters.
   */
  public static String decomposeHangul(String word) {
    int vi, ii, ci;
    int l = word.length();
    String single, combined = "";

    for (ii = 0; ii < l; ++ii) {
      // Unicode Hangul U+AC00-U+D7A3
      if ((vi = word.charAt(ii) - hangulBase) < 0 ||
          vi >= hangulEnd) {
        combined += (String.valueOf(word.charAt(ii)));
        continue;
      }

      single = "";
      single += initialJamo[(int) Math.floor(vi / syllablesPerInitial)];
      single += (char) (vowelBase + (vi % syllablesPerInitial) / finalCount);

      if ((ci = vi % finalCount) > 0) {
        single += finalJamo[ci];
      }

      combined += single;
    }

    return combined;
  }

  /**
   * Handle a key press or a backspace on the composing text.
   *
   * @param keyCode Key code pressed, or -1 for backspace.
   * @param text Composing text buffer.
   * @param callback Receives the resulting edits.
   * @return True if the operation was handled by this function; otherwise, false and the
   * standard operation should be performed.
   */
  public static boolean handleHangul(int keyCode, String text, ActionCallback callback) {
    String t;
    String combined = text;
    if (keyCode > 0) {
      combined += (char) (keyCode);
    }

    if (keyCode == -1 && combined.length() > 0) {
      t = decomposeHangul(combined.substring(combined.length() - 1, combined.length()));

      if (t.length() == 0) return false;

      t = t.substring(0, t.length() - 1);

      callback.onRemove(-1);

      if (t.length() == 1) {
        callback.onRemove(t.charAt(0));
        return true;
      } else {
        t = composeHangul(t);

        for (int i = 0; i < t.length(); ++i) {
          callback.onRemove(t.charAt(i));
        }

        return true;
      }
    } else if (combined.length() >= 2) {
      String composing = combined.substring(combined.length() - 2, combined.length());
      String composed = composeHangul(composing);

      if (composed.length() == 1) {
        callback.onRemove(-1);

        callback.onRemove(composed.charAt(0));
        return true;
      } else if (composed.length() == 2 && !composed.equals(composing)) {
        callback.onRemove(-1);

        callback.onRemove(composed.charAt(0));
        callback.onRemove(composed.charAt(1));
        return true;
      }
    }

    return false;
  }
}
