/*
 * MainActivity is the app's home screen. On creation it reads two launch extras, sets up the
 * toolbar and navigation drawer, requests server ads, may open the information screen, schedules a
 * one-time notification job and checks for a pending purchase. Stored AppPref flags drive the
 * screen: "REMOVE_ADS_KEY" picks llMain or clMainAdsFree and hides the purchase entries,
 * "ADS_CONSENT_SET_KEY" decides whether a banner fills flNativeAd, and "EEA_USER" decides whether
 * the consent entry shows. Toolbar icons and drawer items lead to other activities, dialogs from
 * DialogHelper or Utils, the purchase flow, or consent handling. A static weak reference lets
 * other code reach the live instance.
 */
package com.cyvelia.big.keyboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.ads.AdHelperKt;
import app.ads.AppConstants;
import app.ads.DialogHelper;
import app.ads.StoreUtil;
import app.ads.logging.EventLogger;
import app.callback.CompleteCallback;
import app.callback.ConsentListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.model.Consent;
import com.common.module.storage.AppPref;
import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.datalayers.serverad.OnAdLoaded;
import com.cyvelia.big.keyboard.notification.workmanager.NotificationWorkStart;
import com.google.android.material.navigation.NavigationView;
import com.module.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity implements CompleteCallback, OnAdLoaded, NavigationView.OnNavigationItemSelectedListener, ConsentListener {
    public static boolean enabled = true;
    public static String screenName = "main";

    @BindView(R.id.ivInApp)
    AppCompatImageView ivInApp;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.navView)
    NavigationView navView;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.llMain)
    LinearLayout llMain;
    @BindView(R.id.clMainAdsFree)
    ConstraintLayout clMainAdsFree;
    @BindView(R.id.ivAppInfo)
    AppCompatImageView ivAppInfo;

    /**
     * Set only from the presence of the "comeFromDemo" extra. When true, adLoad does not open
     * DemoActivity again.
     */
    boolean cameFromDemo = false;
    /**
     * When true, init skips opening InformationActivity even on a first run.
     */
    boolean comeFromSetting = false;
    private AppPref appPref;

    /**
     * Weak, so holding it does not keep a destroyed activity in memory. getInstance returns null
     * before the first init or after the activity is collected.
     */
    private static WeakReference<MainActivity> instanceRef;
    /**
     * One timestamp is shared by the in-app, theme and setting icons, so a tap on any of them
     * blocks taps on the others for 1500 ms.
     */
    private long lastClickTime = 0;

    @Override
    protected CompleteCallback getConsentCallback() {
        return this;
    }


    private void initAppStart() {
        loadAdsIfNeeded();
    }


    /**
     * The toolbar must be set up before its padding is adjusted, and drawerLayout and navView must
     * already be bound, because setUpDrawer and the menu-hiding calls use them.
     */
    private void init() {
        instanceRef = new WeakReference<>(this);
        // hasExtra only checks that the key exists, so an extra sent with a false value still
        // counts as coming from the demo.
        cameFromDemo = getIntent().hasExtra("comeFromDemo");
        if (getIntent() != null) {
            comeFromSetting = getIntent().getBooleanExtra("isComeSetting", false);
        }
        makeStatusBarTransparent();
        setUpToolbar();
        // The status bar is made transparent just above, so the toolbar gets top padding equal to
        // the status-bar height to keep its icons below the status bar.
        tbMain.setPadding(0, getStatusBarHeight(MainActivity.this), 0, 0);
        initAppStart();
        setUpDrawer();
        appPref = AppPref.getInstance(MainActivity.this);
        // The flag defaults to false, so InformationActivity opens on every start until true is
        // stored under "IS_FIRST_TIME_OPEN_INFO", unless the launch came from settings.
        boolean isFirstTimeOpenInformation = AppPref.getInstance(this).getValue("IS_FIRST_TIME_OPEN_INFO", false);
        if (!isFirstTimeOpenInformation && !comeFromSetting) {
            openInformation();
        }
        scheduleNotificationWork();
        checkPendingPurchase();
    }


    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_main;
    }


    public static MainActivity getInstance() {
        if (instanceRef == null) {
            return null;
        }
        return instanceRef.get();
    }

    /**
     * findItem's result is not checked for null, so the id must exist in navView's menu.
     */
    private void hideMenuItem(int id) {
        navView.getMenu().findItem(id).setVisible(false);
    }

    @OnClick({R.id.ivAppInfo, R.id.ivInApp, R.id.ivTheme, R.id.ivThemeAdsFree, R.id.ivSettingAdsFree, R.id.ivSetting, R.id.ivEnd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivInApp:
                // Debounce example: with lastClickTime 10000 ms, a tap at 11000 gives 1000, which
                // is under 1500, so it is ignored. A tap at 11600 gives 1600, so it is handled and
                // becomes the new lastClickTime.
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 1500) return;
                lastClickTime = SystemClock.elapsedRealtime();
                handleAdFreeClick();
                break;
            // The drawer toggle and the info icon are not debounced and do not update
            // lastClickTime.
            case R.id.ivEnd:
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            case R.id.ivTheme:
            case R.id.ivThemeAdsFree:
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 1500) return;
                lastClickTime = SystemClock.elapsedRealtime();
                openTheme();
                break;
            case R.id.ivSettingAdsFree:
            case R.id.ivSetting:
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 1500) return;
                lastClickTime = SystemClock.elapsedRealtime();
                openSettings();
                break;
            case R.id.ivAppInfo:
                openInformation();
                break;
        }
    }

    @Override
    public void onSuccess() {
        Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
        intent.putExtra("url", AppConstants.consent.getData().getAccount().getUrlPp());
        startActivity(intent);
    }


    private void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        startIntent(intent);
    }

    private void openTheme() {
        Intent intent = new Intent(this, ThemeActivity.class);
        startIntent(intent);
    }

    private void setUpToolbar() {
        ivInApp.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText("");
        ivEnd.setVisibility(View.VISIBLE);
        ivAppInfo.setVisibility(View.VISIBLE);
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        adReloadPending = false;

        EventLogger.log("onresult", "onresult");
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(MainActivity.this, ExitActivity.class);
            startIntent(intent);
        }
    }

    @Override
    public void onComplete() {
        if (AppPref.getInstance(MainActivity.this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdHelperKt.displayRectangleBanner(this, flNativeAd, this);
        } else {
            flNativeAd.setVisibility(View.GONE);
        }

        // Ad-free users get the clMainAdsFree layout, and the in-app icon, consent entry and
        // ad-free entry are hidden. Otherwise llMain shows.
        if (AppPref.getInstance(MainActivity.this).getValue("REMOVE_ADS_KEY", false)) {
            ivInApp.setVisibility(View.GONE);
            hideMenuItem(R.id.navUserConsent);
            hideMenuItem(R.id.addFreeVersion);
            llMain.setVisibility(View.GONE);
            clMainAdsFree.setVisibility(View.VISIBLE);
        } else {
            llMain.setVisibility(View.VISIBLE);
            clMainAdsFree.setVisibility(View.GONE);
        }
        checkPendingPurchase();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        if (AppPref.getInstance(MainActivity.this).getValue("REMOVE_ADS_KEY", false)) {
            hideMenuItem(R.id.navUserConsent);
        }
        if (!AppPref.getInstance(MainActivity.this).getValue("EEA_USER", false)) {
            hideMenuItem(R.id.navUserConsent);
        }
    }


    private void setUpDrawer() {
        // The toggle listens to drawer movement, and syncState matches its indicator to the
        // drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(MainActivity.this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        navView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navRateApp:
                Utils.showRateAppDialog(MainActivity.this, this::onRateAppClick);
                break;
            case R.id.navShareApp:
                StoreUtil.shareApp(MainActivity.this, getString(R.string.share_app_msg));
                break;

            case R.id.addFreeVersion:
                handleAdFreeClick();
                break;

            case R.id.navLicenceAndCredits:
                openLicense();
                break;
            case R.id.navPrivacyPolicy:
                // The privacy policy needs a network connection. Offline users get a dialog, and
                // if consent data is not loaded yet it is fetched first.
                if (StoreUtil.isOnline(MainActivity.this)) {
                    if (AppConstants.consent == null) {
                        fetchConsentThen(MainActivity.this);
                    } else {
                        Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                        intent.putExtra("url", AppConstants.consent.getData().getAccount().getUrlPp());
                        startActivity(intent);
                    }
                } else {
                    DialogHelper.showInternetConnectionDialog(MainActivity.this);
                }

                break;

            case R.id.navUserConsent:
                onUserConsentClick();
                break;
            case R.id.navCheckUpdate:
                DialogHelper.showUpdateCheckDialog(MainActivity.this);
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * The buy-ad-free dialog appears only when online. Its confirm action starts the purchase flow
     * through onAdFreeDialogClick.
     */
    private void handleAdFreeClick() {
        if (StoreUtil.isOnline(this)) {
            Utils.showDialogBuyAdFree(this, this::onAdFreeDialogClick);
        } else {
            DialogHelper.showInternetConnectionDialog(this);
        }
    }


    /**
     * The purchase flow starts by querying SKU details through the inherited querySkuDetails.
     */
    private void onAdFreeDialogClick(View v) {
        querySkuDetails();
    }


    private void onRateAppClick(View v) {
        StoreUtil.rateApp(MainActivity.this);
    }

    private void openInformation() {
        Intent intent = new Intent(MainActivity.this, InformationActivity.class);
        startIntent(intent);
    }

    private void checkPendingPurchase() {
        // Shows the buy-ad-free dialog whenever a purchase is stored as pending. It is called from
        // init and from onComplete.
        boolean purchasePending = AppPref.getInstance(MainActivity.this).getValue("IS_PURCHASE_PENDING", false);
        if (purchasePending) {
            DialogHelper.showBuyAdFreeDialog(this);
        }
    }

    private void openLicense() {
        Intent intent = new Intent(MainActivity.this, LicenseDetailActivity.class);
        startIntent(intent);
    }

    private void onUserConsentClick() {
        if (StoreUtil.isOnline(this)) {
            // When online and already ad-free, nothing happens. Otherwise stored consent goes
            // straight to the dialog, and missing consent is fetched before the dialog is shown.
            if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                Consent consent = AppConstants.consent;
                if (consent == null) {
                    fetchConsentAndShowDialog(this);
                } else {
                    showConsentDialog(true, this, consent);
                }
            }
        } else {
            DialogHelper.showInternetConnectionDialog(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar home button calls the superclass onBackPressed, so it bypasses this class's
        // drawer and ExitActivity handling.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void adLoad(boolean isLoaded) {
        if (!cameFromDemo && AppPref.getInstance(MainActivity.this).getValue("isStatusChanged", false)) {
            startActivity(new Intent(this, DemoActivity.class));
            finish();
        }
    }

    private void loadAdsIfNeeded() {
        loadServerAds(this);
    }


    @Override
    public void onResume() {

        if (AppPref.getInstance(MainActivity.this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdHelperKt.displayRectangleBanner(this, flNativeAd, this);
        } else {
            flNativeAd.setVisibility(View.GONE);
        }
        if (AppPref.getInstance(MainActivity.this).getValue("REMOVE_ADS_KEY", false)) {
            ivInApp.setVisibility(View.GONE);
            hideMenuItem(R.id.navUserConsent);
            hideMenuItem(R.id.addFreeVersion);
            llMain.setVisibility(View.GONE);
            clMainAdsFree.setVisibility(View.VISIBLE);
        } else {
            clMainAdsFree.setVisibility(View.GONE);
            llMain.setVisibility(View.VISIBLE);
        }

        if (!AppPref.getInstance(MainActivity.this).getValue("IS_FROM_PLAY_STORE", false)) {
            ivInApp.setVisibility(View.GONE);
            hideMenuItem(R.id.addFreeVersion);
        }
        super.onResume();
    }


    private void scheduleNotificationWork() {
        // The delay from StoreUtil is in minutes. A new unnamed one-time request is enqueued on
        // each init, which means on each onCreate.
        long startTime = StoreUtil.getNotificationStartTime();
        OneTimeWorkRequest notificationWorkRequest = new OneTimeWorkRequest.Builder(NotificationWorkStart.class).setInitialDelay(startTime, TimeUnit.MINUTES).build();
        WorkManager.getInstance(getApplicationContext()).enqueue(notificationWorkRequest);
    }
}
