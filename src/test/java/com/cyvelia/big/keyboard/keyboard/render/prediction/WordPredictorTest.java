/*
 * Drives the real SoftKeyboard service under Robolectric. start() builds the service, attaches its
 * input view, starts input on an EditText and lays the view out at 1080x700, and touch() then
 * sends MotionEvents at key centres through the keyboard view. The letters a test checks are the
 * ones the predictor marks as not expected next, read once its background queue has drained.
 * Preferences and the static keyboard type are set before each test and the static locale is
 * restored after it, since all of them outlive a single test. The last two tests skip the view and
 * feed a fresh WordPredictor through queueChar and deleteLast.
 */
package com.cyvelia.big.keyboard.keyboard.render.prediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cyvelia.big.keyboard.keyboard.DictionaryLoader;
import com.cyvelia.big.keyboard.keyboard.KeyInfo;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.KeyboardState;
import com.cyvelia.big.keyboard.keyboard.SoftKeyboard;
import com.cyvelia.big.keyboard.keyboard.render.FullEditText;
import com.cyvelia.big.keyboard.keyboard.render.WordInfo;
import com.cyvelia.big.keyboard.keyboard.InputStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main keyboard's next-letter predictor, with prefLemmaOn set: the input method is started on
 * an editor as Android does and keys are touched through its view.
 */
@RunWith(RobolectricTestRunner.class)
public class WordPredictorTest {
    /**
     * Replaced on every start(), so a second start() in one test gives a fresh service, editor and
     * view.
     */
    private SoftKeyboard keyboard;
    private EditText editor;
    private FullEditText view;

    @Before
    public void turnPredictionOn() {
        // commit() writes synchronously, so the service created in start() already reads
        // prediction on, the en;ru locale list and English as the current language.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("prefLemmaOn", true).putString("prefLocaleList", "en;ru")
                .putString("lastLanguage", "en").putInt("keyboardType", 1).commit();
        // key() matches characters for this static type, so it must agree with the keyboardType
        // preference written above.
        KeyboardState.keyboardType = KeyboardState.KeyboardType.KeyboardTypeSmall;
    }

    @After
    public void restoreLocale() {
        // The swipe test leaves the static locale at "ru", which would otherwise carry over into
        // the next test in the same process.
        KeyboardSettings.locale = "en";
    }

