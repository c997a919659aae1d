/*
 * Runs the keyboard service with the alternate 5 × 5 keyboard on an EditText and checks the words
 * the WordPredictor suggests. start writes English and Russian locales with the alternate keyboard
 * on, clears the predictor's static typed word and builds the service. It then starts input,
 * attaches a FullEditText laid out as a 500-pixel square and waits for the predictor to load. Taps
 * are touch events at the centre of a key's 100-pixel cell. strip draws one frame and keeps every
 * drawn text longer than one character, which are the suggested words.
 */
package com.cyvelia.big.keyboard.keyboard.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cyvelia.big.keyboard.keyboard.KeyInfo;
import com.cyvelia.big.keyboard.keyboard.KeyboardState;
import com.cyvelia.big.keyboard.keyboard.SoftKeyboard;
import com.cyvelia.big.keyboard.keyboard.InputStart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Word suggestions in the strip of the alternate 5x5 keyboard, typed on an editor. */
@RunWith(RobolectricTestRunner.class)
public class WordPredictorTest {
    /**
     * Side of one key cell in pixels; startView lays the view out 5 × KEY square, so a cell's
     * position follows from the key index alone.
     */
    private static final int KEY = 100;
    private FullEditText view;
    private SoftKeyboard sk;
    private EditText editor;

    private void touch(int action, float x, float y) {
        // Down time is 0 for every event, and the looper is idled after each one so tasks posted
        // by the view run before the next event.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.onTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(char c) {
        // Searches the keyboard held in the static KeyboardRenderer.keyboard, matching each key's
        // character for the current keyboard type. Index 7 lies in column 2 and row 1, with its
        // centre at (250, 150).
        for (KeyInfo k : ((com.cyvelia.big.keyboard.keyboard.InputController) KeyboardRenderer.keyboard).getCurrentKeys()) {
            if (k.getCharFor(KeyboardState.keyboardType) == c) {
                int i = k.getIndex();
                touch(MotionEvent.ACTION_DOWN, (i % 5) * KEY + KEY / 2, (i / 5) * KEY + KEY / 2);
                touch(MotionEvent.ACTION_UP, (i % 5) * KEY + KEY / 2, (i / 5) * KEY + KEY / 2);
                return;
            }
        }
        // Fails the test when no key in this layout shows the character.
        throw new AssertionError("no key for " + c);
    }

    /** The words drawn in a frame of the keyboard. */
    private List<String> strip() {
        final List<String> words = new ArrayList<>();
        // The canvas never calls super.drawText, so it only collects; single characters are key
        // labels and are left out.
        view.drawKeyboard(new Canvas(Bitmap.createBitmap(5 * KEY, 5 * KEY, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.length() > 1) words.add(text);
            }
        });
        return words;
    }

    /** Starts the keyboard service with the alternate keyboard on an editor; gives the loaded predictor. */
    private WordPredictor start() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefLocaleList", "en;ru").putString("lastLanguage", "en")
                .putBoolean("prefUseAltKeyboard", true).commit();
        // the typed word is static, and earlier tests in this process may have left one
        WordPredictor.depth = 0;
        WordPredictor.typedChars.clear();
        sk = Robolectric.buildService(SoftKeyboard.class).create().get();
        editor = new EditText(sk);
        EditorInfo info = InputStart.startInput(sk, editor);
        startView(sk);
        WordPredictor predictor = sk.getOrCreateWordPredictor();
        // Polls every 10 ms, at most 500 times (about 5 s); the loop itself doesn't fail if
        // loading never finishes, so the later assertions do.
        for (int i = 0; i < 500 && !predictor.isLoaded(); i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
        return predictor;
    }

    private static List<String> words(WordPredictor predictor) {
        List<String> words = new ArrayList<>();
        // Words in the order getSuggestions returns them.
        for (WordInfo wi : predictor.getSuggestions()) words.add(wi.getWord());
        return words;
    }

    @Test
    public void theStripSuggestsWordsForWhatIsTypedAndAPickedOneCompletesIt() throws Exception {
        start();
        tap('t');
        tap('h');
        List<String> shown = strip();
        assertTrue(shown.toString(), shown.contains("the") && shown.contains("that"));

        // a long press on the strip's first row picks its word
        touch(MotionEvent.ACTION_DOWN, KEY / 2, KEY / 2);
        // The 800 ms between down and up makes this a long press; the word is committed with a
        // trailing space.
        Thread.sleep(800);
        touch(MotionEvent.ACTION_UP, KEY / 2, KEY / 2);
        assertEquals("the ", editor.getText().toString());

        // a new input view over the loaded predictor gets the suggestions too
        startView(sk);
        tap('w');
        tap('h');
        assertTrue(strip().contains("which"));
    }

    /** A delete or a finished word leaves the suggestions of what is typed then. */
    @Test
    public void backspaceAndCommitLeaveTheSuggestionsForWhatIsLeft() throws Exception {
        WordPredictor predictor = start();
        // Feeds the predictor directly, without keys or the editor.
        for (char c : "one".toCharArray()) predictor.appendChar(c);
        predictor.backspace();
        assertTrue(words(predictor).contains("on"));
        // a letter typed after a delete, deleted again, and another typed
        predictor.appendChar('c');
        predictor.backspace();
        predictor.appendChar('l');
        // Once the c is deleted and l typed, "onl" remains, and its only suggestion is "only".
        assertEquals(Arrays.asList("only"), words(predictor));

        // Committing the word leaves the suggestions "the", "of", "and", "to", in that order.
        predictor.commitWord(null);
        assertEquals(Arrays.asList("the", "of", "and", "to"), words(predictor));
    }

    private void startView(SoftKeyboard sk) {
        view = new FullEditText(sk);
        // Assigning keyboardView hands this view to the service; applyConfig is called before
        // layout gives the view its 5 × KEY square.
        sk.keyboardView = view;
        view.applyConfig(0, 1, false, SoftKeyboard.WindowMode.NormalWindowed);
        view.layout(0, 0, 5 * KEY, 5 * KEY);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
