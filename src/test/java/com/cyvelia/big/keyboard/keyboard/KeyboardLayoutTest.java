/*
 * Drives the full keyboard service end to end. start builds SoftKeyboard, attaches its input view
 * to a host activity and binds an EditText, then the helpers turn key indexes into touches at key
 * centres and drain the main looper so that posted work lands in the editor before each assertion.
 * Statics in KeyboardState, KeyboardLayout and KeyboardSettings carry state between the service
 * and the tests, which is why setUp resets them and why some tests restore modes before they end.
 * Tests that call start again must re-read sk, view and kl, since start replaces all three.
 */
package com.cyvelia.big.keyboard.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.cyvelia.big.keyboard.activities.MainActivity;
import com.cyvelia.big.keyboard.activities.SettingActivity;
import com.cyvelia.big.keyboard.keyboard.render.FullEditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The keyboard service started on an editor as Android starts an input method; keys are touched
 * through FullEditText, which hands them to KeyTouchHandler and KeyboardLayout.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardLayoutTest {

    /**
     * Size of the bitmap that redraw draws into; nothing else uses it.
     */
    private static final int WIDTH = 1080;
    private static final int HEIGHT = 700;

    private SoftKeyboard sk;
    private EditText editor;
    private View inputView;
    private FullEditText view;
    private KeyboardLayout kl;
    /**
     * Editor action ids collected by the listener that start installs. The list spans every start
     * within one test, so a test reads index 0 only after earlier steps fired no action.
     */
    private final List<Integer> actions = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // English then Russian is the list a sideways swipe cycles through, starting from English.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("prefLocaleList", "en;ru").putString("lastLanguage", "en").commit();
        // These statics outlive one service instance, so each test starts from an unshifted small
        // page with no extended keys shown.
        KeyboardState.shiftState = KeyboardState.ShiftState.None;
        KeyboardState.keyboardType = KeyboardState.KeyboardType.KeyboardTypeSmall;
        KeyboardState.extendedKeysShown = false;
        KeyboardLayout.isSpecialField = false;
    }

    /** keyboardType 1 is the 6x6 grid the app uses, 4 the hexagonal one. */
    private void start(int keyboardType, int inputType, int imeOptions) throws Exception {
        // Committed before the service and its input view are built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("keyboardType", keyboardType).commit();
        sk = Robolectric.buildService(SoftKeyboard.class).create().get();
        // the input view in a window's frame, as the system shows it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Added to the activity's content frame at the bottom so that the input view gets a real
        // layout and window, as it would under the system.
        inputView = sk.onCreateInputView();
        ((FrameLayout) host.findViewById(android.R.id.content)).addView(inputView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        editor = new EditText(host);
        editor.setInputType(inputType);
        editor.setImeOptions(imeOptions);
        editor.setOnEditorActionListener((v, actionId, event) -> actions.add(actionId));
        // startInput comes before onStartInputView, as in the framework's own order.
        EditorInfo info = InputStart.startInput(sk, editor);
        sk.onStartInputView(info, false);
        // The main looper is paused under Robolectric, so idle runs the work the service posted
        // while starting.
        idle();
        // Read only after start, since both fields come from the service that start just built.
        view = sk.keyboardView;
        kl = view.mainKeyboard;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text() {
        return editor.getText().toString();
    }

    /** The editor reports a changed selection to the input method. */
    private void select(int start, int end) {
        int old = editor.getSelectionStart();
        editor.setSelection(start, end);
        // The old selection is passed as a collapsed cursor at its former start; -1 for both
        // candidate bounds means no composing region.
        sk.onUpdateSelection(old, old, start, end, -1, -1);
        idle();
    }

    private void touch(int action, float x, float y) {
        // One-pointer event with a down time of 0; every touch goes through the view's own
        // onTouchEvent.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.onTouchEvent(e);
        e.recycle();
    }

    private KeyInfo key(int index) {
        // Fetched on every call because the current keys change whenever the page, shift state or
        // language changes.
        return kl.getCurrentKeys().get(index);
    }

    private void tap(int index) {
        KeyInfo k = key(index);
        touch(MotionEvent.ACTION_DOWN, (float) k.getCenterX(), (float) k.getCenterY());
        touch(MotionEvent.ACTION_UP, (float) k.getCenterX(), (float) k.getCenterY());
        idle();
    }

    private void hold(int index, long ms) throws InterruptedException {
        KeyInfo k = key(index);
        touch(MotionEvent.ACTION_DOWN, (float) k.getCenterX(), (float) k.getCenterY());
        // A real-time sleep between down and up, so the keyboard sees a held key rather than a
        // tap.
        Thread.sleep(ms);
        touch(MotionEvent.ACTION_UP, (float) k.getCenterX(), (float) k.getCenterY());
        idle();
    }

    private void swipe(int index, float dx, float dy) {
        KeyInfo k = key(index);
        float x = (float) k.getCenterX(), y = (float) k.getCenterY();
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A single move straight to the end point and an up there; dx −300 is a sideways swipe and
        // dy −300 an upward one.
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
        idle();
    }

    /** The index of the key showing c on the current page. */
    private int keyFor(char c) {
        // Space has no char of its own, so it is looked up by type.
        if (c == ' ') return keyOf(KeyInfo.KeyType.Space);
        for (KeyInfo k : kl.getCurrentKeys()) {
            // Chars are compared as shown on the current page, so a char absent from that page,
            // such as a capital while unshifted, fails the test with an AssertionError.
            if (k.getType() == KeyInfo.KeyType.Char && k.getCharFor(KeyboardState.keyboardType) == c)
                return k.getIndex();
        }
        throw new AssertionError("no key for " + c);
    }

    private int keyOf(KeyInfo.KeyType type) {
        for (KeyInfo k : kl.getCurrentKeys()) {
            if (k.getType() == type) return k.getIndex();
        }
        throw new AssertionError("no key " + type);
    }

    private void type(String s) {
        for (char c : s.toCharArray()) tap(keyFor(c));
    }

    private void redraw() {
        // Drawing a frame lets the view apply a layout requested by a key, so kl then holds the
        // new language's keys.
        view.drawKeyboard(new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)));
        idle();
    }

    @Test
    public void lettersShiftCapsLockSpaceAndDelete() throws Exception {
        start(1, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        // Six columns confirms that setting 1 gave the 6x6 grid.
        assertEquals(6, kl.getColumns());
        type("hi");
        tap(keyOf(KeyInfo.KeyType.Space));
        assertEquals("hi ", text());

        // one tap on shift gives one capital after the shift delay
        int cap = keyOf(KeyInfo.KeyType.Cap);
        tap(cap);
        Thread.sleep(500);
        // keyFor('A') only finds a key because the page is shifted; after that one capital the
        // page is unshifted again, so 'b' is found in lower case.
        type("Ab");
        assertEquals("hi Ab", text());

        // a double tap locks it until the next double tap
        Thread.sleep(500);
        tap(cap);
        tap(cap);
        Thread.sleep(500);
        type("CD");
        // Still HardShift after two capitals, so the lock held beyond a single letter.
        assertEquals(KeyboardState.ShiftState.HardShift, KeyboardState.shiftState);
        tap(cap);
        tap(cap);
        Thread.sleep(500);
        type("e ");
        assertEquals("hi AbCDe ", text());

        // the delete key removes one char; held, it repeats and then removes whole words
        type("one two three four five");
        int delete = keyOf(KeyInfo.KeyType.Delete);
        tap(delete);
        // One tap removed only the final 'e' of "five".
        assertEquals("hi AbCDe one two three four fiv", text());
        hold(delete, 4000);
        // Accepts only text that ends at a word boundary: "hi AbCDe one two" matches, but "hi
        // AbCDe one tw" does not, and even empty text passes. The text doubles as the failure
        // message.
        assertTrue(text(), text().matches("(hi( AbCDe( one( two( three)?)?)?)?)?"));
    }

    @Test
    public void deleteRemovesAWholeEmoji() throws Exception {
        start(1, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        type("a");
        // U+1F914 of the emoji pages, whose high surrogate is 0xD83E
        sk.getCurrentInputConnection().commitText(new String(Character.toChars(0x1F914)), 1);
        tap(keyOf(KeyInfo.KeyType.Delete));
        // Both chars of the pair went with one delete, leaving only "a".
        assertEquals("a", text());
    }

    @Test
    public void enterTypesANewLineOrRunsTheEditorsAction() throws Exception {
        start(1, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
        type("a");
        // A multi-line field with no IME action gets a newline from the Send key.
        tap(keyOf(KeyInfo.KeyType.Send));
        type("b");
        assertEquals("a\nb", text());

        start(1, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEND);
        tap(keyOf(KeyInfo.KeyType.Send));
        // Index 0 because the multi-line part before fired no action.
        assertEquals(EditorInfo.IME_ACTION_SEND, (int) actions.get(0));
        // The action ran without any text reaching the new editor.
        assertEquals("", text());
    }

    @Test
    public void digitAndSymbolPages() throws Exception {
        start(1, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        int abc = keyOf(KeyInfo.KeyType.TypeAbc123);
        tap(abc);
        assertEquals(KeyboardState.KeyboardType.KeyboardTypeDigitBig, KeyboardState.keyboardType);
        type("12");
        // shift turns the page to the symbols, and so does a sideways swipe
        tap(keyOf(KeyInfo.KeyType.Cap));
        assertEquals(KeyboardState.KeyboardType.KeyboardTypeDigitSmall, KeyboardState.keyboardType);
        // Read before tapping so that the expected text is built from whatever key 0 shows on the
        // symbol page.
        char symbol = key(0).getCharFor(KeyboardState.keyboardType);
        tap(0);
        swipe(0, -300, 0);
        assertEquals(KeyboardState.KeyboardType.KeyboardTypeDigitBig, KeyboardState.keyboardType);
        tap(abc);
        type("x");
        // "12", then the symbol, then "x" typed after the return to the letter page.
        assertEquals("12" + symbol + "x", text());
    }

    /** The 4x4 grid pages a 26-letter alphabet in two, Chinese in its own three. */
    @Test
    public void fourByFourGridPagesPerAlphabet() throws Exception {
        start(3, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        // The assertion reads the count of keyRows as the number of pages: two for English.
        assertEquals(2, kl.keyRows.size());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefLocaleList", "en;zh-cn").putString("lastLanguage", "zh-cn").commit();
        // Rebuilt after the language change so that the layout is laid out again for Chinese.
        start(3, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        assertEquals(3, kl.keyRows.size());
    }

    @Test
    public void numberPhoneAndDateFieldsGetDigitKeys() throws Exception {
        int[] fields = {InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_PHONE,
                InputType.TYPE_CLASS_DATETIME};
        for (int inputType : fields) {
            start(4, inputType, EditorInfo.IME_ACTION_DONE);
            // Set for each of the three field classes and reset to false by setUp.
            assertTrue(KeyboardLayout.isSpecialField);
            // keyFor finds each digit on the page shown for the field, so every digit must be on
            // it.
            type("2024");
            assertEquals("2024", text());
        }
        start(4, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        assertFalse(KeyboardLayout.isSpecialField);
    }

    @Test
    public void sidewaysSwipeSwitchesAmongTheChosenLanguages() throws Exception {
        start(1, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        swipe(keyFor('a'), -300, 0);
        assertEquals("ru", KeyboardSettings.locale);
        assertEquals("ru", PreferenceManager.getDefaultSharedPreferences(sk).getString("lastLanguage", ""));
        redraw();
        type("\u0434\u0430");
        swipe(0, -300, 0);
        assertEquals("en", KeyboardSettings.locale);
        redraw();
        type("a");
        assertEquals("\u0434\u0430a", text());
    }

    @Test
    public void emojiPagesAndAnEmojiTyped() throws Exception {
        start(4, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        tap(kl.smileKeyIndex);
        assertEquals(KeyboardState.KeyboardType.KeyboardTypeSmile, KeyboardState.keyboardType);
        int emoji = 6;
        // The code is read before the tap so that the expected text can be built from it; toChars
        // yields two chars for codes above 0xFFFF.
        int code = key(emoji).getPopupCode(KeyboardState.defaultIndex);
        assertTrue(code > 0x2000);
        tap(emoji);
        assertEquals(new String(Character.toChars(code)), text());

        swipe(emoji, -300, 0);
        // A sideways swipe on an emoji key moves defaultIndex to 1, and the same key then types
        // another code.
        assertEquals(1, KeyboardState.defaultIndex);
        int next = key(emoji).getPopupCode(1);
        assertNotEquals(code, next);
        tap(emoji);
        assertEquals(new String(Character.toChars(code)) + new String(Character.toChars(next)), text());
    }

    @Test
    public void extendedKeysMoveTheCursorCopyAndPaste() throws Exception {
        start(4, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        type("abc");
        // holding the 123 key shows the extended keys
        hold(keyOf(KeyInfo.KeyType.TypeAbc123), 800);
        assertTrue(KeyboardState.extendedKeysShown);
        tap(extended(KeyInfo.KeyType.CursorLeft));
        // From 3 after "abc" down to 2, then back to 3 below.
        assertEquals(2, editor.getSelectionStart());
        tap(extended(KeyInfo.KeyType.CursorRight));
        assertEquals(3, editor.getSelectionStart());

        // Selects "ab" and reports the change, since the copy key works on the selection the
        // service was told about.
        select(0, 2);
        tap(extended(KeyInfo.KeyType.CopyText));
        ClipboardManager clipboard = (ClipboardManager) sk.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ab", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // pasted mid-line, the cursor stays right after the pasted text
        select(1, 1);
        tap(extended(KeyInfo.KeyType.InsertText));
        // "ab" inserted at offset 1 of "abc" gives "a" + "ab" + "bc"; the cursor lands at 1 + 2 =
        // 3.
        assertEquals("aabbc", text());
        assertEquals(3, editor.getSelectionStart());
    }

    @Test
    public void copyInAnEditorThatCannotReportItsSelectedText() throws Exception {
        start(4, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        // An editor whose connection always returns null for the selected text; input is started
        // again on it below.
        editor = new EditText(editor.getContext()) {
            @Override
            public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
                return new InputConnectionWrapper(super.onCreateInputConnection(outAttrs), false) {
                    @Override
                    public CharSequence getSelectedText(int flags) {
                        return null;
                    }
                };
            }
        };
        sk.onStartInputView(InputStart.startInput(sk, editor), false);
        idle();
        type("abc");
        select(0, 2);
        hold(keyOf(KeyInfo.KeyType.TypeAbc123), 800);
        tap(extended(KeyInfo.KeyType.CopyText));
        // With no selected text to read, the copy leaves the editor's text as it was.
        assertEquals("abc", text());
    }

    /**
     * Matches on the extended type, which is how keys are found only while extended keys are
     * shown.
     */
    private int extended(KeyInfo.KeyType type) {
        for (KeyInfo k : kl.getCurrentKeys()) {
            if (k.getExtendedType() == type) return k.getIndex();
        }
        throw new AssertionError("no extended key " + type);
    }

    @Test
    public void settingsOpenFromTheKeyboard() throws Exception {
        start(4, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        // Holding space starts SettingActivity, with an extra that marks the keyboard as the
        // caller.
        hold(keyOf(KeyInfo.KeyType.Space), 800);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isComeFromKeyboard", false));

        // The extended Settings key starts MainActivity instead.
        hold(keyOf(KeyInfo.KeyType.TypeAbc123), 800);
        tap(extended(KeyInfo.KeyType.Settings));
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w320dp-h800dp")
    public void windowModesBySwipeAndByPinch() throws Exception {
        start(1, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        assertEquals(SoftKeyboard.WindowMode.NormalWindowed, sk.windowMode);
        // An upward swipe leaves the windowed mode; a downward one below returns to it.
        swipe(keyFor('a'), 0, -300);
        assertNotEquals(SoftKeyboard.WindowMode.NormalWindowed, sk.windowMode);
        // the tall full-screen grid gets a seventh row, with keys for all its special keys
        assertEquals(7, kl.getRows());
        // On that grid the Cap key sits just before Space.
        assertEquals(KeyInfo.KeyType.Cap, key(keyOf(KeyInfo.KeyType.Space) - 1).getType());
        type("a");
        assertEquals("a", text());
        swipe(keyFor('a'), 0, 300);
        assertEquals(SoftKeyboard.WindowMode.NormalWindowed, sk.windowMode);

        // spreading two fingers makes the windowed keyboard taller and saves its height
        FullEditText.pinchDelayMs = 0;
        int before = view.getLayoutParams().height;
        pinch(MotionEvent.ACTION_DOWN, 1, 300, 400);
        // The pointer index 1 goes in the bits from 8 up, marking the second finger's down.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, 300, 400);
        pinch(MotionEvent.ACTION_MOVE, 2, 300, 400);
        // The fingers move apart from y 300 and 400 to 260 and 440, a spread from 100 to 180
        // pixels.
        pinch(MotionEvent.ACTION_MOVE, 2, 260, 440);
        pinch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 2, 260, 440);
        idle();
        int after = view.getLayoutParams().height;
        assertTrue(before + " -> " + after, after > before);
        // The new height is also saved to the portrait windowed height setting.
        assertEquals(after, KeyboardSettings.windowedHeightPortrait);
    }

    /** In full screen the keyboard shows the text itself; one delete takes a whole emoji from it. */
    @Test
    public void fullScreenTextLosesAWholeEmojiToOneDelete() throws Exception {
        // a field without an enter action swipes up to the full screen that holds the text
        start(1, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_GO | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        swipe(keyFor('a'), 0, -300);
        assertEquals(SoftKeyboard.WindowMode.FullScreen, sk.windowMode);
        type("a");
        // Puts U+1F914 into the view's own text directly, as a choice from the emoji pages would.
        view.onSelect(0x1F914, KeyboardState.textPrefix);
        idle();
        // The view holds "a" plus the two chars of the pair, checked before the delete.
        assertEquals("a\uD83E\uDD14", view.getText().toString());
        tap(keyOf(KeyInfo.KeyType.Delete));
        assertEquals("a", view.getText().toString());
        // Swipes back down, as the test ended in full screen.
        swipe(keyFor('a'), 0, 300);
    }

    /**
     * Every finger is at x 500; finger i takes ys[i], so a one-finger event uses y1 only.
     */
    private void pinch(int action, int pointers, float y1, float y2) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        float[] ys = {y1, y2};
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 500;
            coords[i].y = ys[i];
        }
        // After pointer count, props and coords come meta state 0, button state 0, x and y
        // precision 1, device 0, edge flags 0, source 0 and flags 0.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, pointers, props,
                coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.onTouchEvent(e);
        e.recycle();
    }
}
