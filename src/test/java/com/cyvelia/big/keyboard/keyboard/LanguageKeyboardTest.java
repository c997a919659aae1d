/*
 * Tests the 5x5 alternate keyboard, enabled through its preference and laid out by FullEditText in
 * a 500-pixel square. start writes the language list, builds the keyboard through CompositionTest
 * and lays the view out; touches then go to cell centres by key index (row = index / 5, column =
 * index % 5). Keys that change language or page only take effect after relayout draws a frame.
 * tearDown clears predictor and landscape statics that would otherwise leak into later tests.
 */
package com.cyvelia.big.keyboard.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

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
import org.robolectric.annotation.Config;

/**
 * The alternate 5x5 keyboard, turned on by its setting and laid out by FullEditText; touches go
 * through the view to an editor bound to the keyboard service.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageKeyboardTest {

    /**
     * Cell size in pixels, so the view is 500 by 500.
     */
    private static final int KEY = 100;
    private FullEditText view;
    private EditText editor;

    @Before
    public void setUp() {
        start("en;ru;", "en");
    }

    private void start(String locales, String last) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefLocaleList", locales).putString("lastLanguage", last)
                .putBoolean("prefUseAltKeyboard", true).commit();
        // Static, so a symbol page left open by an earlier test would otherwise carry over.
        LanguageKeyboard.symbolMode = 0;
        EditText[] e = new EditText[1];
        // A one-element array receives the editor that startKeyboard creates.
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
        KeyboardSettings.isLandscape = false;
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

    /** One event of a two-finger touch at x 250; ids and ys name the fingers still down. */
    private void fingers(int action, int[] ids, float... ys) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 250;
            coords[i].y = ys[i];
        }
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, ids.length, props,
                coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.onTouchEvent(e);
        e.recycle();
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
        // A real-time hold long enough for a long press.
        Thread.sleep(800);
        touch(MotionEvent.ACTION_UP, 1, 0, 0);
        assertEquals("r:q", text());

        // a swipe switches to the next language of the list
        touch(MotionEvent.ACTION_DOWN, 12, 0, 0);
        touch(MotionEvent.ACTION_MOVE, 12, -2 * KEY, 0);
        touch(MotionEvent.ACTION_UP, 12, -2 * KEY, 0);
        assertEquals("ru", KeyboardSettings.locale);
        // The Russian layout is applied on this frame, so the next tap types from it.
        relayout();
        tap(1);
        assertEquals("r:qк", text());
    }

    /** German has no word list, so the keyboard runs without a predictor. */
    @Test
    public void aPinchEndedByTheFirstFingerWithNoPredictor() {
        start("de;", "de");
        // the view has no window here: from height 0 the pinch stays under the smallest size,
        // which leaves the size as it is
        view.setLayoutParams(new LinearLayout.LayoutParams(5 * KEY, 0));
        FullEditText.pinchDelayMs = 0;
        int[] both = {0, 1};
        fingers(MotionEvent.ACTION_DOWN, new int[]{0}, 50);
        // Index 1 in the pointer bits marks the second finger going down.
        fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), both, 50, 450);
        fingers(MotionEvent.ACTION_MOVE, both, 50, 450);
        fingers(MotionEvent.ACTION_MOVE, both, 100, 400);
        // No index bits means pointer index 0, so the first finger lifts first and the second ends
        // the gesture alone.
        fingers(MotionEvent.ACTION_POINTER_UP, both, 100, 400);
        fingers(MotionEvent.ACTION_UP, new int[]{1}, 400);
        tap(1);
        // After the pinch, a tap still types, so the keyboard keeps working with no predictor.
        assertEquals("r", text());
    }

    /** Each symbol string takes the place of its layout from the digits on. */
    @Test
    public void symbolLayoutsSplitIntoTheLayoutsRows() {
        for (Language language : Language.values()) {
            String symbols = KeyboardLayouts.getSymbolLayout(language);
            // Languages with an empty symbol string have no symbol layout and are skipped.
            if (symbols.isEmpty()) continue;
            String[] rows = KeyboardLayouts.splitLayout(language, true);
            String[] letters = KeyboardLayouts.splitLayout(language, false);
            // The first two rows match the letter layout; only the rows after them come from the
            // symbol string.
            assertEquals(letters[0] + letters[1], rows[0] + rows[1]);
            assertEquals(symbols, rows[2] + rows[3] + rows[4] + rows[5]);
        }
    }

    /** In landscape the main keyboard is laid out, so it is the one drawn and typed on. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsTheMainKeyboard() {
        assertTrue(KeyboardSettings.useAltKeyboard && KeyboardSettings.isLandscape);
        relayout();
        KeyInfo key = view.mainKeyboard.getCurrentKeys().get(0);
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                (float) key.getCenterX(), (float) key.getCenterY(), 0);
        view.onTouchEvent(e);
        e.setAction(MotionEvent.ACTION_UP);
        view.onTouchEvent(e);
        e.recycle();
        // The tapped key typed the char it shows on the current page.
        assertEquals(String.valueOf(key.getCharFor(KeyboardState.keyboardType)), text());
    }

    @Test
    public void everyEmojiGroupShowsAndTypesItsOwnEmoji() throws Exception {
        tap(20);
        // Applies the page that the first tap asked for, so the second tap hits the new layout.
        relayout();
        tap(19);
        assertEquals(KeyboardState.KeyboardType.KeyboardTypeSmile, KeyboardState.keyboardType);
        for (int group = 0; group < 6; group++) {
            // Keys 0 to 5 each pick the group that has the same number.
            tap(group);
            int first;
            try (BufferedReader raw = new BufferedReader(new InputStreamReader(RuntimeEnvironment
                    .getApplication().getResources().openRawResource(EmojiData.getRawResourceId(group))))) {
                // The first line of the group's raw resource is the hex code of its first emoji.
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
        // As many sideways swipes as getPageOffset(1) gives, enough to page past group 0.
        for (int i = 0; i < pages; i++) {
            touch(MotionEvent.ACTION_DOWN, 12, 0, 0);
            touch(MotionEvent.ACTION_MOVE, 12, -2 * KEY, 0);
            touch(MotionEvent.ACTION_UP, 12, -2 * KEY, 0);
        }
        assertEquals(1, EmojiData.currentGroup);
    }
}
