/*
 * Drives the keyboard's composition handlers through FullEditText.onSelect and checks the text of
 * the bound editor after each batch of keys. setUp first stores four Chinese locales in the
 * default preferences, then calls startKeyboard, which builds the service, binds a new EditText's
 * input connection to it and returns a view over that service. The type helper sets the static
 * language, sends each character as a key and reads the editor back. Text therefore piles up
 * across calls within one test, and every assertion includes all the text that came before it.
 */
package com.cyvelia.big.keyboard.keyboard.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.KeyboardState;
import com.cyvelia.big.keyboard.keyboard.Language;
import com.cyvelia.big.keyboard.keyboard.SoftKeyboard;
import com.cyvelia.big.keyboard.keyboard.render.FullEditText;
import com.cyvelia.big.keyboard.keyboard.render.KeyboardLayouts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Keys reach FullEditText as InputController.emitKey hands them on; the composition handlers edit
 * the text of an editor bound to the keyboard service.
 */
@RunWith(RobolectricTestRunner.class)
public class CompositionTest {

    /**
     * Bound to the service in setUp; its text grows with every type call in a test.
     */
    private EditText editor;
    private FullEditText view;

    /** Binds an editor to the service as the system does; returns the keyboard view. */
    public static FullEditText startKeyboard(EditText[] editor) {
        InputMethodService sk = Robolectric.buildService(SoftKeyboard.class).create().get();
        editor[0] = new EditText(sk);
        ((InputMethod) sk.onCreateInputMethodInterface()).bindInput(
                new InputBinding(editor[0].onCreateInputConnection(new EditorInfo()), null, 0, 0));
        // The prefix is static and shared by every service in the process, so it is cleared here
        // before it reaches the first key sent.
        KeyboardState.textPrefix = "";
        return new FullEditText(sk);
    }

    @Before
    public void setUp() {
        // Written before startKeyboard, so the preference is already in place when the service is
        // created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefLocaleList", "zh-tw-ci;zh-cn-ci;zh-tw;zh-cn;").commit();
        EditText[] e = new EditText[1];
        view = startKeyboard(e);
        editor = e[0];
    }

    /**
     * Each key goes through onSelect with the current static prefix, which the handler may change
     * between keys; a backspace character becomes code -1. Returns the editor's whole text, not
     * only what these keys added.
     */
    private String type(Language language, String keys) {
        KeyboardSettings.language = language;
        for (char c : keys.toCharArray()) view.onSelect(c == '\b' ? -1 : c, KeyboardState.textPrefix);
        return editor.getText().toString();
    }

    @Test
    public void jamoComposeIntoSyllablesAndSplitOnDelete() {
        // ㅎ ㅏ ㄴ builds 한, and ㄱ ㅜ ㄱ builds 국; each syllable replaces the jamo typed for it.
        assertEquals("한국", type(Language.Korean, "ㅎㅏㄴㄱㅜㄱ"));
        // compound final, then a vowel takes its second consonant
        assertEquals("한국닭", type(Language.Korean, "ㄷㅏㄹㄱ"));
        assertEquals("한국달가", type(Language.Korean, "ㅏ"));
        // a final consonant moves onto a following vowel; compound vowels merge
        assertEquals("한국달가나과", type(Language.Korean, "ㄴㅏㄱㅗㅏ"));
        // One delete takes 과 back to its initial ㄱ, dropping both merged vowels at once; the next
        // delete removes the ㄱ.
        assertEquals("한국달가나ㄱ", type(Language.Korean, "\b"));
        assertEquals("한국달가나", type(Language.Korean, "\b"));
        // ㄱ ㅏ ㄴ makes 간, and the delete removes only the final ㄴ, leaving 가.
        assertEquals("한국달가나가", type(Language.Korean, "ㄱㅏㄴ\b"));
        // the shifted keys' letters compose too
        String upper = KeyboardLayouts.getHangulAlphabet(false);
        // The last 26 characters of the shifted Hangul alphabet, picked by position; the two
        // syllables they form show that shifted letters compose like plain ones.
        String j = upper.substring(upper.length() - 26);
        assertEquals("한국달가나가빠마", type(Language.Korean, "" + j.charAt(0) + j.charAt(17) + j.charAt(10) + j.charAt(17)));
    }

