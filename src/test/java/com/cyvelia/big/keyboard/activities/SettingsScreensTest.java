/*
 * Drives the theme list, the theme editor and its colour dialog, and the settings, input language,
 * key shape, keyboard view and touch effect screens, then checks each saved value by reloading the
 * static KeyboardSettings the way the keyboard does at start. The settings live in static fields
 * that outlive a single test, so newProcess resets them before every test. keyboardLoads resets
 * them again before loading, so a value that shows up proves it was written to preferences and not
 * just left in memory. The tall screen qualifier lets every row of these lists be laid out, so
 * view holders can be fetched by position.
 */
package com.cyvelia.big.keyboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.keyboard.ColorPickerDialog;
import com.cyvelia.big.keyboard.keyboard.ColorPickerView;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.SoftKeyboard;
import com.cyvelia.big.keyboard.keyboard.ThemeManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The theme and settings screens as a user drives them; each saved value is read back as the keyboard loads it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class SettingsScreensTest extends AppTestBase {

    /** What a new process holds before anything is loaded (the declared defaults). */
    @Before
    public void newProcess() {
        KeyboardSettings.customThemeRows = new ArrayList<>();
        // The chained assignment sets all four fields to 0; the same pattern sets the booleans on
        // the next two lines.
        KeyboardSettings.customThemeCount = KeyboardSettings.theme = KeyboardSettings.roundedCornersValue = 0;
        KeyboardSettings.emoji = KeyboardSettings.capitalLetter = KeyboardSettings.boldType = KeyboardSettings.highlightKey = true;
        KeyboardSettings.sound = KeyboardSettings.vibration = false;
        KeyboardSettings.soundValue = 50;
        KeyboardSettings.vibrationValue = 30;
        KeyboardSettings.longPressDelay = 500;
        KeyboardSettings.keyFontHeightFactor = 100;
        // Defaults to Russian then English; chooseInputLanguagesWithFallBackToEnglish stores "ru"
        // alone to start from a different list.
        KeyboardSettings.locales = Arrays.asList("ru", "en");
    }

    private SharedPreferences prefs() {
        // The default shared preferences are where the locale list is put directly and where
        // ThemeManager writes and reads theme rows in noThemeRowsReadBackAsNone.
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** Loads the settings the way the keyboard does when it starts in a new process. */
    private void keyboardLoads() {
        // Resetting first means loadPreferences fills the fields from stored values alone; any
        // field it doesn't load keeps its declared default.
        newProcess();
        KeyboardSettings.loadPreferences(app);
    }

    /** The screen is tall enough to show every row, so rows are only bound as the list changes. */
    private static View row(RecyclerView rv, int pos) {
        // Idling first lets pending adapter changes bind; a row that isn't bound has no view
        // holder, and itemView would then throw NullPointerException.
        ShadowLooper.idleMainLooper();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void clickIn(RecyclerView rv, int pos, int id) {
        View row = row(rv, pos);
        (id == 0 ? row : row.findViewById(id)).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void deleteTheme(RecyclerView rv, int pos) {
        clickIn(rv, pos, R.id.ivDelete);
        // Delete asks for confirmation; Yes deletes, and the idle lets the list update before the
        // next lookup.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<Integer> defaultRow(int theme) {
        List<Integer> row = new ArrayList<>();
        // Boxes the default colours into a List<Integer> so it compares equal to an entry of
        // customThemeRows.
        for (int c : ThemeManager.getDefaultColors(theme)) row.add(c);
        return row;
    }

    private static ColorPickerDialog openColorDialog(EditThemeActivity editor, int card) {
        click(editor, card);
        // The cast throws if the latest dialog is not a colour picker.
        return (ColorPickerDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok(ColorPickerDialog dialog) {
        // The positive button is OK; idling lets the chosen colour reach the editor before it is
        // read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static int pickerColor(EditThemeActivity editor, int id) {
        // Reads the colour shown by the editor's preview picker for one slot.
        return ((ColorPickerView) editor.findViewById(id)).getColor();
    }

    @Test
    public void pickThemeThenDeleteTwoAndTheActiveOne() {
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        RecyclerView rv = themes.findViewById(R.id.rvTheme);
        // A fresh install lists the seven built-in themes, the first one marked.
        assertEquals(7, rv.getAdapter().getItemCount());
        // A fresh install lists exactly seven themes, so further rows are absent.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.ivSelectTheme).getVisibility());

        // Tapping the card of row 2 makes theme 2 active (zero-based).
        clickIn(rv, 2, R.id.cvMain);
        keyboardLoads();
        assertEquals(2, KeyboardSettings.theme);
        // By these assertions, slot 2 of a theme's colours is the key colour and slot 0 the
        // background.
        assertEquals(ThemeManager.getDefaultColors(2)[2], KeyboardSettings.keyColor);
        assertEquals(ThemeManager.getDefaultColors(2)[0], KeyboardSettings.backgroundColor);

        // Row 3 twice: themes 4 and 5 (one-based) go, in that order.
        deleteTheme(rv, 3);
        deleteTheme(rv, 3);
        keyboardLoads();
        assertEquals(Arrays.asList(defaultRow(0), defaultRow(1), defaultRow(2), defaultRow(5), defaultRow(6)),
                KeyboardSettings.customThemeRows);
        assertEquals(5, KeyboardSettings.customThemeCount);
        // The active theme sits before the deleted rows, so its index stays 2.
        assertEquals(2, KeyboardSettings.theme);
        clickIn(rv, 3, R.id.ivEdit);
        // Edit passes the row's current position, 3, as the "theme" extra; that row now holds the
        // colours of the old theme 5.
        assertEquals(3, nextStarted(themes).getIntExtra("theme", -1));

        // Deleting the active theme moves the choice, and its mark, to the first one.
        deleteTheme(rv, 2);
        keyboardLoads();
        assertEquals(0, KeyboardSettings.theme);
        assertEquals(ThemeManager.getDefaultColors(0)[2], KeyboardSettings.keyColor);
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.ivSelectTheme).getVisibility());
        // Five rows minus the deleted one.
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    @Test
    public void editThemeWithWheelAndHexThenCreateOne() {
        ActivityController<ThemeActivity> list = Robolectric.buildActivity(ThemeActivity.class).setup();
        ThemeActivity themes = list.get();
        RecyclerView rv = themes.findViewById(R.id.rvTheme);

        // Edit on row 1 opens the editor for theme 1.
        clickIn(rv, 1, R.id.ivEdit);
        Intent edit = nextStarted(themes);
        EditThemeActivity editor = Robolectric.buildActivity(EditThemeActivity.class, edit).setup().get();
        // Picker 1 shows the background slot, so the editor starts with theme 1's default
        // background.
        assertEquals(ThemeManager.getDefaultColors(1)[0], pickerColor(editor, R.id.colorPicker1));

        // Background from the wheel: right of the centre at half the radius is a half-saturated cyan.
        ColorPickerDialog dialog = openColorDialog(editor, R.id.cvBgColor);
        View wheel = dialog.colorWheel;
        // The touch point below is derived from the width, so a zero width would put the touch at
        // the corner.
        assertTrue(wheel.getWidth() > 0);
        // The touch lands 15% of the width to the right of centre at mid-height; for a 400-px
        // wheel, x = 200 + 60 = 260.
        float x = wheel.getWidth() / 2f + wheel.getWidth() * 0.15f, y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough to pick a colour; no move or up event follows.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        TextView hex = dialog.findViewById(R.id.textView);
        int wheelColor = dialog.colorWheel.getColor();
        // The hex field shows the colour without alpha: 0xFF80FFFF gives "ff80ffff" from
        // toHexString, and substring(2) leaves "80ffff".
        assertEquals(Integer.toHexString(wheelColor).substring(2), hex.getText().toString());
        // Full green and blue with red below 250 means the pick is cyan but not fully saturated.
        assertTrue(Color.red(wheelColor) < 250 && Color.green(wheelColor) == 255 && Color.blue(wheelColor) == 255);
        ok(dialog);
        assertEquals(wheelColor, pickerColor(editor, R.id.colorPicker1));
        // OK updates the slot's card background as well as the preview picker.
        assertEquals(wheelColor, ((CardView) editor.findViewById(R.id.cvBgColor)).getCardBackgroundColor().getDefaultColor());

        // The other slots typed as hex, each dialog drawing its preview of that slot.
        int[] cards = {R.id.cvColorOfKeys, R.id.cvHighlightColor, R.id.cvTextColor, R.id.cvSystemKeyColor, R.id.cvExtraKeys};
        int[] pickers = {R.id.colorPicker2, R.id.colorPicker4, R.id.colorPicker5, R.id.colorPicker6, R.id.colorPicker7};
        for (int i = 0; i < cards.length; i++) {
            dialog = openColorDialog(editor, cards[i]);
            ((TextView) dialog.findViewById(R.id.textView)).setText("123456");
            // Drawing the decor view into an offscreen 800×1600 bitmap runs the dialog's preview
            // drawing; no pixel is checked.
            dialog.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(800, 1600, Bitmap.Config.ARGB_8888)));
            ok(dialog);
            // The typed "123456" is taken as opaque, 0xFF123456.
            assertEquals(0xFF123456, pickerColor(editor, pickers[i]));
        }
        // Key colour typed as hex.
        dialog = openColorDialog(editor, R.id.cvFontColor);
        ((TextView) dialog.findViewById(R.id.textView)).setText("0000ff");
        ok(dialog);
        assertEquals(0xFF0000FF, pickerColor(editor, R.id.colorPicker3));

        // Save writes the theme to preferences and closes the editor.
        click(editor, R.id.tvSave);
        assertTrue(editor.isFinishing());
        keyboardLoads();
        // Saving makes the edited theme active: 1, where a fresh install starts at 0.
        assertEquals(1, KeyboardSettings.theme);
        assertEquals(wheelColor, KeyboardSettings.backgroundColor);
        assertEquals(0xFF0000FF, KeyboardSettings.keyColor);
        // Editing replaces the row in place, so the count stays at 7.
        assertEquals(7, KeyboardSettings.customThemeCount);

        // A new theme starts from the first one's colours and becomes the active eighth theme.
        click(themes, R.id.clNewTheme);
        // The new-theme button starts the editor with its own intent, which is passed on here.
        EditThemeActivity creator = Robolectric.buildActivity(EditThemeActivity.class, nextStarted(themes)).setup().get();
        dialog = openColorDialog(creator, R.id.cvExtraKeys);
        ((TextView) dialog.findViewById(R.id.textView)).setText("00ff00");
        ok(dialog);
        click(creator, R.id.tvSave);
        assertTrue(creator.isFinishing());
        keyboardLoads();
        assertEquals(8, KeyboardSettings.customThemeCount);
        assertEquals(7, KeyboardSettings.theme);
        // The new row is theme 0's defaults with slot 6 replaced by the extra-keys colour typed
        // into the dialog.
        List<Integer> created = defaultRow(0);
        created.set(6, 0xFF00FF00);
        assertEquals(created, KeyboardSettings.customThemeRows.get(7));

        // Pausing and resuming reloads the list; without it the adapter would still hold seven
        // rows.
        list.pause().resume();
        assertEquals(8, rv.getAdapter().getItemCount());
        View newRow = row(rv, 7);
        assertEquals("Custom theme 1", ((TextView) newRow.findViewById(R.id.tvThemeName)).getText().toString());
        // The new theme's row carries the active mark.
        assertEquals(View.VISIBLE, newRow.findViewById(R.id.ivSelectTheme).getVisibility());
    }

    /** With immediate apply too, Cancel leaves the colour as it was and OK takes the one picked. */
    @Test
    public void colourDialogWithImmediateApplyCancelsAndTakes() {
        // Built without an intent, so this editor starts with its defaults.
        EditThemeActivity editor = Robolectric.buildActivity(EditThemeActivity.class).setup().get();
        int before = pickerColor(editor, R.id.colorPicker1);
        ColorPickerDialog dialog = openColorDialog(editor, R.id.cvBgColor);
        // Set after the dialog opens and before typing, so the typed colour reaches the dialog
        // while the flag is on.
        dialog.applyImmediately = true;
        ((TextView) dialog.findViewById(R.id.textView)).setText("123456");
        // Cancel, then an idle so any queued update would land before the colour is read.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before, pickerColor(editor, R.id.colorPicker1));

        dialog = openColorDialog(editor, R.id.cvBgColor);
        dialog.applyImmediately = true;
        ((TextView) dialog.findViewById(R.id.textView)).setText("123456");
        ok(dialog);
        assertEquals(0xFF123456, pickerColor(editor, R.id.colorPicker1));
    }

    /** No custom theme rows are written as an empty value, which reads back as no rows. */
    @Test
    public void noThemeRowsReadBackAsNone() {
        // newProcess left customThemeRows empty, so an empty list is what gets written.
        ThemeManager.writeThemeColors(prefs());
        // Set to null so that only the load can make it a list again.
        KeyboardSettings.customThemeRows = null;
        ThemeManager.loadThemeColors(prefs());
        // The result must be an empty list, not null.
        assertEquals(new ArrayList<>(), KeyboardSettings.customThemeRows);
    }

    @Test
    public void emojiSwitchShowsAndSavesTheStoredSetting() {
        // Stored before the screen is built, so the switch must come up unchecked from it.
        pref().setValue("EMOJI", false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat emoji = settings.findViewById(R.id.swEmoji);
        assertFalse(emoji.isChecked());
        keyboardLoads();
        assertFalse(KeyboardSettings.emoji);
        // A switch tap saves at once; no save button is needed.
        emoji.performClick();
        keyboardLoads();
        assertTrue(KeyboardSettings.emoji);

        click(settings, R.id.cvInputLanguage);
        assertEquals(InputLanguageActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }

    @Test
    public void chooseInputLanguagesWithFallBackToEnglish() throws Exception {
        // commit writes synchronously, so the stored list exists before the screen reads it.
        prefs().edit().putString("prefLocaleList", "ru").commit();
        InputLanguageActivity screen = Robolectric.buildActivity(InputLanguageActivity.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rvInputLanguage);
        // The rows are built in the background, so the test waits for the first ones.
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        List<String> names = Arrays.asList(screen.getResources().getStringArray(R.array.localeList));
        List<String> codes = Arrays.asList(screen.getResources().getStringArray(R.array.localeListValues));

        // The names and codes arrays are paired by index, so a code's index gives the name shown
        // on its row.
        tapLanguage(rv, names.get(codes.indexOf("fr")));
        keyboardLoads();
        assertEquals(Arrays.asList("ru", "fr"), KeyboardSettings.locales);
        // French is added after Russian and becomes the active locale.
        assertEquals("fr", KeyboardSettings.locale);

        tapLanguage(rv, names.get(codes.indexOf("ru")));
        // Unticking both leaves no language, so the saved list falls back to English, and so does
        // the active locale.
        tapLanguage(rv, names.get(codes.indexOf("fr")));
        keyboardLoads();
        assertEquals(Arrays.asList("en"), KeyboardSettings.locales);
        assertEquals("en", KeyboardSettings.locale);
        // The row ticked is the English one that was saved.
        assertTrue(isTicked(rv, names.get(codes.indexOf("en"))));
        assertFalse(isTicked(rv, names.get(codes.indexOf("ru"))));
    }

    /** The list is built off the main thread; the one on screen changes only when the main thread hands it over. */
    @Test
    public void languageListReachesTheScreenOnTheMainThread() {
        // TestScheduler takes the place of every new-thread scheduler, so background work runs
        // only when triggerActions is called.
        TestScheduler background = new TestScheduler();
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> background);
        try {
            InputLanguageActivity screen = Robolectric.buildActivity(InputLanguageActivity.class).setup().get();
            RecyclerView rv = screen.findViewById(R.id.rvInputLanguage);
            background.triggerActions();
            // The background work has finished, yet the adapter is still empty because the result
            // is handed over on the main looper, which hasn't run.
            assertEquals(0, rv.getAdapter().getItemCount());
            ShadowLooper.idleMainLooper();
            assertEquals(screen.getResources().getStringArray(R.array.localeList).length, rv.getAdapter().getItemCount());
        } finally {
            // Reset in finally so the handler doesn't carry over into other tests.
            RxJavaPlugins.reset();
        }
    }

    private static View languageRow(RecyclerView rv, String name) {
        // Scans the rows in order, binding each one through row().
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            if (((TextView) row.findViewById(R.id.tvLanguageName)).getText().toString().equals(name)) return row;
        }
        // Fails the test with the language name when no row shows it.
        throw new AssertionError(name);
    }

    private static void tapLanguage(RecyclerView rv, String name) {
        languageRow(rv, name).performClick();
        ShadowLooper.idleMainLooper();
    }

    private boolean isTicked(RecyclerView rv, String name) {
        ImageView select = languageRow(rv, name).findViewById(R.id.ivSelect);
        // Constant states are compared because each call to getDrawable returns a new Drawable
        // instance.
        return select.getDrawable().getConstantState().equals(app.getDrawable(R.drawable.ic_select_box).getConstantState());
    }

    @Test
    public void chooseKeyShape() {
        TypeOfKeyActivity screen = Robolectric.buildActivity(TypeOfKeyActivity.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rvTheme);
        // The shape list has 18 rows.
        assertEquals(18, rv.getAdapter().getItemCount());
        clickIn(rv, 5, 0);
        keyboardLoads();
        // Row 5 is stored as corner value 5 and key shape 2.
        assertEquals(5, KeyboardSettings.roundedCornersValue);
        assertEquals(2, KeyboardSettings.keyShape);
        assertEquals(View.VISIBLE, row(rv, 5).findViewById(R.id.ivSelect).getVisibility());
        // Rows without the choice keep the mark INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.ivSelect).getVisibility());
    }

    @Test
    public void keyboardViewSwitchesAndSizes() {
        pref().setValue("SHOW_NUMBER_IN_UPPER", true);
        // The input method service is created first; the last assertion checks that getInstance
        // still returns this same service after the changes.
        SoftKeyboard ime = Robolectric.buildService(SoftKeyboard.class).create().get();
        KeyboardViewActivity screen = Robolectric.buildActivity(KeyboardViewActivity.class).setup().get();
        SwitchCompat showNumber = screen.findViewById(R.id.swShowNumber);
        assertTrue(showNumber.isChecked());
        // The tap stores the new value at once.
        showNumber.performClick();
        assertFalse(pref().getValue("SHOW_NUMBER_IN_UPPER", true));
        screen.findViewById(R.id.swCapitalLatte).performClick();
        // Both taps are saved, and after the reload both fields are true.
        screen.findViewById(R.id.swBoldType).performClick();

        SeekBar font = screen.findViewById(R.id.sbFontSize);
        // The label is the progress plus 20: 30 shows "50 %".
        font.setProgress(30);
        assertEquals("50 %", ((TextView) screen.findViewById(R.id.tvFontSize)).getText().toString());

        SeekBar size = screen.findViewById(R.id.sbKeyboardSize);
        TextView sizeLabel = screen.findViewById(R.id.tvKeyboardSize);
        // The same offset applies here: 80 shows "100 %" and 40 shows "60 %"; full size is stored
        // as not windowed and 60 % as windowed.
        size.setProgress(80);
        assertEquals("100 %", sizeLabel.getText().toString());
        // The default passed to getBoolean is the opposite of what is expected, so a missing key
        // fails the check.
        assertFalse(prefs().getBoolean("LastIsWindowed", true));
        size.setProgress(40);
        assertEquals("60 %", sizeLabel.getText().toString());
        assertTrue(prefs().getBoolean("LastIsWindowed", false));

        keyboardLoads();
        assertTrue(KeyboardSettings.capitalLetter);
        assertTrue(KeyboardSettings.boldType);
        assertEquals(120, KeyboardSettings.keyFontHeightFactor);
        assertEquals(ime, SoftKeyboard.getInstance());
    }

    @Test
    public void touchEffectSwitchesSliders() {
        pref().setValue("VIBRATION", true);
        TouchEffectActivity screen = Robolectric.buildActivity(TouchEffectActivity.class).setup().get();
        SwitchCompat vibration = screen.findViewById(R.id.swVibration);
        assertTrue(vibration.isChecked());
        // Before any change, the long-touch label shows 500 ms, matching the declared
        // longPressDelay.
        assertEquals("500 ms", ((TextView) screen.findViewById(R.id.tvLongTouch)).getText().toString());

        screen.findViewById(R.id.swHighLightKey).performClick();
        vibration.performClick();
        SeekBar sound = screen.findViewById(R.id.sbSound);
        // The sound slider is enabled here and turns disabled once the sound switch is turned off
        // below.
        assertTrue(sound.isEnabled());
        ((SeekBar) screen.findViewById(R.id.sbVibration)).setProgress(60);
        ((SeekBar) screen.findViewById(R.id.sbLongTouch)).setProgress(300);
        // Moving the sound level plays its preview.
        sound.setProgress(80);
        // Sound is turned off after its level is set, so the level is still saved.
        screen.findViewById(R.id.swSound).performClick();
        assertFalse(sound.isEnabled());

        keyboardLoads();
        assertFalse(KeyboardSettings.highlightKey);
        assertFalse(KeyboardSettings.vibration);
        // Vibration and sound levels are stored as progress plus 20: 60 gives 80 and 80 gives 100;
        // the long-touch delay of 300 is stored unchanged.
        assertEquals(80, KeyboardSettings.vibrationValue);
        assertEquals(300, KeyboardSettings.longPressDelay);
        assertEquals(100, KeyboardSettings.soundValue);
        assertFalse(KeyboardSettings.sound);
    }
}
