/*
 * Maps a theme number to a set of colors and copies those colors into SharedPreferences. The
 * colors come from one of three sources. The first is the built-in static arrays, indexed by theme
 * id. The second is the flat list KeyboardSettings.customThemes, which holds six colors per custom
 * theme for ids at or above themeStride. The third, used while KeyboardSettings.newColors is set,
 * is KeyboardSettings.customThemeRows: a list of seven-color rows stored as "prefThemeColors".
 * migrateThemeColors turns the flat list into rows, writeThemeColors serialises the rows and sets
 * newColors, and loadThemeColors parses them back. applyTheme writes the chosen colors into
 * individual preference keys. All state is static and shared through KeyboardSettings.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.cyvelia.big.keyboard.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager {

    /**
     * Each built-in array has eight entries, one per built-in theme id 0 to 7; indexing one
     * directly with a larger id throws ArrayIndexOutOfBoundsException.
     */
    static int[] keyColors = {-16777216, -12188395, -65810, -1, -2718901,
            -1, -532894, -1};

    static int[] textColors = {-11466744, -6152515, -1714920, -1714920,
            -972503, -1714920, -1647105, -1714920};

    static int[] pressBackColors = {-6954609, -9538440, -9538440,
            -9538440, -928784, -9538440, -6954609, -11249829};

    static int[] backColors = {-1, -5398, -11203058, -12894114,
            -791565, -16777216, -13882324, -9210245};

    static int[] lineColors = {-2564386, -800311, -13562868,
            -16777209, -859707, -16777209, -800311, -2564386};

    static int[] blinkColors = {-10064518, -2083143202,
            -3743507, -3743507, -742776, -3743507, -5965638, -10064518};

    static int[] sysBackColors = {-10901347, -8295024, -7495212,
            -9583176, -203725406, -9583176, -1007489, -10535870};

    static int[] backAdsColors = {-1, -6115146, -6115146, -6115146,
            -6115146, -6115146, -532894, -9341316};

    static int[] depLineColors = {-2302756, -16777216, -16777216,
            -16777216, -16777216, -16777216, -16777216, -2302756};

    static int[] fontAdsColors = {-16777216, -1814289891,
            -1814289891, -1814289891, -1814289891, -1814289891, -1911221,
            -1};

    static int[] secondKeyColors = {-16777216, -65810, -65810, -1, -1,
            -1, -532894, -1};

    static int[] inactiveKeyBackColors = {-1513240, -13562868,
            -13562868, -16777209, -859707, -16777209, -13562868, -1513240};

    static int[] backgroundColors = {-2564386, -800311,
            -13562868, -16777209, -859707, -15131864, -13882324, -13420736};
    static int[] longPressColors = {-10901347, -8295024,
            -7495212, -9583176, -203725406, -9583176, -1007489, -10535870};

    static int[] backgroundColors2 = {-8331542, -1,
            -12841458, -16777209, -327681, -15131864, -12841458, -13618115};

    /**
     * Created lazily by getInstance without synchronization; the class itself holds only static
     * state.
     */
    private static ThemeManager instance;

    /**
     * Parses "prefThemeColors", where rows are separated by ';' and values within a row by ','. An
     * empty or unset preference, as writeThemeColors stores no rows, yields no rows; a non-numeric
     * value makes Integer.valueOf throw NumberFormatException.
     */
    public static void loadThemeColors(SharedPreferences prefs){

        // The list is replaced before parsing, so a NumberFormatException leaves it holding only
        // the rows parsed so far.
        KeyboardSettings.customThemeRows = new ArrayList<>();
        String colorsStr = prefs.getString("prefThemeColors", "");
        // Splitting an empty string would give one empty row, which Integer.valueOf rejects, so
        // empty input is mapped to zero rows; "1,2;3" gives rows [1,2] and [3].
        String[] rows = colorsStr.isEmpty() ? new String[0] : colorsStr.split(";");
        for (String row : rows
        ) {
            String[] rowValues = row.split(",");
            if(KeyboardSettings.customThemeRows != null){
                ArrayList<Integer> valuesList = new ArrayList<>();
                for (String rowValue : rowValues
                ) {
                    valuesList.add(Integer.valueOf(rowValue));
                }
                KeyboardSettings.customThemeRows.add(valuesList);
            }
        }
    }

    /**
     * Builds a row in the customThemeRows layout: background, back, key, sysBack, blink, text,
     * longPress.
     */
    public static int[] getDefaultColors(int themeId){
        int[] result = new int[7];
        result[0] = backgroundColors[themeId];
        result[1] = backColors[themeId];
        result[2] = keyColors[themeId];
        result[3] = sysBackColors[themeId];
        result[4] = blinkColors[themeId];
        result[5] = textColors[themeId];
        result[6] = longPressColors[themeId];
        return result;
    }

    public static ThemeManager getInstance(){
        if(instance == null){
            instance = new ThemeManager();
        }
        return instance;
    }

    /**
     * Performs the same lookup as getThemeColorsUnchecked, except that any exception is logged and
     * the partly filled array is returned. The built-in branch fills only the first three slots,
     * leaving the rest 0.
     */
    public static int[] getThemeColorsSafe(int theme) {
        int[] colors = new int[7];
        try {
            if (KeyboardSettings.newColors) {
                // An id beyond the rows is treated as an old custom id: themeStride is subtracted,
                // then the result is clamped to the last row. With 5 rows and themeStride 8, theme
                // 10 gives row 2 and theme 20 gives row 4. With no rows the index becomes -1 and
                // get throws.
                if (theme >= KeyboardSettings.customThemeRows.size()) {
                    theme = theme - KeyboardSettings.themeStride;
                    if (theme >= KeyboardSettings.customThemeRows.size()) {
                        theme = KeyboardSettings.customThemeRows.size() - 1;
                    }
                }
                List<Integer> colorsRow = KeyboardSettings.customThemeRows.get(theme);
                colors[0] = colorsRow.get(0);
                colors[1] = colorsRow.get(1);
                colors[2] = colorsRow.get(2);
                colors[3] = colorsRow.get(3);
                colors[4] = colorsRow.get(4);
                colors[5] = colorsRow.get(5);
                colors[6] = colorsRow.get(6);
            } else if (theme >= KeyboardSettings.themeStride) {
                int index = theme - KeyboardSettings.themeStride;
                if (index >= KeyboardSettings.customThemes.size() / 6) {
                    index = KeyboardSettings.customThemes.size() / 6 - 1;
                }
                index *= 6;
                colors[0] = KeyboardSettings.customThemes.get(index);
                colors[1] = KeyboardSettings.customThemes.get(index + 1);
                colors[2] = KeyboardSettings.customThemes.get(index + 2);
                colors[3] = KeyboardSettings.customThemes.get(index + 3);
                colors[4] = KeyboardSettings.customThemes.get(index + 4);
                colors[5] = KeyboardSettings.customThemes.get(index + 5);
            } else {
                colors[0] = backgroundColors[theme];
                colors[1] = backColors[theme];
                colors[2] = keyColors[theme];
            }
        } catch (Exception e) {
            Log.e("ThemeManager", "getTheme: " + theme, e);
        }
        return colors;
    }

    /**
     * Maps the id like getThemeColorsSafe but lets index and null errors propagate. Slot 6 is
     * filled only from rows; in the other two branches it stays 0.
     */
    public static int[] getThemeColorsUnchecked(int theme){
        int[] colors = new int[7];

        if(KeyboardSettings.newColors){
            if(theme >= KeyboardSettings.customThemeRows.size()){
                theme = theme - KeyboardSettings.themeStride;
                if(theme >= KeyboardSettings.customThemeRows.size()){
                    theme = KeyboardSettings.customThemeRows.size() - 1;
                }
            }
            List<Integer> colorsRow = KeyboardSettings.customThemeRows.get(theme);
            colors[0] = colorsRow.get(0);
            colors[1] = colorsRow.get(1);
            colors[2] = colorsRow.get(2);
            colors[3] = colorsRow.get(3);
            colors[4] = colorsRow.get(4);
            colors[5] = colorsRow.get(5);
            colors[6] = colorsRow.get(6);
        }
        else if (theme >= KeyboardSettings.themeStride) {
            theme -= KeyboardSettings.themeStride;
            if(theme >= KeyboardSettings.customThemes.size() /6){
                theme = KeyboardSettings.customThemes.size()/6 - 1;
            }
            theme *= 6;
            colors[0] = KeyboardSettings.customThemes.get(theme);
            colors[1] = KeyboardSettings.customThemes.get(theme + 1);
            colors[2] = KeyboardSettings.customThemes.get(theme + 2);
            colors[3] = KeyboardSettings.customThemes.get(theme + 3);
            colors[4] = KeyboardSettings.customThemes.get(theme + 4);
            colors[5] = KeyboardSettings.customThemes.get(theme + 5);
        }
        else {
            colors[0] = backgroundColors[theme];
            colors[1] = backColors[theme];
            colors[2] = keyColors[theme];
            colors[3] = sysBackColors[theme];
            colors[4] = blinkColors[theme];
            colors[5] = textColors[theme];
        }

        return colors;
    }

    /**
     * Appends one default row per id from 0 to themeStride - 1 without clearing existing rows, so
     * repeated calls add duplicates. A themeStride above 8 runs past the built-in arrays.
     */
    public static void rebuildCustomThemes(){
        if(KeyboardSettings.customThemeRows == null){
            KeyboardSettings.customThemeRows = new ArrayList<>();
        }
        for (int i = 0; i < KeyboardSettings.themeStride; i++) {
            ArrayList<Integer> addRow = new ArrayList<>();
            // getDefaultColors is static; the instance is only used to reach it.
            int[] defaultColors = ThemeManager.getInstance().getDefaultColors(i);
            for (int k = 0; k < defaultColors.length; k++) {
                addRow.add(defaultColors[k]);
            }
            KeyboardSettings.customThemeRows.add(addRow);
        }
        // Persisting also sets newColors, so later lookups read these rows.
        saveCustomThemes();
    }

    /**
     * Converts customThemeCount six-color groups from the flat list into seven-color rows. It then
     * rebases the active theme to a row index, stores that row's long-press color, and writes all
     * rows to prefs.
     */
    public static void migrateThemeColors(SharedPreferences prefs){
        KeyboardSettings.customThemeRows = new ArrayList<>();
        for (int i = 0; i < KeyboardSettings.customThemeCount; i++) {
            ArrayList<Integer> addRow = new ArrayList<>();
            int themeIndex = i * 6;
            addRow.add(KeyboardSettings.customThemes.get(themeIndex));
            addRow.add(KeyboardSettings.customThemes.get(themeIndex + 1));
            addRow.add(KeyboardSettings.customThemes.get(themeIndex + 2));
            int sysBackColor = KeyboardSettings.customThemes.get(themeIndex + 3);
            addRow.add(sysBackColor);
            addRow.add(KeyboardSettings.customThemes.get(themeIndex + 4));
            addRow.add(KeyboardSettings.customThemes.get(themeIndex + 5));

            // The flat layout has no long-press color, so the sysBack color (group index 3) fills
            // slot 6.
            addRow.add(sysBackColor);
            KeyboardSettings.customThemeRows.add(addRow);

        }
        // An old custom id becomes a row index; with themeStride 8, theme 9 maps to row 1, clamped
        // to the last complete group.
        if(KeyboardSettings.theme >= KeyboardSettings.themeStride){
            KeyboardSettings.theme = KeyboardSettings.theme - KeyboardSettings.themeStride;
            if(KeyboardSettings.theme >= KeyboardSettings.customThemes.size() / 6){
                KeyboardSettings.theme = KeyboardSettings.customThemes.size()/6 - 1;
            }
        }
        // If the active theme has no row, the failure is only logged and the rows are still
        // written below.
        try{
            int longPressColor = KeyboardSettings.customThemeRows.get(KeyboardSettings.theme).get(6);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("prefLongPressColorStr", longPressColor).apply();
        }catch (Exception e){
            Log.e("main", "Fail migrateThemeColors", e);
        }
        writeThemeColors(prefs);
    }

    /**
     * Stores the chosen theme and resets prefStyle to "0", then writes every color key through one
     * editor. In the row branch and the flat branch, keys absent from the stored colors take the
     * built-in theme 0 values, and the press-back color reuses the background color.
     */
    public static void applyTheme(int theme){
        KeyboardSettings.theme = theme;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(BaseApplication.Companion.getInstance()).edit();
        editor.putString("prefStyle", "0");
        editor.putString("prefTheme", String.valueOf(theme));
        if(KeyboardSettings.newColors){
            int rowIndex = theme;
            // Unlike the lookup methods, this does not subtract themeStride: an id past the rows
            // goes straight to the last row.
            if(rowIndex >= KeyboardSettings.customThemeRows.size()){
                rowIndex = KeyboardSettings.customThemeRows.size() - 1;
            }
            List<Integer> colorsRow = KeyboardSettings.customThemeRows.get(rowIndex);
            editor.putInt("prefBackgroundColor", colorsRow.get(0));
            editor.putInt("prefBackColor", colorsRow.get(1));
            editor.putInt("prefKeyColor", colorsRow.get(2));
            editor.putInt("prefSysBackColor", colorsRow.get(3));
            editor.putInt("prefBlinkColor", colorsRow.get(4));
            editor.putInt("prefTextColor", colorsRow.get(5));
            editor.putInt("prefPressBackColor", colorsRow.get(0));
            editor.putInt("prefLongPressColorStr", colorsRow.get(6));

            editor.putInt("prefLineColor", lineColors[0]);
            editor.putInt("prefBackAdsColor", backAdsColors[0]);
            editor.putInt("prefDepLineColor", depLineColors[0]);
            editor.putInt("prefFontAdsColor", fontAdsColors[0]);
            editor.putInt("prefSecondKeyColor", secondKeyColors[0]);
            editor.putInt("prefInactiveKeyBackColor", inactiveKeyBackColors[0]);
            editor.putInt("prefBackgroundColor2", backgroundColors2[0]);
        }
        else if (theme >= KeyboardSettings.themeStride) {
            // This branch does no clamping, so an id past the flat list throws before apply runs.
            // No preference is then written, although KeyboardSettings.theme has already been
            // changed.
            theme = (theme - KeyboardSettings.themeStride) * 6;
            editor.putInt("prefBackgroundColor", KeyboardSettings.customThemes.get(theme));
            editor.putInt("prefBackColor", KeyboardSettings.customThemes.get(theme + 1));
            editor.putInt("prefKeyColor", KeyboardSettings.customThemes.get(theme + 2));
            editor.putInt("prefSysBackColor", KeyboardSettings.customThemes.get(theme + 3));
            editor.putInt("prefBlinkColor", KeyboardSettings.customThemes.get(theme + 4));
            editor.putInt("prefTextColor", KeyboardSettings.customThemes.get(theme + 5));
            editor.putInt("prefPressBackColor", KeyboardSettings.customThemes.get(theme));

            editor.putInt("prefLineColor", lineColors[0]);
            editor.putInt("prefBackAdsColor", backAdsColors[0]);
            editor.putInt("prefDepLineColor", depLineColors[0]);
            editor.putInt("prefFontAdsColor", fontAdsColors[0]);
            editor.putInt("prefSecondKeyColor", secondKeyColors[0]);
            editor.putInt("prefInactiveKeyBackColor", inactiveKeyBackColors[0]);
            editor.putInt("prefBackgroundColor2", backgroundColors2[0]);
        }
        else {
            // Only this branch stores every key from the same built-in id.
            editor.putInt("prefPressBackColor", pressBackColors[theme]);
            editor.putInt("prefKeyColor", keyColors[theme]);
            editor.putInt("prefTextColor", textColors[theme]);
            editor.putInt("prefBackColor", backColors[theme]);
            editor.putInt("prefLineColor", lineColors[theme]);
            editor.putInt("prefBlinkColor", blinkColors[theme]);
            editor.putInt("prefSysBackColor", sysBackColors[theme]);
            editor.putInt("prefBackAdsColor", backAdsColors[theme]);
            editor.putInt("prefDepLineColor", depLineColors[theme]);
            editor.putInt("prefFontAdsColor", fontAdsColors[theme]);
            editor.putInt("prefSecondKeyColor", secondKeyColors[theme]);
            editor.putInt("prefBackgroundColor", backgroundColors[theme]);
            editor.putInt("prefInactiveKeyBackColor", inactiveKeyBackColors[theme]);
            editor.putInt("prefBackgroundColor2", backgroundColors2[theme]);
        }
        editor.apply();
    }

    /**
     * Reloads the theme state (rows, count, active theme) from preferences through
     * KeyboardSettings.loadPreferences, so the screens see what the keyboard uses.
     */
    public static void reloadThemes(){
        KeyboardSettings.loadPreferences(BaseApplication.Companion.getInstance());
    }

    /**
     * Writes the rows to the application's default preferences.
     */
    public static void saveCustomThemes(){
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(BaseApplication.Companion.getInstance());
        writeThemeColors(prefs);
    }

    /**
     * Serialises the rows with ',' between values and ';' between rows, with no trailing
     * separators; rows [1,2] and [3] give "1,2;3". It also updates newColors and customThemeCount
     * in memory and in prefs, and records the current theme.
     */
    public static void writeThemeColors(SharedPreferences prefs){
        SharedPreferences.Editor ed = prefs.edit();
        String colorsStr = "";
        for (int i = 0; i < KeyboardSettings.customThemeRows.size(); i++) {
            String rowStr = "";
            int counter = 0;
            for (int color : KeyboardSettings.customThemeRows.get(i)) {
                rowStr += color;
                // Adds a separator only between values, never after the last one.
                if(counter < KeyboardSettings.customThemeRows.get(i).size()-1){
                    rowStr += ",";
                }
                counter++;
            }

            colorsStr += rowStr;
            if(i < KeyboardSettings.customThemeRows.size()-1){
                colorsStr += ";";
            }

        }
        // Setting newColors here switches every lookup to customThemeRows as soon as rows are
        // written, including right after migration.
        KeyboardSettings.newColors = true;
        KeyboardSettings.customThemeCount = KeyboardSettings.customThemeRows.size();
        ed.putString("prefThemeColors", colorsStr);
        ed.putBoolean("prefIsNewColors", true);
        ed.putString("prefTheme", ""+ KeyboardSettings.theme);
        ed.putInt("prefCountCustomThemes", KeyboardSettings.customThemeRows.size());
        ed.apply();

    }
}
