/*
 * Settings screen for the keyboard's look: it loads the current KeyboardSettings, shows them on
 * switches and seek bars, and writes each change to AppPref and, for most settings, to the static
 * KeyboardSettings fields. onCreate calls init, which loads preferences and then runs
 * bindSettings. bindSettings fills the controls before attaching listeners, so the initial values
 * do not trigger saves. The keyboard size seek bar's top step of 80 switches the running
 * SoftKeyboard to full screen, while lower steps keep it windowed and set a height derived from
 * the screen size. A banner ad is shown on setup and again when consent completes.
 */
package com.cyvelia.big.keyboard.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdHelperKt;
import app.ads.AppConstants;
import app.callback.CompleteCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.application.BaseApplication;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.SoftKeyboard;

public class KeyboardViewActivity extends BaseActivity implements CompleteCallback {
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.swCapitalLatte)
    SwitchCompat swCapitalLetter;
    @BindView(R.id.sbKeyboardSize)
    AppCompatSeekBar sbKeyboardSize;
    @BindView(R.id.tvKeyboardSize)
    AppCompatTextView tvKeyboardSize;
    @BindView(R.id.swBoldType)
    SwitchCompat swBoldType;
    @BindView(R.id.sbFontSize)
    AppCompatSeekBar sbFontSize;
    @BindView(R.id.tvFontSize)
    AppCompatTextView tvFontSize;
    @BindView(R.id.swShowNumber)
    SwitchCompat swShowNumber;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    private AppPref pref;
    /**
     * Window mode last sent to SoftKeyboard; it starts windowed, so a windowed request does
     * nothing until full screen has been applied once.
     */
    private boolean normalWindowed = true;

    /**
     * Gap between KeyboardSettings.keyFontHeightFactor and the percent shown; with the further 20
     * from the font seek bar, factor 120 becomes progress 30 and label "50 %".
     */
    private int fontOffset = 70;

    private void init() {
        // Preferences must be loaded first, because bindSettings reads the KeyboardSettings
        // fields.
        KeyboardSettings.loadPreferences(this);
        bindSettings();
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_keyboard_view;
    }

    private void saveCapitalLetter(CompoundButton compoundButton, boolean b) {
        pref.setValue("CAPITAL_LETTER", b);
        KeyboardSettings.capitalLetter = b;
    }

    private void saveBoldType(CompoundButton compoundButton, boolean b) {
        pref.setValue("BOLD_TYPE", b);
        KeyboardSettings.boldType = b;
    }

    private void saveShowNumber(CompoundButton compoundButton, boolean b) {
        pref.setValue("SHOW_NUMBER_IN_UPPER", b);
    }

    private void showAds() {
        AdHelperKt.displayBanner(this, rlAds);
    }

    /**
     * Restores the size label and window mode from the stored step without setting a height; e.g.
     * a stored 50 gives "70 %" in windowed mode.
     */
    private void updateKeyboardSize() {
        int sizeValue = pref.getValue("KEYBOARD_SIZE_VALUE", 50);
        // The highest step (80) switches the keyboard to full screen
        if (sizeValue == 80) {
            tvKeyboardSize.setText("100 %");
            applyWindowMode(false);
        } else {
            applyWindowMode(true);
            // Steps above 80 are shown as 80, giving the label "100 %" while the keyboard stays
            // windowed.
            if (sizeValue > 80) sizeValue = 80;
            tvKeyboardSize.setText(formatPercent(sizeValue));
        }
    }

    private void applyWindowMode(boolean windowed) {
        // The stored mode changes only when a SoftKeyboard instance exists, so without a running
        // keyboard the same request is tried again on the next call.
        if (normalWindowed != windowed) {
            var softKeyboard = SoftKeyboard.getInstance();
            if (softKeyboard != null) {
                this.normalWindowed = windowed;
                softKeyboard.setWindowMode(windowed ? SoftKeyboard.WindowMode.NormalWindowed : SoftKeyboard.WindowMode.FullScreen);
            }
        }
    }

    /**
     * pref must be assigned before any read or write below. Stored flags are first overwritten
     * from KeyboardSettings, so the switches show the values currently in use; "show number" has
     * no KeyboardSettings value and shows the stored one.
     */
    private void bindSettings() {
        showAds();
        pref = AppPref.getInstance(this);
        tvToolbarTitle.setText(getString(R.string.keyboard_view));
        pref.setValue("CAPITAL_LETTER", KeyboardSettings.capitalLetter);
        swCapitalLetter.setChecked(pref.getValue("CAPITAL_LETTER", false));
        pref.setValue("BOLD_TYPE", KeyboardSettings.boldType);
        swBoldType.setChecked(pref.getValue("BOLD_TYPE", false));
        swShowNumber.setChecked(pref.getValue("SHOW_NUMBER_IN_UPPER", false));

        var fontSize = KeyboardSettings.keyFontHeightFactor;
        // The seek bar counts from 20 below the shown percent: factor 120 gives progress 30 and
        // label "50 %".
        sbFontSize.setProgress(fontSize - fontOffset - 20);
        tvFontSize.setText(fontSize - fontOffset + " %");
        pref.setValue("FONT_SIZE_VALUE", fontSize - fontOffset);
        pref.setValue("KEYBOARD_SIZE", KeyboardSettings.keyboardSize);

        // Listeners are attached after setChecked so that filling the switches does not call the
        // save methods.
        swCapitalLetter.setOnCheckedChangeListener((compoundButton, b) -> saveCapitalLetter(compoundButton, b));
        swBoldType.setOnCheckedChangeListener((compoundButton, b) -> saveBoldType(compoundButton, b));
        swShowNumber.setOnCheckedChangeListener((compoundButton, b) -> saveShowNumber(compoundButton, b));

        // Set before the listener is attached, so this does not write the preference;
        // updateKeyboardSize applies the label and mode instead.
        sbKeyboardSize.setProgress(pref.getValue("KEYBOARD_SIZE_VALUE", 50));
        updateKeyboardSize();

        sbKeyboardSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The raw step is stored; labels and heights add 20 to it.
                pref.setValue("KEYBOARD_SIZE_VALUE", i);
                tvKeyboardSize.setText(String.valueOf(i).concat(" %"));
                if (i == 80) {
                    tvKeyboardSize.setText("100 %");
                    applyWindowMode(false);
                } else {
                    applyWindowMode(true);
                    int progress = (i > 80) ? 80 : i;
                    tvKeyboardSize.setText(formatPercent(progress));
                    // Height is the base screen size times (20 + step) percent, e.g. step 50 on a
                    // 1920 base gives 1344.
                    KeyboardSettings.setWindowedHeight(BaseApplication.Companion.getInstance(), computeKeyboardHeight(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        sbFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Shifts the step so the label and stored value start at 20 %; adding fontOffset
                // then gives the factor, e.g. step 30 gives "50 %" and factor 120.
                i = i + 20;
                pref.setValue("FONT_SIZE_VALUE", i);
                tvFontSize.setText(String.valueOf(i).concat(" %"));
                KeyboardSettings.keyFontHeightFactor = i + fontOffset;
                // The factor is also written to the default shared preferences, separate from
                // AppPref.
                PreferenceManager.getDefaultSharedPreferences(BaseApplication.Companion.getInstance()).edit().putInt("prefKeyFontHeightFactor", KeyboardSettings.keyFontHeightFactor).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Landscape uses the screen width from AppConstants; any other orientation uses the screen
     * height.
     */
    public int getBaseKeyboardSize() {
        return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                ? AppConstants.screenWidth : AppConstants.screenHeight;
    }

    public int computeKeyboardHeight(int progress) {
        return (int) (getBaseKeyboardSize() * ((20 + progress) / 100f));
    }

    /**
     * Adds 20 to the step for display, e.g. 50 gives "70 %".
     */
    public String formatPercent(int progress) {
        return String.valueOf(20 + progress).concat(" %");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.ivBack)
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    /**
     * Runs because this activity is the consent callback, showing the banner again once consent
     * handling completes.
     */
    @Override
    public void onComplete() {
        showAds();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Hands this activity to the base class as its consent callback, which leads to onComplete.
     */
    @Override
    protected CompleteCallback getConsentCallback() {
        return this;
    }
}