    @Test
    public void kanaTakeVoicingMarksAndKatakanaModeShowsKatakana() {
        // A mark typed after a kana merges into it: か゛ gives が, は゜ gives ぱ and う゛ gives ゔ.
        assertEquals("がぱゔば", type(Language.JapanHiragana, "か゛は゜う゛は゛"));
        // Katakana mode merges into katakana, and あ゛ stays as two characters.
        assertEquals("がぱゔばガポあ゛", type(Language.JapanKatakana, "カ゛ホ゜あ゛"));

        // Both layouts list the same kana in the same key order, each in its own script, with the
        // two marks last.
        assertEquals("シキクァゥェォャュョヲッィハマノリレケサソヒコミモネルメ゜゛",
                KeyboardLayouts.getKeyboardKeys(Language.JapanKatakana, 5, true, false));
        assertEquals("しきくぁぅぇぉゃゅょをっぃはまのりれけさそひこみもねるめ゜゛",
                KeyboardLayouts.getKeyboardKeys(Language.JapanHiragana, 5, true, false));
    }

    @Test
    public void eachChineseLocaleOffersCandidatesAndCommitsThePickedOne() {
        // radicals on the keys, or the latin letters of the English row
        assertEquals(KeyboardLayouts.getKeyboardKeys(Language.English, 5, true, true),
                KeyboardLayouts.getKeyboardKeys(Language.LocaleZhCN_PinyinInput, 5, true, true));
        // Removing every character outside the listed radicals leaves 26 on this layout.
        assertEquals(26, KeyboardLayouts.getKeyboardKeys(Language.LocaleZhTW_CangjieInput, 5, true, false)
                .replaceAll("[^手田水口廿卜山戈人心日尸木火土竹十大中Ｚ難金女月弓一]", "").length());

        Object[][] cases = {
                // locale, typed code, candidate shown on key 0, picking key, picked candidate
                {Language.LocaleZhTW_CangjieInput, "日月", "明", "1", "明"},
                {Language.LocaleZhTW_CangjieInput, "oan", "們", " ", "們"},
                {Language.LocaleZhCN_CangjieInput, "vnd", "好", "1", "好"},
                {Language.LocaleZhTW_PinyinInput, "hao", "好", "2", "號"},
                {Language.LocaleZhCN_PinyinInput, "men", "们", "2", "门"},
        };
        for (Object[] c : cases) {
            // Text from earlier cases stays in the editor, so each case is compared against what
            // was there before it.
            String prior = editor.getText().toString();
            // the typed code stays in the text while the candidates show on keys 0-9
            assertEquals(prior + c[1], type((Language) c[0], (String) c[1]));
            assertEquals(c[2], ChineseComposition.lookupChar(0, 0));
            // The picking key replaces the typed code with a candidate; in the hao case key 2
            // commits 號 rather than the 好 shown on key 0.
            assertEquals(prior + c[4], type((Language) c[0], (String) c[3]));
            assertNull(ChineseComposition.lookupChar(0, 0));
        }

        // a code with no entry is typed as it is; delete shortens the code
        String prior = editor.getText().toString();
        assertEquals(prior + "qni", type(Language.LocaleZhTW_PinyinInput, "qni"));
        // While the full code qni stands in the text, key 0 offers 你.
        assertEquals("你", ChineseComposition.lookupChar(0, 0));
        assertEquals(prior + "qn", type(Language.LocaleZhTW_PinyinInput, "\b"));
        assertNull(ChineseComposition.lookupChar(0, 0));
        type(Language.LocaleZhTW_PinyinInput, "i");
        // With qni back in the text, the lookup at (1, 0) gives 尼.
        assertEquals("尼", ChineseComposition.lookupChar(1, 0));
    }
}
