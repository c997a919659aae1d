/*
 * Settings screen for the keyboard's touch feedback: key highlight, sound on or off and its level,
 * vibration on or off and its level, and the long-press delay. init loads KeyboardSettings, copies
 * its flags into AppPref, shows the stored values on the switches, seek bars and labels, and only
 * then attaches listeners. Each later change is written both to its AppPref key and to the
 * matching static KeyboardSettings field. The sound slider also replays a loaded tap sound at the
 * chosen volume. A banner ad is shown on create and again when the consent callback completes.
 */
package com.cyvelia.big.keyboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import app.ads.AdHelperKt;

import app.callback.CompleteCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.SoundPlayer;

public class TouchEffectActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, CompleteCallback {

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;

    @BindView(R.id.swHighLightKey)
    SwitchCompat swHighLightKey;

    @BindView(R.id.swSound)
    SwitchCompat swSound;

    @BindView(R.id.sbSound)
    AppCompatSeekBar sbSound;

    @BindView(R.id.tvSound)
    AppCompatTextView tvSound;

    @BindView(R.id.swVibration)
    SwitchCompat swVibration;

    @BindView(R.id.sbVibration)
    AppCompatSeekBar sbVibration;

    @BindView(R.id.tvVibration)
    AppCompatTextView tvVibration;

    @BindView(R.id.sbLongTouch)
    AppCompatSeekBar sbLongTouch;

    @BindView(R.id.tvLongTouch)
    AppCompatTextView tvLongTouch;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    /**
     * Assigned in init before any listener is attached, and every handler writes through it.
     */
    private AppPref appPref;

    @OnClick({R.id.ivBack})
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    /**
     * Keeps the stored HIGH_LIGHT_KEY flag and the live KeyboardSettings.highlightKey in step.
     */
    private void saveHighLightKey(CompoundButton compoundButton, boolean isChecked) {
        appPref.setValue("HIGH_LIGHT_KEY", isChecked);
        KeyboardSettings.highlightKey = isChecked;
    }

    private void init() {
        KeyboardSettings.loadPreferences(this);
        appPref = AppPref.getInstance(this);

        tvToolbarTitle.setText(getString(R.string.touch_effect));
        loadAds();

        // The flags loaded into KeyboardSettings are written to AppPref first, so the switches,
        // which read them back from AppPref, show the KeyboardSettings values and the false
        // defaults do not apply here.
        appPref.setValue("HIGH_LIGHT_KEY", KeyboardSettings.highlightKey);
        swHighLightKey.setChecked(appPref.getValue("HIGH_LIGHT_KEY", false));

        appPref.setValue("SOUND", KeyboardSettings.sound);
        swSound.setChecked(appPref.getValue("SOUND", false));
        // The sound slider is enabled only while the sound switch is on.
        setSeekBarEnabled(sbSound, swSound.isChecked());

        appPref.setValue("VIBRATION", KeyboardSettings.vibration);
        swVibration.setChecked(appPref.getValue("VIBRATION", false));

        // Sound and vibration seek bars start at 0 while the stored percentage starts at 20
        sbSound.setProgress(appPref.getValue("SOUND_VALUE", 50) - 20);
        // When unset, vibration falls back to KeyboardSettings.vibrationValue, and a stored 50
        // gives progress 30.
        sbVibration.setProgress(appPref.getValue("VIBRATION_VALUE", KeyboardSettings.vibrationValue) - 20);
        // Long touch has no offset; progress equals the stored millisecond value. Unset, it shows
        // the keyboard's long-press delay.
        sbLongTouch.setProgress(appPref.getValue("LONG_TOUCH_VALUE", KeyboardSettings.longPressDelay));

        setSeekBarEnabled(sbVibration, swVibration.isChecked());

        // The labels show the stored percentage, not the progress: progress 30 is stored as 50 and
        // shown as "50 %".
        tvSound.setText(String.valueOf(appPref.getValue("SOUND_VALUE", 50)).concat(" %"));
        tvVibration.setText(String.valueOf(appPref.getValue("VIBRATION_VALUE", KeyboardSettings.vibrationValue)).concat(" %"));
        tvLongTouch.setText(String.valueOf(appPref.getValue("LONG_TOUCH_VALUE", KeyboardSettings.longPressDelay)).concat(" ms"));

        // Listeners are attached only after the initial setChecked and setProgress calls, so
        // setting up the screen neither rewrites preferences nor plays a preview sound.
        swHighLightKey.setOnCheckedChangeListener(this::saveHighLightKey);

        swSound.setOnCheckedChangeListener(TouchEffectActivity.this::onSoundToggled);
        swVibration.setOnCheckedChangeListener(TouchEffectActivity.this::onVibrationToggled);

        sbSound.setOnSeekBarChangeListener(this);
        sbVibration.setOnSeekBarChangeListener(this);
        sbLongTouch.setOnSeekBarChangeListener(this);

        // Loads the two tap sounds under ids 11 and 10, and onProgressChanged previews id 11.
        SoundPlayer.loadSound(this, "sounds/tap2.ogg", 11, 0, false);
        SoundPlayer.loadSound(this, "sounds/tap.ogg", 10, 0, false);
    }

    private void onSoundToggled(CompoundButton switchCompat, boolean b) {
        appPref.setValue("SOUND", b);
        KeyboardSettings.sound = b;
        setSeekBarEnabled(sbSound, b);
    }

    private void onVibrationToggled(CompoundButton compoundButton, boolean isChecked) {
        appPref.setValue("VIBRATION", isChecked);
        KeyboardSettings.vibration = isChecked;
        setSeekBarEnabled(sbVibration, isChecked);
    }

    private void loadAds() {
        AdHelperKt.displayBanner(this, rlAds);
    }

    private void setSeekBarEnabled(AppCompatSeekBar seekBar, boolean isEnable) {
        seekBar.setEnabled(isEnable);
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_touch_effect;
    }

    /**
     * Returns this activity, whose onComplete reloads the banner into rlAds.
     */
    @Override
    protected CompleteCallback getConsentCallback() {
        return this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onComplete() {
        loadAds();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        int value = 0;
        switch (seekBar.getId()) {
            case R.id.sbSound:
                // Progress is offset by 20: progress 0 stores 20 %, and progress 30 stores 50 %,
                // which gives a preview volume of 50 * 0.6 / 100 = 0.3.
                value = i + 20;
                tvSound.setText(String.valueOf(value).concat(" %"));
                KeyboardSettings.soundValue = value;
                appPref.setValue("SOUND_VALUE", value);
                // Previews the key sound at the new level, as the keyboard plays it.
                SoundPlayer.playSoundWithVolume(11, ((float) (value * 0.6) / 100));
                break;
            case R.id.sbVibration:
                // Uses the same offset of 20 as sound, but no preview is played for vibration.
                value = i + 20;
                KeyboardSettings.vibrationValue = value;
                appPref.setValue("VIBRATION_VALUE", value);
                tvVibration.setText(String.valueOf(value).concat(" %"));
                break;
            case R.id.sbLongTouch:
                // The raw progress goes into KeyboardSettings.longPressDelay, the keyboard's long-press
                // delay, and is labelled in ms.
                KeyboardSettings.longPressDelay = i;
                appPref.setValue("LONG_TOUCH_VALUE", i);
                tvLongTouch.setText(String.valueOf(i).concat(" ms"));
                break;
        }
    }

    /**
     * The start and stop of a drag need no handling because values are saved on every progress
     * change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
