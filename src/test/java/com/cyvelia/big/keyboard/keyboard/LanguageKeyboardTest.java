package com.cyvelia.big.keyboard.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.EditText;

import com.cyvelia.big.keyboard.keyboard.compose.CompositionTest;
import com.cyvelia.big.keyboard.keyboard.render.FullEditText;
import com.cyvelia.big.keyboard.keyboard.render.WordPredictor;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The alternate 5x5 keyboard, turned on by its setting and laid out by FullEditText; touches go
 * through the view to an editor bound to the keyboard service.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageKeyboardTest {

    private static final int KEY = 100;
    private FullEditText view;
    private EditText editor;

    @Before
    public void setUp() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefLocaleList", "en;ru;").putString("lastLanguage", "en")
                .putBoolean("prefUseAltKeyboard", true).commit();
        LanguageKeyboard.symbolMode2 = 0;
        EditText[] e = new EditText[1];
        view = CompositionTest.startKeyboard(e);
        editor = e[0];
        view.applyConfig(0, 1, false, SoftKeyboard.WindowMode.NormalWindowed);
        view.layout(0, 0, 5 * KEY, 5 * KEY);
    }

    @After
    public void tearDown() {
        // the predictor keeps the typed word in statics, which outlive this keyboard
        WordPredictor.depth = 0;
        WordPredictor.typedChars.clear();
    }

    private String text() {
        return editor.getText().toString();
    }

    private void touch(int action, int key, int dx, long downTime) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                (key % 5) * KEY + KEY / 2 + dx, (key / 5) * KEY + KEY / 2, 0);
        view.onTouchEvent(e);
        e.recycle();
    }

    private void tap(int key) {
        touch(MotionEvent.ACTION_DOWN, key, 0, 0);
        touch(MotionEvent.ACTION_UP, key, 0, 0);
    }

    private void relayout() {
        // FullEditText reapplies a layout that a key asked for on its next frame
        view.drawKeyboard(new Canvas(Bitmap.createBitmap(5 * KEY, 5 * KEY, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void keysTypeFirstAndSecondCharsAndSwitchLanguage() throws Exception {
        assertTrue(KeyboardSettings.useAltKeyboard);
        tap(1);
        assertEquals("r", text());

        // a double tap replaces the first char with the key's second one
        KeyboardSettings.predCharType = 1;
        tap(2);
        tap(2);
        assertEquals("r:", text());

        // a long press types the second char alone
        KeyboardSettings.predCharType = 0;
        touch(MotionEvent.ACTION_DOWN, 1, 0, 0);
        Thread.sleep(800);
        touch(MotionEvent.ACTION_UP, 1, 0, 0);
        assertEquals("r:q", text());

        // a swipe switches to the next language of the list
        touch(MotionEvent.ACTION_DOWN, 12, 0, 0);
        touch(MotionEvent.ACTION_MOVE, 12, -2 * KEY, 0);
        touch(MotionEvent.ACTION_UP, 12, -2 * KEY, 0);
        assertEquals("ru", KeyboardSettings.locale);
        relayout();
        tap(1);
        assertEquals("r:qк", text());
    }

    @Test
    public void everyEmojiGroupShowsAndTypesItsOwnEmoji() throws Exception {
        tap(20);
        relayout();
        tap(19);
        assertEquals(KeyboardState.KeyboardType.KeyboardTypeSmile, KeyboardState.keyboardType);
        for (int group = 0; group < 6; group++) {
            tap(group);
            int first;
            try (BufferedReader raw = new BufferedReader(new InputStreamReader(RuntimeEnvironment
                    .getApplication().getResources().openRawResource(EmojiData.getRawResourceId(group))))) {
                first = (int) Long.parseLong(raw.readLine().trim(), 16);
            }
            // the drawer shows the loaded group's codes; the first emoji key types the first one
            assertEquals(first, (int) EmojiData.getEmojiCodes().get(0));
            String prior = text();
            tap(6);
            assertEquals(prior + new String(Character.toChars(first)), text());
        }
        // paging past the last page of a group loads the next group
        tap(0);
        int pages = EmojiData.getPageOffset(1);
        for (int i = 0; i < pages; i++) {
            touch(MotionEvent.ACTION_DOWN, 12, 0, 0);
            touch(MotionEvent.ACTION_MOVE, 12, -2 * KEY, 0);
            touch(MotionEvent.ACTION_UP, 12, -2 * KEY, 0);
        }
        assertEquals(1, EmojiData.currentGroup);
    }
}
