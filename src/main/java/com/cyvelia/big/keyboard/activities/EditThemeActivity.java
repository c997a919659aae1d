/*
 * Lets the user pick seven theme colours, one per category card, and saves them as a new or an
 * edited keyboard theme. init reads the launch intent, collects the seven ColorPickerViews in
 * category order and seeds them and the cards from the stored theme through applyThemeColors.
 * Tapping a card opens a ColorPickerDialog; a chosen colour goes to the matching picker, card and
 * preview image and marks the screen as changed. Save copies the picker colours in list order into
 * KeyboardSettings, in either the row format or the legacy comma-list format, then leaves through
 * onBackPressed, which asks for confirmation only while changes are unsaved.
 */
package com.cyvelia.big.keyboard.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import app.ads.AdHelperKt;
import app.ads.DialogHelper;
import app.callback.CompleteCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.application.BaseApplication;
import com.cyvelia.big.keyboard.keyboard.ColorPickerDialog;
import com.cyvelia.big.keyboard.keyboard.ColorPickerView;
import com.cyvelia.big.keyboard.keyboard.DrawableCache;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.ThemeManager;
import com.cyvelia.big.keyboard.keyboard.ThemePreviewImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditThemeActivity extends BaseActivity implements ColorPickerView.OnSelectListener, CompleteCallback {
    /**
     * Number of colour categories; getSelectedColors sizes its array by it, so colorPickers must
     * hold at least this many entries.
     */
    private static final int PICKER_COUNT = 7;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.theme_image)
    ThemePreviewImage themeImage;
    @BindView(R.id.cvBgColor)
    CardView cvBgColor;
    @BindView(R.id.cvColorOfKeys)
    CardView cvColorOfKeys;
    @BindView(R.id.cvFontColor)
    CardView cvFontColor;
    @BindView(R.id.cvHighlightColor)
    CardView cvHighlightColor;
    @BindView(R.id.cvTextColor)
    CardView cvTextColor;
    @BindView(R.id.cvSystemKeyColor)
    CardView cvSystemKeyColor;
    @BindView(R.id.cvExtraKeys)
    CardView cvExtraKeys;
    @BindView(R.id.colorPicker1)
    ColorPickerView colorPicker1;
    @BindView(R.id.colorPicker2)
    ColorPickerView colorPicker2;
    @BindView(R.id.colorPicker3)
    ColorPickerView colorPicker3;
    @BindView(R.id.colorPicker4)
    ColorPickerView colorPicker4;
    @BindView(R.id.colorPicker5)
    ColorPickerView colorPicker5;
    @BindView(R.id.colorPicker6)
    ColorPickerView colorPicker6;
    @BindView(R.id.colorPicker7)
    ColorPickerView colorPicker7;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    /**
     * Maps a picker view id to its last known colour; init seeds it from each picker and
     * updatePickerColor updates it.
     */
    HashMap<Integer, Integer> pickerColors = new HashMap<>();
    /**
     * The dialog currently open, or null; the dismiss listener resets it so a later tap can open a
     * new one.
     */
    ColorPickerDialog colorDialog;
    private boolean isNewTheme = false;
    /**
     * Theme being edited; it stays -1 only when the activity has no intent, and then
     * applyThemeColors falls back to KeyboardSettings.theme.
     */
    int themeIndex = -1;
    /**
     * Pickers in category order, so index 0 is category 1; filled in init and read by position by
     * getSelectedColors, applyThemeColors and both save methods.
     */
    List<ColorPickerView> colorPickers;
    boolean hasOpenedPicker = false;
    /**
     * Set by a colour selection and cleared by either save method or by discardAndExit; while it
     * is set, onBackPressed shows the discard dialog instead of leaving.
     */
    private boolean hasUnsavedChanges = false;

    private void init() {
        if (getIntent() != null) {
            isNewTheme = getIntent().getBooleanExtra("newTheme", false);
            // A missing "theme" extra gives 0, not -1.
            themeIndex = getIntent().getIntExtra("theme", 0);
        }
        if (isNewTheme) {
            tvToolbarTitle.setText("Create theme");
        } else {
            tvToolbarTitle.setText("Edit theme");
        }
        loadAds();
        // The list must be built before applyThemeColors, which walks it to set each picker's
        // colour.
        colorPickers = new ArrayList<>();
        colorPickers.add(colorPicker1);
        colorPickers.add(colorPicker2);
        colorPickers.add(colorPicker3);
        colorPickers.add(colorPicker4);
        colorPickers.add(colorPicker5);
        colorPickers.add(colorPicker6);
        colorPickers.add(colorPicker7);

        for (ColorPickerView colorPicker : colorPickers) {
            colorPicker.setOnSelectListener(this);
            pickerColors.put(colorPicker.getId(), colorPicker.getColor());
        }
        applyThemeColors();
    }

    private void openColorDialog(final int categoryIndex) {
        if (!hasOpenedPicker) {
            hasOpenedPicker = true;
        }
        // Taps are ignored while a dialog is already showing, so at most one dialog is open at a
        // time.
        if (colorDialog == null || !colorDialog.isShowing()) {
            final ColorPickerView picker = getColorPicker(categoryIndex);
            // The dialog gets the picker's current colour, its 0-based slot (category 3 gives
            // colorPicker3 and slot 2) and all seven current colours.
            colorDialog = new ColorPickerDialog(EditThemeActivity.this, picker.getColor(), getPickerIndex(picker.getId()),
                    getSelectedColors(),
                    new ColorPickerDialog.OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int color) {
                            hasUnsavedChanges = true;
                            // Force full opacity for the card and picker
                            int alphaColor = Color.argb(255, Color.red(color),
                                    Color.green(color), Color.blue(color));
                            // E.g. a pick of 0x80FF0000 gives alphaColor 0xFFFF0000 for the picker
                            // and the card; updatePickerColor below receives the colour as picked.
                            picker.setColor(alphaColor);
                            updatePickerColor(picker.getId(), color);
                            setCategoryColor(alphaColor, categoryIndex);
                        }
                    }
            );
            colorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    colorDialog = null;
                }
            });
            colorDialog.show();
        }
    }

    /**
     * Maps a 1-based category to its picker; any value outside 1..7, such as 0 or 8, falls back to
     * colorPicker1.
     */
    private ColorPickerView getColorPicker(int index) {
        switch (index) {
            case 1:
                return colorPicker1;
            case 2:
                return colorPicker2;
            case 3:
                return colorPicker3;
            case 4:
                return colorPicker4;
            case 5:
                return colorPicker5;
            case 6:
                return colorPicker6;
            case 7:
                return colorPicker7;
        }
        return colorPicker1;
    }

    @OnClick({R.id.cvBgColor, R.id.cvColorOfKeys, R.id.cvFontColor, R.id.cvHighlightColor, R.id.cvTextColor,
            R.id.cvSystemKeyColor, R.id.cvExtraKeys, R.id.ivBack, R.id.tvSave})
    public void onClick(View view) {
        // The cards map to categories 1..7 in layout order; save picks its path from isNewTheme,
        // which was read from the intent.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvSave:
                if (isNewTheme) {
                    saveNewTheme();
                } else {
                    saveEditedTheme();
                }
                break;
            case R.id.cvBgColor:
                openColorDialog(1);
                break;
            case R.id.cvColorOfKeys:
                openColorDialog(2);
                break;
            case R.id.cvFontColor:
                openColorDialog(3);
                break;
            case R.id.cvHighlightColor:
                openColorDialog(4);
                break;
            case R.id.cvTextColor:
                openColorDialog(5);
                break;
            case R.id.cvSystemKeyColor:
                openColorDialog(6);
                break;
            case R.id.cvExtraKeys:
                openColorDialog(7);
                break;
        }
    }

    /**
     * Maps a picker view id to its 0-based slot, the position used by the dialog, the colorPickers
     * list and the preview's key index; an unknown id gives -1.
     */
    public int getPickerIndex(int id) {
        switch (id) {
            case R.id.colorPicker1:
                return 0;
            case R.id.colorPicker2:
                return 1;
            case R.id.colorPicker3:
                return 2;
            case R.id.colorPicker4:
                return 3;
            case R.id.colorPicker5:
                return 4;
            case R.id.colorPicker6:
                return 5;
            case R.id.colorPicker7:
                return 6;
            default:
                return -1;
        }
    }

    private void loadAds() {
        AdHelperKt.displayBanner(this, rlAds);
    }

    /**
     * categoryIndex is the 1-based category. Values outside 1..7 change nothing.
     */
    private void setCategoryColor(int color, int categoryIndex) {
        switch (categoryIndex) {
            case 1:
                cvBgColor.setCardBackgroundColor(color);
                break;
            case 2:
                cvColorOfKeys.setCardBackgroundColor(color);
                break;
            case 3:
                cvFontColor.setCardBackgroundColor(color);
                break;
            case 4:
                cvHighlightColor.setCardBackgroundColor(color);
                break;
            case 5:
                cvTextColor.setCardBackgroundColor(color);
                break;
            case 6:
                cvSystemKeyColor.setCardBackgroundColor(color);
                break;
            case 7:
                cvExtraKeys.setCardBackgroundColor(color);
                break;
        }
    }

    @Override
    public void onSelect(View v) {
    }

    private void showToast(String message) {
        // Toasts from this screen are centred rather than shown at the default position.
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.
                setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_edit_theme;
    }

    /**
     * Snapshot of the seven picker colours in category order; callable only after init has filled
     * colorPickers.
     */
    public int[] getSelectedColors() {
        int[] colors = new int[PICKER_COUNT];
        for (int i = 0; i < PICKER_COUNT; i++) {
            colors[i] = colorPickers.get(i).getColor();
        }
        return colors;
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes a dialog is shown whose confirm action runs discardAndExit;
        // otherwise the activity closes.
        if (hasUnsavedChanges) {
            DialogHelper.showDeleteThemeDialog(this, R.drawable.ic_theme, getString(R.string.do_you_want_to_delete_selected_theme), "Discard theme", "Discard", view -> discardAndExit(view));
        } else {
            super.onBackPressed();
            finish();
        }
    }

    private void discardAndExit(View view) {
        // Clearing the flag first makes the repeated onBackPressed take the closing branch instead
        // of showing the dialog again.
        hasUnsavedChanges = false;
        onBackPressed();
    }

    @Override
    public void onComplete() {
        // This activity is returned from getConsentCallback, so a completion reported there
        // reloads the banner.
        loadAds();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init reads the bound views and the intent, so it runs after super.onCreate.
        init();
    }

    public void applyThemeColors() {
        // Themes are reloaded first so the colours read reflect what is stored.
        ThemeManager.reloadThemes();
        int customThemeIndexToApply;
        if (themeIndex != -1) {
            customThemeIndexToApply = themeIndex;
        } else {
            customThemeIndexToApply = KeyboardSettings.theme;
        }
        // The array must hold at least seven colours; entries 0..6 map to categories 1..7 and to
        // the pickers in order.
        int[] themeColors = ThemeManager.getThemeColorsUnchecked(customThemeIndexToApply);
        setCategoryColor(themeColors[0], 1);
        setCategoryColor(themeColors[1], 2);
        setCategoryColor(themeColors[2], 3);
        setCategoryColor(themeColors[3], 4);
        setCategoryColor(themeColors[4], 5);
        setCategoryColor(themeColors[5], 6);
        setCategoryColor(themeColors[6], 7);

        int i = 0;
        for (ColorPickerView colorPicker : colorPickers) {
            if (i != PICKER_COUNT) colorPicker.setColor(themeColors[i]);
            i++;
        }
        loadShapeImage();
        // Only the first three colours, categories 1 to 3, are pushed to the preview here.
        for (int keyIndex = 0; keyIndex < 3; keyIndex++)
            themeImage.updateKeyColor(keyIndex, themeColors[keyIndex]);
        themeImage.setShapeKeys(KeyboardSettings.roundedCornersValue);
        themeImage.invalidate();
    }

    public void loadShapeImage() {
        // Values above 3 name a shape image: 5 preloads Images/shape/keyboard_2.png, while 3 or
        // less preloads nothing.
        if (KeyboardSettings.roundedCornersValue > 3) {
            String assetName = "Images/shape/keyboard_" + (KeyboardSettings.roundedCornersValue - 3) + ".png";
            if (!assetName.isEmpty()) DrawableCache.instance.preload(this, assetName);
        }
    }

    public void saveNewTheme() {

        // Cleared before onBackPressed so that leaving does not ask to discard.
        hasUnsavedChanges = false;
        showToast("Created theme saved successfully");
        Context context = BaseApplication.Companion.getInstance();
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < colorPickers.size(); i++)
            colors.add(colorPickers.get(i).getColor());
        // Row format: the full seven-colour list is appended as one row and becomes the current
        // theme, e.g. four rows before the add gives theme index 4.
        if (KeyboardSettings.newColors) { // new color storing
            KeyboardSettings.customThemeRows.add(colors);
            KeyboardSettings.theme = KeyboardSettings.customThemeRows.size() - 1;
            ThemeManager.writeThemeColors(sPrefs);
            ThemeManager.applyTheme(KeyboardSettings.theme);
            onBackPressed();
            return;
        }

        if (KeyboardSettings.customThemes == null) {
            KeyboardSettings.customThemes = new ArrayList<>();
        }

        // Appended after any existing themes, six colours a theme as the legacy readers take them;
        // the whole list is rewritten each time.
        KeyboardSettings.customThemes.addAll(colors.subList(0, 6));
        // Every colour is followed by a comma, the last one included, giving c1,c2,...,c6, for one
        // theme.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < KeyboardSettings.customThemes.size(); i++) {
            sb.append(KeyboardSettings.customThemes.get(i));
            sb.append(",");
        }
        // E.g. 12 stored colours plus 6 new ones give 18, so the count becomes 3.
        KeyboardSettings.customThemeCount = KeyboardSettings.customThemes.size() / 6;
        sPrefs.edit().putString("prefCustomThemes", sb.toString())
                .putInt("prefCountCustomThemes", KeyboardSettings.customThemeCount).apply();
        onBackPressed();

    }

    /**
     * Records the colour under the picker id and recolours the preview key at the picker's 0-based
     * slot.
     */
    public void updatePickerColor(int pickerId, int newColor) {
        pickerColors.put(pickerId, newColor);
        themeImage.updateKeyColor(getPickerIndex(pickerId), newColor);
        themeImage.invalidate();
    }


    public void saveEditedTheme() {
        hasUnsavedChanges = false;
        showToast(getString(R.string.success_changed_theme));
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < colorPickers.size(); i++)
            colors.add(colorPickers.get(i).getColor());
        if (KeyboardSettings.newColors) {
            // The row format replaces the row at themeIndex in place; the legacy format receives
            // themeIndex shifted down by KeyboardSettings.themeStride.
            KeyboardSettings.customThemeRows.set(themeIndex, colors);
            ThemeManager.saveCustomThemes();
        } else {
            KeyboardSettings.updateCustomThemes(themeIndex - KeyboardSettings.themeStride, colors);
        }
        // Themes are reloaded before applying so the changed colours take effect.
        ThemeManager.reloadThemes();
        ThemeManager.applyTheme(themeIndex);
        onBackPressed();
    }

    @Override
    protected CompleteCallback getConsentCallback() {
        return this;
    }
}
