/*
 * Turns typed key chars into a code, walks the locale's tree for that code, and offers the
 * candidates found at its node. loadLocale builds the tree once per locale. updateKeys supplies
 * the rows used to find select keys. handleInput then treats each key press as one of four things:
 * extending the code, turning the page, picking a candidate or ending the composition.
 * setComposing is the only place that changes composing, candidates, candidateCount and pageIndex,
 * and it keeps them consistent.
 */
package com.cyvelia.big.keyboard.keyboard.compose;

import app.callback.ActionCallback;
import com.cyvelia.big.keyboard.keyboard.KeyInfo;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.KeyboardState;
import com.cyvelia.big.keyboard.keyboard.Language;
import com.cyvelia.big.keyboard.keyboard.SoftKeyboard;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Candidate lookup for radical (Cangjie) or Pinyin input. Each locale's phrase data is a tree
 * keyed by the typed chars; the chars typed so far stay in the text until a candidate replaces
 * them. Candidates are shown pageSize at a time on keys 0-9.
 */
public abstract class CandidateTable {

  /**
   * Candidates reached by one more typed char, plus the tree below it.
   */
  public static class CandidateEntry {
    public String candidates = "";
    /**
     * Keyed by the following typed char; the path from the root spells the code.
     */
    public Map<Character, CandidateEntry> next = new HashMap<>();
  }

  /**
   * Keys that pick a candidate: the first pageSize pick on the page, the last one turns the page.
   */
  public int[] keyCodes;
  public Map<Integer, String> symbolLabels;
  /**
   * After setComposing, candidateCount always equals candidates.length(), and pageIndex is 0.
   */
  public int pageIndex, pageSize = 10, candidateCount;
  public String candidates = "";

  private String composing = "";
  private List<List<KeyInfo>> selectKeys;

  public abstract Map<Character, CandidateEntry> getCandidateMap(Language locale);

  public static String candidateAt(String candidates, int index) {
    // Returns one char, so index must be below candidates.length().
    return candidates.substring(index, index + 1);
  }

  /**
   * Reads the entry "code candidates" lines of one locale from the asset zip, once.
   */
  public void loadLocale(Language locale, String assetZip, String entryName) {
    Map<Character, CandidateEntry> map = getCandidateMap(locale);
    SoftKeyboard sk = SoftKeyboard.getInstance();
    // A null map, a map that already has entries, or no keyboard instance makes this a no-op, so a
    // second call never reloads.
    if (map == null || !map.isEmpty() || sk == null) return;

    try (ZipInputStream zip = new ZipInputStream(sk.getAssets().open(assetZip))) {
      ZipEntry entry;
      while ((entry = zip.getNextEntry()) != null) {
        if (!entry.getName().equals(entryName)) continue;
        BufferedReader reader = new BufferedReader(new InputStreamReader(zip, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
          // Only the first two whitespace-separated fields count, and a line with fewer is
          // skipped.
          String[] parts = line.trim().split("\\s+");
          if (parts.length < 2) continue;
          Map<Character, CandidateEntry> level = map;
          CandidateEntry node = null;
          for (char c : parts[0].toCharArray()) {
            node = level.get(c);
            if (node == null) level.put(c, node = new CandidateEntry());
            level = node.next;
          }
          // A code that appears on several lines has its candidates joined: "ab X" then "ab YZ"
          // leave "XYZ" at node a → b.
          node.candidates += parts[1];
        }
        // Only the named entry is read; the scan stops after it.
        break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Keeps the keys whose first 11 positions show the candidates, so a press there picks one.
   */
  public void updateKeys(List<List<KeyInfo>> rows) {
    selectKeys = rows;
  }

  public boolean handleInput(int keyCode, String textBefore, ActionCallback callback) {
    Map<Character, CandidateEntry> map = getCandidateMap(KeyboardSettings.language);
    // Returns true only after a page turn or a pick; every other path returns false.
    if (map == null) return false;
    // A cursor move or an edit elsewhere ends the composition.
    if (!textBefore.endsWith(composing)) setComposing("", map);

    // keyCode -1 drops the last composing char and refreshes candidates, for example "abc" becomes
    // "ab".
    if (keyCode == -1) {
      if (composing.isEmpty()) return false;
      setComposing(composing.substring(0, composing.length() - 1), map);
      return false;
    }
    if (keyCode <= 0) return false;

    // Extending the code wins: a key that continues a path in the tree is never taken as a select
    // key.
    if (lookup(composing + (char) keyCode, map) != null) {
      setComposing(composing + (char) keyCode, map);
      return false;
    }

    // With no candidates there is nothing to pick, so slot -1 sends the key to the reset branch.
    int slot = candidateCount == 0 ? -1 : selectSlot(keyCode);
    // For example, pageSize 10, pageIndex 1 and slot 3 give index 13; the page key at slot 10
    // gives 10, the first on that page.
    int index = slot == pageSize ? pageIndex * pageSize : pageIndex * pageSize + slot;
    // With 25 candidates the page key moves pageIndex 0 → 1 → 2, and then, since 30 is not below
    // 25, back to 0.
    if (slot == pageSize && candidateCount > pageSize) {
      // The last select key turns the page while there are more; otherwise it picks the first
      pageIndex = (pageIndex + 1) * pageSize < candidateCount ? pageIndex + 1 : 0;
      return true;
    }
    // A select key beyond the last candidate also lands here; with 3 candidates, slot 5 gives
    // index 5 ≥ 3.
    if (slot < 0 || index >= candidateCount) {
      // Any other key ends the composition and may start a new one
      setComposing("", map);
      if (lookup(String.valueOf((char) keyCode), map) != null) setComposing(String.valueOf((char) keyCode), map);
      return false;
    }

    String picked = candidateAt(candidates, index);
    // One onRemove(-1) per composing char, then one with the picked char; with composing "ab" that
    // is two -1 calls before the pick.
    for (int i = 0; i < composing.length(); ++i) callback.onRemove(-1);
    callback.onRemove(picked.charAt(0));
    setComposing("", map);
    return true;
  }

  private int selectSlot(int keyCode) {
    // keyCodes is read whenever candidates exist, and a direct code match is tried before the key
    // rows.
    for (int i = 0; i < keyCodes.length; ++i) {
      if (keyCodes[i] == keyCode) return i;
    }
    if (selectKeys == null) return -1;
    for (List<KeyInfo> keys : selectKeys) {
      // Position i in any row counts as slot i, for either its small or its big char; the first
      // row with a match wins.
      for (int i = 0; i < keyCodes.length && i < keys.size(); ++i) {
        if (keys.get(i).getCharFor(KeyboardState.KeyboardType.KeyboardTypeSmall) == keyCode
            || keys.get(i).getCharFor(KeyboardState.KeyboardType.KeyboardTypeBig) == keyCode) return i;
      }
    }
    return -1;
  }

  private static CandidateEntry lookup(String code, Map<Character, CandidateEntry> map) {
    // An empty code returns null, so setComposing("") clears the candidates.
    CandidateEntry node = null;
    for (int i = 0; i < code.length(); ++i) {
      node = map.get(code.charAt(i));
      if (node == null) return null;
      map = node.next;
    }
    return node;
  }

  private void setComposing(String code, Map<Character, CandidateEntry> map) {
    CandidateEntry node = lookup(code, map);
    composing = code;
    candidates = node == null ? "" : node.candidates;
    candidateCount = candidates.length();
    pageIndex = 0;
  }
}