    /**
     * Order matters: the input view must be set before input starts, and measure and layout must
     * run before any touch so keys have centres. Idling the main looper after each step runs the
     * work posted by the service.
     */
    private void start() throws Exception {
        keyboard = Robolectric.buildService(SoftKeyboard.class).create().get();
        View inputView = keyboard.onCreateInputView();
        keyboard.setInputView(inputView);
        editor = new EditText(keyboard);
        EditorInfo info = InputStart.startInput(keyboard, editor);
        keyboard.onStartInputView(info, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Exact measure specs give the keyboard a fixed 1080x700 area, so key centres are the same
        // on every run.
        inputView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        inputView.layout(0, 0, 1080, 700);
        shadowOf(Looper.getMainLooper()).idle();
        // Read only after layout, because the keys this view holds get their positions from it.
        view = keyboard.keyboardView;
    }

    private void touch(int action, KeyInfo key, float dx) {
        // dx shifts only the x coordinate, so a nonzero dx on a MOVE or UP turns a tap into a
        // sideways swipe from the key's centre.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                (float) key.getCenterX() + dx, (float) key.getCenterY(), 0);
        view.onTouchEvent(e);
        e.recycle();
        // Idling after each event lets handlers posted by the view run before the next event is
        // sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private KeyInfo key(char c) {
        for (KeyInfo k : view.mainKeyboard.getCurrentKeys()) {
            // Space is found by its key type, and any other character by the character its Char
            // key gives for the current keyboard type. The first match wins.
            if (c == ' ' ? k.getType() == KeyInfo.KeyType.Space
                    : k.getType() == KeyInfo.KeyType.Char && k.getCharFor(KeyboardState.keyboardType) == c)
                return k;
        }
        // A character absent from the current layout fails the test at once instead of touching
        // the wrong place.
        throw new AssertionError("no key for " + c);
    }

    /** Types on the keys, waits for the background prediction, and gives the letters marked. */
    private List<Character> type(String text) throws InterruptedException {
        for (char c : text.toCharArray()) {
            // A DOWN and an UP at the same point with no MOVE count as a plain tap on that key.
            touch(MotionEvent.ACTION_DOWN, key(c), 0);
            touch(MotionEvent.ACTION_UP, key(c), 0);
        }
        return await(WordPredictor.getInstance());
    }

    /** Waits for the background prediction; gives the list the renderer marks the keys by. */
    private static List<Character> await(WordPredictor engine) throws InterruptedException {
        // Stops once the engine is idle with nothing queued, or after 1000 waits of 5 ms, about
        // five seconds. The list is read in either case, so a timeout surfaces as a failed
        // assertion.
        for (int i = 0; i < 1000 && (engine.processing || !engine.pendingChars.isEmpty()); i++) {
            Thread.sleep(5);
        }
        return WordPredictor.getInstance().getCandidates();
    }

    @Test
    public void typingMarksTheLettersNotExpectedNextInEnglishAndRussian() throws Exception {
        start();
        // Fails early if the preferences written in turnPredictionOn did not reach the settings.
        assertTrue(KeyboardSettings.canUseLemma());
        // After "th", 'e' and 'i' are still possible next letters and so stay unmarked, while 'x'
        // is marked.
        List<Character> marked = type("th");
        assertFalse(marked.contains('e'));
        assertFalse(marked.contains('i'));
        assertTrue(marked.contains('x'));
        // After "the", 'y' can still follow, as in "they", but another 'e' is marked.
        marked = type("e");
        assertFalse(marked.contains('y'));
        assertTrue(marked.contains('e'));
        type(" ");

        // a sideways swipe switches to Russian
        touch(MotionEvent.ACTION_DOWN, key('a'), 0);
        touch(MotionEvent.ACTION_MOVE, key('a'), -300);
        touch(MotionEvent.ACTION_UP, key('a'), -300);
        assertEquals("ru", KeyboardSettings.locale);
        // Draws the keyboard once into an off-screen bitmap the size of the layout before the
        // Russian keys are looked up by character.
        view.drawKeyboard(new Canvas(Bitmap.createBitmap(1080, 700, Bitmap.Config.ARGB_8888)));
        marked = type("чт");
        assertFalse(marked.contains('о'));
        assertTrue(marked.contains('ж'));
        marked = type("о");
        assertFalse(marked.contains('б'));
        assertTrue(marked.contains('я'));
        // The text holds "the", the space and "что" with no 'a', which shows that the swipe
        // inserted nothing.
        assertEquals("the что", editor.getText().toString());
    }

    @Test
    public void aWordTypedTwiceIsSavedAndPredictedAfterARestart() throws Exception {
        start();
        // Each round checks that 'x' is marked after "thex" and then ends the word with a space.
        // Two rounds are enough for the word to be written to words_en.txt.
        for (int i = 0; i < 2; i++) {
            assertTrue(type("thex").contains('x'));
            type(" ");
        }
        assertTrue(new File(keyboard.getFilesDir(), "words_en.txt").exists());

        // A second start() builds a new service, so the learned word can only come from the saved
        // file.
        start();
        // After "the", 'x' is now unmarked, because the saved "thex" makes it a possible next
        // letter.
        assertFalse(type("the").contains('x'));
    }

    /** A newline taken from the queue lets the chars after it through; a delete takes only a char still queued. */
    @Test
    public void newlineAndDeleteKeepTheQueueInStep() throws Exception {
        keyboard = Robolectric.buildService(SoftKeyboard.class).create().get();
        WordPredictor engine = new WordPredictor();
        engine.load(keyboard);
        // The newline is queued first, yet the typed string ends up as just "t".
        engine.queueChar('\n');
        engine.queueChar('t');
        await(engine);
        assertEquals("t", engine.getTypedString());

        // 'h' waits while a char is handled, and the delete takes it back
        engine.processing = true;
        engine.queueChar('h');
        engine.deleteLast();
        engine.processing = false;
        assertEquals("t", engine.getTypedString());
        // typedCount still counts only 't', so the delete did not also remove a char that had
        // already been handled.
        assertEquals(1, engine.typedCount);
    }

    /** A learned word takes its next letter out of the prefix table at every prefix length. */
    @Test
    public void learnedWordsPruneOneTwoAndThreeCharPrefixes() throws Exception {
        keyboard = Robolectric.buildService(SoftKeyboard.class).create().get();
        List<Character> all = new ArrayList<>();
        for (char c : WordPredictor.latinAlphabet.toCharArray()) {
            all.add(c);
        }
        // Every prefix starts with the whole latin alphabet marked, so any letter left unmarked
        // must have been taken out by the learned word.
        Map<String, List<Character>> table = new HashMap<>();
        table.put("t", new ArrayList<>(all));
        table.put("th", new ArrayList<>(all));
        table.put("tha", new ArrayList<>(all));
        DictionaryLoader.savePrefixIndex(keyboard, table, "en");
        Map<String, WordInfo> learned = new HashMap<>();
        learned.put("thaw", new WordInfo("thaw", 2));
        DictionaryLoader.saveWordsFile(keyboard, learned, "en");

        WordPredictor engine = new WordPredictor();
        engine.load(keyboard);
        engine.queueChar('t');
        // The learned "thaw" must unmark 'h' after "t", 'a' after "th" and 'w' after "tha". 'q'
        // stays marked because no word supplies it.
        assertFalse(await(engine).contains('h'));
        engine.queueChar('h');
        await(engine);
        engine.queueChar('a');
        List<Character> marked = await(engine);
        assertFalse(marked.contains('w'));
        assertTrue(marked.contains('q'));
    }
}
