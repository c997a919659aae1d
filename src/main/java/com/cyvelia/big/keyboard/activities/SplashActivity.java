/*
 * Launch screen that waits for an interstitial ad or a timeout, checks permissions, then routes to
 * the main, permission or demo screen and closes. onCreate records whether the app came from the
 * Play Store. It runs init at once when offline or when consent or ad removal is already stored;
 * otherwise onComplete runs it after the consent step. init restores the ad codes and starts one
 * ad load plus a fallback CountDownTimer; whichever finishes first calls proceedToNext, and
 * navigationStarted lets only the first call navigate. While leftSplash is false, stopping or
 * backing out of this screen kills the process.
 */
package com.cyvelia.big.keyboard.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads.PermissionUtils;
import app.ads.StoreUtil;
import app.ads.logging.EventLogger;
import app.callback.CompleteCallback;

import butterknife.BindView;

import com.common.module.storage.AppPref;
import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.application.BaseApplication;
import com.cyvelia.big.keyboard.datalayers.model.AdCodeModel;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements CompleteCallback {
    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;


    /**
     * Fallback timeout for the CountDownTimer, set by computeDelay to either 3000 or 15000 ms.
     */
    int delayMillis;

    /**
     * Set to null after cancelling, so repeated cancelTimeoutTimer calls do nothing.
     */
    CountDownTimer timer;
    /**
     * Loaded ad for the non-Adx path; openNextScreen shows it if present.
     */
    InterstitialAd interstitialAd;
    AdManagerInterstitialAd adManagerInterstitialAd;
    /**
     * Guards openNextScreen so the timer, the ad callbacks and the permission results navigate at
     * most once.
     */
    boolean navigationStarted = false;
    /**
     * Set just before this screen is left on purpose. While it is false, onStop and onBackPressed
     * end the process.
     */
    boolean leftSplash = false;

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_splash;
    }

    private void init() {
        // Without the bound version view, init does nothing, so this call starts no ad load and no
        // timer.
        if (tvAppVersion == null) {
            return;
        }
        showAppVersion();


        // A stored ad-code JSON replaces the application's model. If parsing throws, the exception
        // is ignored and the existing model stays.
        if (!AppPref.getInstance(this).getValue("AD_CODE_DATA", "").isEmpty()) {
            try {
                Gson gson = new Gson();
                AdCodeModel model = gson.fromJson(AppPref.getInstance(this).getValue("AD_CODE_DATA", ""), AdCodeModel.class);
                BaseApplication.instance.setAdCodeModel(model);
            } catch (Exception e) {

            }
        }

        // A case-insensitive match on "Adx" selects the Ad Manager interstitial; any other type
        // uses the AdMob one.
        if (BaseApplication.instance.getAdCodeModel().getAdtype().equalsIgnoreCase("Adx"))
        {
            loadAdManagerInterstitial();
        }
        else {
            loadInterstitialAd();
        }

        computeDelay();

        // fallback: continue when no ad has arrived before the delay runs out
        timer = new CountDownTimer(delayMillis, 1000) {
            // Ticks arrive every 1000 ms and are ignored; only onFinish acts.
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                proceedToNext();
            }
        }.start();
    }

    /**
     * permissions comes from the base class, and an empty array skips the check. Otherwise, if any
     * permission is missing, an open permission dialog is dismissed and a new request starts
     * instead of navigation.
     */
    private void proceedToNext() {
        if (permissions.length > 0) {
            if (PermissionUtils.hasPermissions(SplashActivity.this, permissions)) {
                openNextScreen();
            } else {
                PermissionUtils.dismissPermissionDialog();
                requestAppPermissions();
            }
        } else {
            openNextScreen();
        }
    }

    private void showAppVersion() {
        tvAppVersion.setText(getString(R.string.version).concat("1.0.7"));
    }

    private void openNextScreen() {
        if (!navigationStarted) {
            navigationStarted = true;

            // If online, or offline with isStatusChanged never set, the normal path runs; offline
            // after isStatusChanged was set leads to DemoActivity. On the normal path, an enabled
            // and default keyboard leads to MainActivity, and anything else leads to
            // PermissionActivity.
            if (StoreUtil.isOnline(this) || !AppPref.getInstance(this).getValue("isStatusChanged",false)){
                if(PermissionUtils.isKeyboardEnabled(this) && PermissionUtils.isDefaultKeyboard(this)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("isComeSetting",false);
                    startIntent(intent);
                } else {
                    startIntent(new Intent(this, PermissionActivity.class));
                }
            } else {
                startActivity(new Intent(this, DemoActivity.class));
                finish();
            }

            // The interstitial loaded during the splash is shown now, over the screen just
            // started, and only for Play Store installs.
            if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
                if (BaseApplication.instance.getAdCodeModel().getAdtype().equalsIgnoreCase("Adx")) {
                    if (adManagerInterstitialAd != null) {
                        adManagerInterstitialAd.show(this);
                    }
                } else {
                    if (interstitialAd != null) {
                        interstitialAd.show(this);
                    }
                }
            }

            // Set before finish so the onStop that follows does not kill the process.
            leftSplash = true;
            finish();
        }
    }

    /**
     * For example, a Play Store install that is online with ads kept gets 15000 ms. Ads removed,
     * offline, or not from the Play Store each force 3000 ms, because the later checks overwrite
     * the first.
     */
    private void computeDelay() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            delayMillis = 3000;
        } else {
            delayMillis = 15000;
        }
        if (!StoreUtil.isOnline(this)) {
            delayMillis = 3000;
        }
        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            delayMillis = 3000;
        }
    }

    private void loadInterstitialAd() {
        // A user who removed ads gets none.
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)
                && !AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            // Without stored ad consent no request is made, and the timer alone moves the screen
            // on.
            if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
                Bundle extras = new Bundle();
                // The npa=1 extra asks for non-personalized ads. It is attached only when
                // SHOW_NON_PERSONALIZE_ADS_KEY is set.
                extras.putString("npa", "1");

                AdRequest adRequest;
                if (AppPref.getInstance(this).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                    adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                } else {
                    adRequest = new AdRequest.Builder().build();
                }

                EventLogger.log("Testing", "firebaseCall Interstitial");

                InterstitialAd.load(this, BaseApplication.instance.getAdCodeModel().getInterstitial(), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd ad) {
                                super.onAdLoaded(ad);
                                interstitialAd = ad;
                                // Cancelling the timer first stops its onFinish from making a
                                // second proceedToNext call.
                                cancelTimeoutTimer();
                                proceedToNext();
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                interstitialAd = null;
                                // On failure the timer is cancelled and navigation waits a fixed
                                // 3000 ms on a Handler bound to this thread's looper. The second
                                // cancel inside the runnable finds the timer already null.
                                cancelTimeoutTimer();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cancelTimeoutTimer();
                                        proceedToNext();
                                    }
                                }, 3000);
                            }
                        });
            }
        }


    }

    /**
     * Same flow as loadInterstitialAd, but with an Ad Manager request and the Adx ad unit; the
     * loaded ad goes to adManagerInterstitialAd.
     */
    private void loadAdManagerInterstitial() {
        // A user who removed ads gets none.
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)
                && !AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");

                AdManagerAdRequest adRequest;
                if (AppPref.getInstance(this).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                    adRequest = new AdManagerAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                } else {
                    adRequest = new AdManagerAdRequest.Builder().build();
                }

                AdManagerInterstitialAd.load(this, BaseApplication.instance.getAdCodeModel().getAdxinterstitial(), adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
                                adManagerInterstitialAd = ad;
                                cancelTimeoutTimer();
                                proceedToNext();
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                adManagerInterstitialAd = null;
                                cancelTimeoutTimer();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cancelTimeoutTimer();
                                        proceedToNext();
                                    }
                                }, 3000);
                            }
                        });
            }
        }


    }


    /**
     * Backing out before navigation ends the whole app.
     */
    @Override
    public void onBackPressed() {
        if (!leftSplash) {
            exitApp();
        }
        super.onBackPressed();
    }

    /**
     * Moves the task to the background, finishes, then kills this process, with System.exit as a
     * further stop.
     */
    private void exitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Any stop while leftSplash is false, such as pressing home during the wait, ends the app.
     * Paths that leave on purpose set leftSplash first.
     */
    @Override
    protected void onStop() {
        if (!leftSplash) {
            exitApp();
        }
        super.onStop();
    }

    @Override
    protected CompleteCallback getConsentCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)
                || AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
            connectBillingAndRestore();
        }
        AppPref.getInstance(SplashActivity.this).setValue("IS_FROM_PLAY_STORE", StoreUtil.isFromPlayStore(SplashActivity.this));
        if (!StoreUtil.isOnline(this)) {
            init();
        } else {
            if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false) || AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                init();
            }
        }
    }

    /**
     * Handles the result for permissionRequestCode, the code onPermissionDialogAction passes to
     * openAppSettings. If the permissions are now granted it continues to the next screen;
     * otherwise the dialog is shown again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adReloadPending = false;
        if (requestCode == permissionRequestCode) {
            if (PermissionUtils.hasPermissions(SplashActivity.this, permissions)) {
                continueToNext();
            } else {
                showPermissionDialog(requestCode, getString(R.string.contact_permission_msg), getString(R.string.allow_read_phone_state_permission_text_2));
            }
        }
    }

    private void onPermissionDialogAction(int requestCode, View v) {
        // When no rationale is due, the user is sent to the app settings screen instead of getting
        // a new request. leftSplash is set so that leaving for settings does not end the process
        // in onStop.
        if (!PermissionUtils.shouldShowRationale(this, permissions)) {
            StoreUtil.openAppSettings(this, requestCode);
            leftSplash = true;
        } else {
            PermissionUtils.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionRequestCode) {
            List<String> grantedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i]);
                }
            }

            // Every result must be a grant, and an empty result, as from a cancelled request, does
            // nothing. For example, if two permissions are requested and one is granted, the count
            // is 1 against 2, so the dialog reappears.
            if (grantedPermissions.size() == grantResults.length) {
                if (grantResults.length > 0) {
                    continueToNext();
                }
            } else {
                showPermissionDialog(requestCode, getString(R.string.contact_permission_msg), getString(R.string.allow_read_phone_state_permission_text_2));
            }
        }
    }

    /**
     * Any open dialog is dismissed first so only one shows. Confirming goes to
     * onPermissionDialogAction, and cancelling continues to the next screen without the
     * permissions.
     */
    private void showPermissionDialog(int requestCode, String title, String message) {
        PermissionUtils.dismissPermissionDialog();
        PermissionUtils.showPermissionDialog(this, title, message,
                v -> onPermissionDialogAction(requestCode, v),
                this::onPermissionDialogCancel);
    }


    private void onPermissionDialogCancel(View v) {
        continueToNext();
    }

    private void continueToNext() {
        openNextScreen();
    }

    /**
     * The null check means a second call does nothing, as happens on the load-failure path.
     */
    private void cancelTimeoutTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Consent-step callback. It starts init when consent is stored and an ad type is known, or
     * when ads were removed; otherwise the splash keeps waiting.
     */
    @Override
    public void onComplete() {
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)
                && !BaseApplication.instance.getAdCodeModel().getAdtype().isEmpty()) {
            init();
        } else if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            init();
        }
    }
}
