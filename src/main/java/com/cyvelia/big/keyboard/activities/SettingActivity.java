/*
 * Settings screen for the keyboard. It shows a banner ad, an emoji switch and four entries, each
 * of which opens a sub-screen and then an interstitial. onCreate calls init, which loads
 * KeyboardSettings, copies its emoji flag into AppPref and binds the switch to it; later toggles
 * write to both stores. A shared 1500 ms guard throttles the four navigation entries. onResume
 * preloads the interstitial that those entries and back navigation display, and the
 * isComeFromKeyboard extra decides where back goes.
 */
package com.cyvelia.big.keyboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdHelperKt;
import app.ads.DialogHelper;
import app.callback.CompleteCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;

public class SettingActivity extends BaseActivity implements CompleteCallback {
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.swEmoji)
    SwitchCompat swEmoji;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    private AppPref appPref;

    private boolean busyFlag = false;

    /**
     * Read once in init from the launching intent. When true, back navigation opens MainActivity
     * instead of returning to the previous screen.
     */
    private boolean isComeFromKeyboard;
    /**
     * Elapsed-realtime of the last accepted navigation click. All four entries share it, so one
     * throttle covers them together.
     */
    private long lastClickTime = 0;

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_settings;
    }

    private void init(){
        KeyboardSettings.loadPreferences(this);
        loadAds();
        clearToolbarTitle();
        if(getIntent()!=null) { isComeFromKeyboard = getIntent().getBooleanExtra("isComeFromKeyboard",false); }
        appPref = AppPref.getInstance(this);
        // KeyboardSettings, just loaded, is the source here: its emoji value overwrites the stored
        // EMOJI pref before the switch reads that pref back.
        appPref.setValue("EMOJI", KeyboardSettings.emoji);
        swEmoji.setChecked(appPref.getValue("EMOJI", false));
        // The listener is attached after setChecked, so setting the initial state does not fire
        // onEmojiToggled.
        swEmoji.setOnCheckedChangeListener((compoundButton, isChecked) -> onEmojiToggled(compoundButton, isChecked));
    }

    private void loadAds() {
        AdHelperKt.displayBanner(this,rlAds);
    }

    private void clearToolbarTitle(){
        tvToolbarTitle.setText("");
    }

    @OnClick({R.id.ivBack,R.id.cvInputLanguage,R.id.cvTypeOfKey,R.id.cvKeyboardView,R.id.cvTouchEffect})
    public void onViewClicked(View view){
        switch (view.getId()){
            case R.id.ivBack: onBackPressed(); break;

            case R.id.cvInputLanguage:

                // A click less than 1500 ms after the last accepted one returns without updating
                // lastClickTime. For example, if a click is accepted at 10000, one at 11000 is
                // ignored and one at 11600 passes.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1500) return;
                lastClickTime = SystemClock.elapsedRealtime();

                startIntent(new Intent(this, InputLanguageActivity.class));
                AdHelperKt.displayInterstitial(this);
                break;

            case R.id.cvTypeOfKey:

                if (SystemClock.elapsedRealtime() - lastClickTime < 1500) return;
                lastClickTime = SystemClock.elapsedRealtime();

                Intent intent = new Intent(this, TypeOfKeyActivity.class);
                intent.putExtra("isComeFromTheme",false);
                startIntent(intent);
                AdHelperKt.displayInterstitial(this);
                break;

            case R.id.cvKeyboardView:

                if (SystemClock.elapsedRealtime() - lastClickTime < 1500) return;
                lastClickTime = SystemClock.elapsedRealtime();

                startIntent(new Intent(this, KeyboardViewActivity.class));
                AdHelperKt.displayInterstitial(this);
                break;

            case R.id.cvTouchEffect:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1500) return;
                lastClickTime = SystemClock.elapsedRealtime();

                startIntent(new Intent(this, TouchEffectActivity.class));
                AdHelperKt.displayInterstitial(this);
                break;
        }
    }

    /**
     * Coming from the keyboard, back opens MainActivity with isComeSetting true and skips super,
     * so this activity is not finished here. Otherwise it shows the interstitial and closes
     * normally. In both branches the ad is skipped once REMOVE_ADS_KEY is set.
     */
    @Override
    public void onBackPressed() {
        if (isComeFromKeyboard){
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("isComeSetting",true);
            startActivity(intent);
            if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                AdHelperKt.displayInterstitial(this);
            }

        } else {
            if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                AdHelperKt.displayInterstitial(this);
            }
            super.onBackPressed();
        }
    }

    /**
     * Consent callback. It reloads the banner and, while a purchase is still pending, offers the
     * ad-free purchase dialog.
     */
    @Override
    public void onComplete() {
        loadAds();
        if (AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
            DialogHelper.showBuyAdFreeDialog(this);
        }
    }

    @Override
    protected CompleteCallback getConsentCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Preloads the interstitial for the display calls made on navigation and on back.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdHelperKt.loadInterstitial(this);
    }

    /**
     * Writes both the EMOJI pref and the static KeyboardSettings field, so the two stay in step
     * for later reads.
     */
    private void onEmojiToggled(CompoundButton compoundButton, boolean isChecked) {
        appPref.setValue("EMOJI", isChecked);
        KeyboardSettings.emoji = isChecked;
    }
}
