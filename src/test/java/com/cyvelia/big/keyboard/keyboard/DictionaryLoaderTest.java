/*
 * Exercises the dictionary loader against the app's assets under Robolectric. The first test runs
 * initialize once and then reads the copies back for English and Russian through three calls: the
 * file-name lookup for a prefix, the dictionary parse and the prefix index. KeyboardSettings
 * statics are the shared state between the test and the loader, so the test sets its flags before
 * initialize and switches locale between the two groups of reads. The second test saves a one-word
 * map and loads it back unchanged.
 */
package com.cyvelia.big.keyboard.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvelia.big.keyboard.keyboard.render.WordInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DictionaryLoaderTest {

    /**
     * Linear scan by exact equals on each WordInfo's word; an empty list gives false.
     */
    private static boolean hasWord(List<WordInfo> words, String word) {
        for (WordInfo info : words) {
            if (info.getWord().equals(word)) return true;
        }
        return false;
    }

    /** On a fresh install the asset dictionaries are copied, indexed, and read back from the copies. */
    @Test
    public void freshInstallCopiesAndIndexesTheDictionariesAndTheCopiesReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // Starts from not-loaded, so the assertion after initialize shows that initialize itself
        // set the flag.
        KeyboardSettings.dictionaryLoaded = false;
        // Set on beforehand; the check after initialize expects it to still be on.
        KeyboardSettings.lemmaOn = true;
        DictionaryLoader.initialize(context);
        assertTrue(KeyboardSettings.lemmaOn);
        assertTrue(KeyboardSettings.dictionaryLoaded);

        // KeyboardSettings fields are statics that outlive this test, which is why the locale is
        // switched to "en" again at the end.
        KeyboardSettings.locale = "en";
        assertEquals("t_h_z.bb", DictionaryLoader.findDictFileName("th"));
        assertTrue(hasWord(DictionaryLoader.loadDictFile(context, "t_h_z.bb", "en"), "the"));
        // The index must hold an entry for "th": on a missing key get yields null, and contains
        // would then throw instead of failing the assertion.
        assertFalse(DictionaryLoader.loadPrefixIndex(context, "en").get("th").contains('e'));

        KeyboardSettings.locale = "ru";
        assertEquals("ch_t_ya.bb", DictionaryLoader.findDictFileName("чт"));
        assertTrue(hasWord(DictionaryLoader.loadDictFile(context, "ch_t_ya.bb", "ru"), "что"));
        // As for English, the index must have an entry for "чт" or the call on its result throws.
        assertFalse(DictionaryLoader.loadPrefixIndex(context, "ru").get("чт").contains('о'));
        KeyboardSettings.locale = "en";
    }

    @Test
    public void savedUserWordsReadBackWithTheirWeights() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, WordInfo> words = new HashMap<>();
        words.put("привет", new WordInfo("привет", 300));
        // A single entry, so the list read back must have size 1 and its element is that entry.
        DictionaryLoader.saveWordsFile(context, words, "ru");
        List<WordInfo> read = DictionaryLoader.loadWordsFile(context, "ru");
        assertEquals(1, read.size());
        assertEquals("привет", read.get(0).getWord());
        // A tolerance of 0 demands the saved weight of 300 back exactly, with no rounding through
        // the file.
        assertEquals(300f, read.get(0).getWeight(), 0f);
    }
}
