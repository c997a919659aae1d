/*
 * Starts the keyboard service on an EditText the way the system does: it gives it a window token,
 * an input view and an input start, and shows its window. It then renders the FullEditText into a
 * Frame, a Canvas that records each drawText label and each stroked path colour while still
 * painting into a bitmap. The tests compare those labels, stroke colours and pixels with the theme
 * preferences and the static KeyboardSettings. start reads the keyboard type from preferences
 * before each service is built. KeyboardState and KeyboardSettings are static and outlive a test,
 * so setUp resets the shift and keyboard type and each test sets the settings it relies on. Other
 * tests draw the theme and key-shape previews, the colour wheel and the trail preview, and check
 * the layout alphabets for repeated letters.
 */
package com.cyvelia.big.keyboard.keyboard.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.storage.AppPref;
import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.activities.ThemeActivity;
import com.cyvelia.big.keyboard.activities.TypeOfKeyActivity;
import com.cyvelia.big.keyboard.keyboard.ColorWheelView;
import com.cyvelia.big.keyboard.keyboard.DrawableCache;
import com.cyvelia.big.keyboard.keyboard.KeyInfo;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.KeyboardState;
import com.cyvelia.big.keyboard.keyboard.Language;
import com.cyvelia.big.keyboard.keyboard.SoftKeyboard;
import com.cyvelia.big.keyboard.keyboard.ThemeManager;
import com.cyvelia.big.keyboard.keyboard.ThemePreviewImage;
import com.cyvelia.big.keyboard.keyboard.InputStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The keyboard service is started on an editor and its window shown as Android does; the keyboard
 * view is drawn into a bitmap through a canvas that also notes the labels and outlines drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KeyboardDrawingTest {

    /**
     * A drawn label: its text, baseline position and a copy of the paint, so colour, typeface and
     * size stay as they were at this call even if the same Paint is changed afterwards.
     */
    static class Label {
        final String text;
        final float x, y;
        final Paint paint;

        Label(String text, float x, float y, Paint paint) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.paint = new Paint(paint);
        }
    }

    /** Notes every label and the colour of every stroked outline it draws. */
    static class Frame extends Canvas {
        /**
         * Sized to the view; pixel reads and icon samples come from it.
         */
        final Bitmap bitmap;
        final List<Label> labels = new ArrayList<>();
        /**
         * Colours of stroked paths with alpha masked off, so they compare with 0xRRGGBB values;
         * filled paths are not recorded.
         */
        final List<Integer> strokes = new ArrayList<>();

        Frame(View v) {
            // The bitmap must exist before the Canvas constructor runs, hence the private
            // constructor; the view is drawn at once, so a Frame is a finished snapshot.
            this(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
            v.draw(this);
        }

        private Frame(Bitmap b) {
            super(b);
            bitmap = b;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Recorded, then still drawn, so pixel checks see the text too.
            labels.add(new Label(text, x, y, paint));
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            if (paint.getStyle() == Paint.Style.STROKE) strokes.add(paint.getColor() & 0xffffff);
            super.drawPath(path, paint);
        }

        int pixel(double x, double y) {
            // Coordinates are truncated toward zero and alpha is dropped, so 0xFF123456 reads as
            // 0x123456.
            return bitmap.getPixel((int) x, (int) y) & 0xffffff;
        }

        /** The label drawn on the key's centre line, just below its centre. */
        Label on(KeyInfo k) {
            for (Label l : labels) {
                // Matches a label within 2 px of the key's centre x whose baseline lies from the
                // centre y to one text size below it. With a 40 px font and a centre y of 100,
                // baselines from 100 up to just under 140 match. The first match in drawing order
                // wins, and null means no label was found there.
                if (Math.abs(l.x - k.getCenterX()) < 2 && l.y >= k.getCenterY() && l.y < k.getCenterY() + l.paint.getTextSize()) return l;
            }
            return null;
        }
    }

    /**
     * Replaced by every start call, so it always refers to the newest service.
     */
    private SoftKeyboard ime;

    @Before
    public void setUp() {
        // English only, so the layouts and labels are the Latin ones; the static shift and
        // keyboard type are reset because earlier tests may have changed them.
        prefs().edit().putString("prefLocaleList", "en").putString("lastLanguage", "en").commit();
        KeyboardState.keyboardType = KeyboardState.KeyboardType.KeyboardTypeSmall;
        KeyboardState.shiftState = KeyboardState.ShiftState.None;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static AppPref appPref() {
        return AppPref.getInstance(RuntimeEnvironment.getApplication());
    }

    private FullEditText start(int keyboardType) throws Exception {
        return start(keyboardType, EditorInfo.IME_ACTION_UNSPECIFIED);
    }

    private FullEditText start(int keyboardType, int imeAction) throws Exception {
        // Written before the service is created, so the keyboard it builds uses this type; the
        // tests pass 1 or 4.
        prefs().edit().putInt("keyboardType", keyboardType).commit();
        ime = Robolectric.buildService(SoftKeyboard.class).create().get();
        // the window token the system hands an input method
        Method setToken = ime.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(ime.getWindow(), new Binder());
        ime.setInputView(ime.onCreateInputView());
        EditText editor = new EditText(ime);
        editor.setInputType(InputType.TYPE_CLASS_TEXT);
        editor.setImeOptions(imeAction);
        EditorInfo info = InputStart.startInput(ime, editor);
        ime.onStartInputView(info, false);
        ime.showWindow(true);
        // Runs the tasks that showing the window posted to the main looper, such as layout, before
        // the keyboard view is returned and measured.
        shadowOf(Looper.getMainLooper()).idle();
        return ime.keyboardView;
    }

    /**
     * Keys of base type Char in the order getCurrentKeys gives, so index 0 is the layout's first
     * character key.
     */
    private static List<KeyInfo> charKeys(FullEditText v) {
        List<KeyInfo> keys = new ArrayList<>();
        for (KeyInfo k : v.mainKeyboard.getCurrentKeys()) {
            if (k.getBaseType() == KeyInfo.KeyType.Char) keys.add(k);
        }
        return keys;
    }

    private static void touch(View v, int action, KeyInfo key) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal and meta state is 0; the event sits at the key's
        // exact centre.
        MotionEvent e = MotionEvent.obtain(t, t, action, (float) key.getCenterX(), (float) key.getCenterY(), 0);
        v.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void everyKeyDrawnInThemeColoursShapeBoldCapitalsAndFontSize() throws Exception {
        // The start animation is off so labels are drawn in the first frame, and a font factor of
        // 100 gives the base size; prefKeyColor is read after the theme is applied.
        ThemeManager.applyTheme(3);
        prefs().edit().putBoolean("prefStartAnimation", false).putInt("prefKeyFontHeightFactor", 100).commit();
        appPref().setValue("BOLD_TYPE", true);
        appPref().setValue("CAPITAL_LETTER", true);
        FullEditText v = start(1);
        int keyColor = prefs().getInt("prefKeyColor", 0);
        Frame f = new Frame(v);
        float size = 0;
        for (KeyInfo k : charKeys(v)) {
            Label l = f.on(k);
            assertNotNull("key " + k.getIndex(), l);
            // With CAPITAL_LETTER on, every label equals the key's character for the big keyboard
            // type, even though setUp chose the small type.
            assertEquals(String.valueOf(k.getCharFor(KeyboardState.KeyboardType.KeyboardTypeBig)), l.text);
            assertEquals(keyColor, l.paint.getColor());
            assertEquals(DrawableCache.getRobotoBoldTypeface(), l.paint.getTypeface());
            // each key is drawn in the middle of the cell that a touch picks it by
            assertEquals((k.getIndex() % v.mainKeyboard.getColumns() + 0.5) * v.mainKeyboard.getKeyWidth(), l.x, 1);
            // Only letter labels set the base size, because the check at factor 140 is made on a
            // letter key.
            if (Character.isLetter(l.text.charAt(0))) size = l.paint.getTextSize();
        }

        // The restart uses factor 140, normal weight and no capitals: the first key shows its
        // small-type character in lower case, in the regular typeface, at 1.4 times the base size,
        // so 40 px becomes 56 px within half a pixel.
        prefs().edit().putInt("prefKeyFontHeightFactor", 140).commit();
        appPref().setValue("BOLD_TYPE", false);
        appPref().setValue("CAPITAL_LETTER", false);
        v = start(1);
        KeyInfo q = charKeys(v).get(0);
        Label l = new Frame(v).on(q);
        assertEquals(String.valueOf(q.getCharFor(KeyboardState.KeyboardType.KeyboardTypeSmall)), l.text);
        assertFalse(l.text.equals(l.text.toUpperCase()));
        assertEquals(DrawableCache.getRobotoTypeface(), l.paint.getTypeface());
        assertEquals(size * 1.4f, l.paint.getTextSize(), 0.5f);

        // the hexagonal keyboard in rectangular keys: the key's corner holds the key colour, the
        // space above it the background; hexagonal keys leave that corner to the background
        int back = prefs().getInt("prefBackColor", 0) & 0xffffff, background = prefs().getInt("prefBackgroundColor", 0) & 0xffffff;
        prefs().edit().putString("prefRoundedCorners", "2").commit();
        v = start(4, EditorInfo.IME_ACTION_SEND);
        q = charKeys(v).get(0);
        // w and h, taken from the key height and the keyboard width, scale the offsets from the
        // key's centre where pixels are sampled.
        double w = v.mainKeyboard.getKeyHeight(), h = v.mainKeyboard.getKeyboardWidth();
        f = new Frame(v);
        assertEquals(back, f.pixel(q.getCenterX() - 0.85 * w, q.getCenterY() - 0.65 * h));
        // This sample sits 0.1 h and 6 px higher than the first, in the space above the key.
        assertEquals(background, f.pixel(q.getCenterX() - 0.85 * w, q.getCenterY() - 0.75 * h - 6));
        assertEquals(keyColor, f.on(q).paint.getColor());
        for (KeyInfo k : v.mainKeyboard.getCurrentKeys()) {
            // the Send key of a send field shows its icon
            if (k.getBaseType() == KeyInfo.KeyType.Send) assertTrue(back != f.pixel(k.getCenterX(), k.getCenterY()));
        }
        // q, w and h come from the previous start, so this check relies on the first key keeping
        // its position across both corner settings.
        prefs().edit().putString("prefRoundedCorners", "1").commit();
        v = start(4);
        assertEquals(background, new Frame(v).pixel(q.getCenterX() - 0.85 * w, q.getCenterY() - 0.65 * h));
    }

    /** The pixels of a key's middle, where its icon is drawn. */
    private static List<Integer> icon(FullEditText v, KeyInfo k) {
        // r is 0.3 of a key width and the square is 2r wide: a 100 px key gives r = 30 and 60 × 60
        // = 3600 pixels, which is 4·r·r. A new Frame is drawn on each call, so the pixels reflect
        // the view's state at that moment.
        int r = (int) (0.3 * v.mainKeyboard.getKeyWidth());
        int[] px = new int[4 * r * r];
        new Frame(v).bitmap.getPixels(px, 0, 2 * r, (int) k.getCenterX() - r, (int) k.getCenterY() - r, 2 * r, 2 * r);
        List<Integer> list = new ArrayList<>();
        for (int p : px) list.add(p);
        return list;
    }

    /** Shift, space, delete and the action key each show their own image, and so do shift's three states. */
    @Test
    public void specialKeysAndShiftStatesHaveTheirOwnImages() throws Exception {
        prefs().edit().putBoolean("prefStartAnimation", false).commit();
        FullEditText v = start(1, EditorInfo.IME_ACTION_SEARCH);
        KeyInfo cap = null;
        List<List<Integer>> icons = new ArrayList<>();
        for (KeyInfo k : v.mainKeyboard.getCurrentKeys()) {
            if (k.getBaseType() == KeyInfo.KeyType.Cap) cap = k;
            // Each Cap, Space, Delete or Send key adds its icon, and no icon may equal one already
            // seen.
            if (Arrays.asList(KeyInfo.KeyType.Cap, KeyInfo.KeyType.Space, KeyInfo.KeyType.Delete, KeyInfo.KeyType.Send).contains(k.getBaseType())) {
                List<Integer> icon = icon(v, k);
                assertFalse(k.getBaseType().name(), icons.contains(icon));
                icons.add(icon);
            }
        }
        // Four icons were collected, none of them repeated.
        assertEquals(4, icons.size());
        // The shift-off icon, since setUp left ShiftState.None.
        List<Integer> small = icon(v, cap);
        // one tap shifts once the double-tap window has passed; a double tap locks shift
        touch(v, MotionEvent.ACTION_DOWN, cap);
        touch(v, MotionEvent.ACTION_UP, cap);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> big = icon(v, cap);
        touch(v, MotionEvent.ACTION_DOWN, cap);
        touch(v, MotionEvent.ACTION_UP, cap);
        touch(v, MotionEvent.ACTION_DOWN, cap);
        touch(v, MotionEvent.ACTION_UP, cap);
        shadowOf(Looper.getMainLooper()).idle();
        // Two taps in quick succession lock shift and reach HardShift.
        assertEquals(KeyboardState.ShiftState.HardShift, KeyboardState.shiftState);
        List<Integer> caps = icon(v, cap);
        assertFalse(small.equals(big) || big.equals(caps) || caps.equals(small));
    }

    @Test
    public void pressedKeyIsHighlightedAndLeavesItsTrailWhenHighlightingIsOn() throws Exception {
        prefs().edit().putBoolean("prefStartAnimation", false).commit();
        FullEditText v = start(4);
        KeyInfo key = charKeys(v).get(3);
        // A sample point straight below the key's centre; at rest it shows the back colour.
        double below = key.getCenterY() + 0.6 * v.mainKeyboard.getKeyboardWidth();
        int trail = KeyboardSettings.blinkColor & 0xffffff;
        assertEquals(KeyboardSettings.backColor & 0xffffff, new Frame(v).pixel(key.getCenterX(), below));
        // While the key is held, the same point shows the background colour and a trail is stroked
        // in blinkColor; the up event ends the press before the next part.
        touch(v, MotionEvent.ACTION_DOWN, key);
        Frame f = new Frame(v);
        assertEquals(KeyboardSettings.backgroundColor & 0xffffff, f.pixel(key.getCenterX(), below));
        assertTrue(f.strokes.contains(trail));
        touch(v, MotionEvent.ACTION_UP, key);

        KeyboardSettings.highlightKey = false;
        // With highlighting off, a press draws no stroke in the blink colour.
        touch(v, MotionEvent.ACTION_DOWN, key);
        assertFalse(new Frame(v).strokes.contains(trail));
        touch(v, MotionEvent.ACTION_UP, key);
    }

    @Test
    public void predictionMarksTheKeysItIsGivenOnlyWhenOn() throws Exception {
        prefs().edit().putBoolean("prefStartAnimation", false).commit();
        FullEditText v = start(4);
        // The keyboard's text measurer is its KeyboardKeyDrawer, whose candidates list names the
        // characters to mark.
        KeyboardKeyDrawer drawer = (KeyboardKeyDrawer) v.mainKeyboard.getTextMeasurer();
        KeyInfo marked = charKeys(v).get(0), plain = charKeys(v).get(1);
        double dy = 0.6 * v.mainKeyboard.getKeyboardWidth();
        drawer.candidates = Arrays.asList(marked.getCharFor(KeyboardState.getKeyboardType()));
        // With all three flags set and a candidate given, the marked key's lower point turns to
        // the background colour while its neighbour keeps the back colour.
        KeyboardSettings.lemmaOn = true;
        KeyboardSettings.dictionaryLoaded = true;
        KeyboardSettings.localeSupported = true;
        Frame f = new Frame(v);
        assertEquals(KeyboardSettings.backgroundColor & 0xffffff, f.pixel(marked.getCenterX(), marked.getCenterY() + dy));
        assertEquals(KeyboardSettings.backColor & 0xffffff, f.pixel(plain.getCenterX(), plain.getCenterY() + dy));
        // Turning lemmaOn off on its own removes the mark.
        KeyboardSettings.lemmaOn = false;
        f = new Frame(v);
        assertEquals(KeyboardSettings.backColor & 0xffffff, f.pixel(marked.getCenterX(), marked.getCenterY() + dy));
    }

    @Test
    public void firstStartAnimationPlaysOnce() throws Exception {
        // prefStartAnimation is not written in this test, and the service starts with the
        // animation running.
        FullEditText v = start(4);
        KeyboardKeyDrawer drawer = (KeyboardKeyDrawer) v.mainKeyboard.getTextMeasurer();
        assertTrue(KeyboardSettings.startAnimation && drawer.startAnimation.animating);
        KeyInfo q = charKeys(v).get(0);
        Frame first = new Frame(v);
        // The first frame strokes outlines in the background colour and draws no label on the
        // first key.
        assertTrue(first.strokes.contains(KeyboardSettings.backgroundColor & 0xffffff));
        assertNull(first.on(q));
        // Each new Frame draws one step; at most 1000 frames are drawn, stopping once the
        // animation reports it has finished.
        for (int i = 0; i < 1000 && drawer.startAnimation.animating; i++) new Frame(v);
        assertFalse(drawer.startAnimation.animating);
        // Finishing stores prefStartAnimation as false, so the next service skips the animation
        // and draws labels in its first frame.
        assertFalse(prefs().getBoolean("prefStartAnimation", true));

        v = start(4);
        assertFalse(KeyboardSettings.startAnimation);
        assertNotNull(new Frame(v).on(charKeys(v).get(0)));
    }

    @Test
    public void themeAndKeyShapeListsShowTheirPreviews() {
        for (Class<? extends Activity> screen : Arrays.asList(ThemeActivity.class, TypeOfKeyActivity.class)) {
            // Each screen is created, started, resumed and made visible, then the looper is idled
            // so the RecyclerView lays out its rows.
            Activity a = Robolectric.buildActivity(screen).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = a.findViewById(R.id.rvTheme);
            assertTrue(screen.getSimpleName(), list.getChildCount() > 1);
            for (int i = 0; i < list.getChildCount(); i++) {
                ThemePreviewImage p = list.getChildAt(i).findViewById(R.id.theme_image);
                Bitmap b = Bitmap.createBitmap(p.getWidth(), p.getHeight(), Bitmap.Config.ARGB_8888);
                p.draw(new Canvas(b));
                // Key cell estimates of one eighth of the width and 1/3.5 of the height; a 320 ×
                // 140 preview gives kw 40 and kh 40.
                int kw = p.getWidth() / 8, kh = (int) (p.getHeight() / 3.5);
                // Pixel (2, 2) is taken as the background, and (kw, kh/2) lies inside the first
                // key face when faces are drawn.
                int background = b.getPixel(2, 2), fill = b.getPixel(kw, kh / 2);
                assertEquals(0xff, background >>> 24);
                // shape 3 of the shape list draws labels without key faces
                boolean faces = screen == ThemeActivity.class || list.getChildAdapterPosition(list.getChildAt(i)) != 3;
                assertEquals(faces, fill != background);
                boolean label = false;
                // Scans a square of side 2kh/3 around (kw, kh); with kh 40 that is x and y from 27
                // to 52, and any pixel unlike the fill counts as label ink.
                for (int x = kw - kh / 3; x < kw + kh / 3; x++) {
                    for (int y = kh - kh / 3; y < kh + kh / 3; y++) label |= b.getPixel(x, y) != fill;
                }
                assertTrue(label);
            }
        }
    }

    /** The colour picker's wheel, laid out again at a smaller size, draws as one laid out there at once. */
    @Test
    public void colourWheelResizedDrawsAsAFreshOne() {
        // Both wheels end with the same bounds, but only resized is laid out at 400 first; sameAs
        // compares every pixel, so nothing from the larger layout may remain.
        ColorWheelView resized = new ColorWheelView(RuntimeEnvironment.getApplication());
        ColorWheelView fresh = new ColorWheelView(RuntimeEnvironment.getApplication());
        resized.layout(0, 0, 400, 400);
        resized.layout(0, 0, 200, 200);
        fresh.layout(0, 0, 200, 200);
        assertTrue(new Frame(resized).bitmap.sameAs(new Frame(fresh).bitmap));
    }

    /** A colour for no key (index -1) still reaches the preview's trail. */
    @Test
    public void previewTrailTakesAColourForNoKey() {
        // Both static settings are set before the preview is constructed.
        KeyboardSettings.highlightKey = true;
        KeyboardSettings.roundedCornersValue = 0;
        ThemePreviewImage p = new ThemePreviewImage(RuntimeEnvironment.getApplication());
        p.layout(0, 0, 800, 350);
        // The trail renderer is created after the key shape is set and before a colour is applied.
        p.setTypeKeys(2);
        p.createTrailRenderer();
        p.updateKeyColor(-1, 0xFF123456);
        // The masked stroke 0x123456 shows that the colour given for index -1 reached a stroked
        // path.
        assertTrue(new Frame(p).strokes.contains(0x123456));
    }

    /**
     * resizeKeys moves keys the way the reference is reordered: C, first in CAB, is third in ABC,
     * so the first output is Z, the third of XYZW. A and B then take X and Y, and W, beyond the
     * three mapped, ends the string.
     */
    @Test
    public void layoutAlphabetsHoldEveryLetterOnce() {
        // letters past the reference length follow the mapped ones
        assertEquals("ZXYW", KeyboardLayouts.resizeKeys("ABC", "CAB", "XYZW"));
        assertEquals("abcçdefgğhıijklmnoöprsştuüvyz", KeyboardLayouts.getSimpleAlphabet(Language.Turkish, true));
        assertEquals("ABCÇDEƏFGĞHXIİJKQLMNOÖPRSŞTUÜVYZ", KeyboardLayouts.getSimpleAlphabet(Language.Azerbaijan, false));
        // lower case keeps one letter per key, dotted and dotless i apart
        assertEquals("qüertyuiopöğasdfghjklıə'zxcvbnmçş", KeyboardLayouts.getKeyboardKeys(Language.Azerbaijan, 5, true, true));
        // Only the first letter's Unicode block is checked.
        assertEquals(Character.UnicodeBlock.ARMENIAN, Character.UnicodeBlock.of(KeyboardLayouts.getSimpleAlphabet(Language.Armenian, false).charAt(0)));
        // Key strings that must have no repeated character: two punctuation sets and sixteen
        // Cyrillic rows.
        List<String> sets = new ArrayList<>(Arrays.asList(KeyboardLayouts.getPunctuationKeys(Language.Estonian, false),
                KeyboardLayouts.getPunctuationKeys(Language.Bashkir, false)));
        for (int columns = 4; columns <= 7; columns++) {
            for (int variant = 0; variant < 4; variant++) {
                // Variants 0 to 3 give the flag pairs (true, true), (true, false), (false, true)
                // and (false, false); every row for 4 to 7 columns has 33 characters.
                String row = KeyboardLayouts.getCyrillicRow(variant < 2, columns, variant % 2 == 0);
                assertEquals(33, row.length());
                sets.add(row);
            }
        }
        // distinct counts each UTF-16 unit once, so equal counts mean no repeats; the set itself
        // is the failure message.
        for (String set : sets) assertEquals(set, set.length(), set.chars().distinct().count());
    }
}
