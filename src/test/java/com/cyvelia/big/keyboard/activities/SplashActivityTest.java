/*
 * Runs the splash screen under different stored states: keyboard set-up, install source, consent
 * and ad-removal flags, connectivity, and a remote database tree. Each test then checks which
 * screen it starts and what it saves. The splash moves on after a timed delay on the main looper,
 * so tests advance the looper by set amounts and then check the next started intent. A JSON tree
 * set on FirebaseDatabase supplies the remote ad configuration and is cleared in finally so other
 * tests see none.
 */
package com.cyvelia.big.keyboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.application.BaseApplication;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ads.PermissionUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    /** First run, online: sign-in, ad code and consent run first; then after the delay, keyboard set-up. */
    @Test
    public void firstRunGetsConsentThenMovesOnToSetUpAfterItsDelay() {
        setKeyboard(false, false);
        // The system's sticky connectivity broadcast reaches the screen's receiver when it registers.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Consent is saved, ad removal stays off, and the stored ad code is checked only for its
        // adtype field.
        assertTrue(pref().getValue("ADS_CONSENT_SET_KEY", false));
        assertFalse(pref().getValue("REMOVE_ADS_KEY", false));
        assertTrue(pref().getValue("AD_CODE_DATA", "").contains("\"adtype\":\"Adx\""));
        // The version label is the version string resource followed by "1.0.7".
        assertEquals(app.getString(R.string.version) + "1.0.7", ((TextView) splash.findViewById(R.id.tvAppVersion)).getText().toString());

        // 2900 ms and then 200 ms more: nothing starts before 2.9 s and the set-up screen starts
        // by 3.1 s.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(nextStarted(splash));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(PermissionActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The splash finishes itself once it has started the next screen.
        assertTrue(splash.isFinishing());
    }

    /** With the ad configuration node in the remote database, the ad units come from it. */
    @Test
    public void remoteAdConfigurationComesFromTheDatabase() {
        // Set before the activity is built so the fetch made at start reads this node.
        FirebaseDatabase.setJson("{\"keyboard\":{\"adtype\":\"AdMob\",\"banner\":\"banner-unit\"}}");
        try {
            setKeyboard(false, false);
            app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Robolectric.buildActivity(SplashActivity.class).setup();
            ShadowLooper.idleMainLooper();
            assertTrue(pref().getValue("AD_CODE_DATA", "").contains("\"adtype\":\"AdMob\""));
            // The banner unit reaches the application's ad code model as well as the stored JSON.
            assertEquals("banner-unit", BaseApplication.instance.getAdCodeModel().getBanner());
        } finally {
            FirebaseDatabase.setJson(null);
        }
    }

    /** With the keyboard set up it goes home; offline with a changed status it goes to the demo screen. */
    @Test
    public void movesOnToHomeOrDemo() {
        setKeyboard(true, true);
        pref().setValue("ADS_CONSENT_SET_KEY", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds cover the splash delay.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent home = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The default passed to getBooleanExtra is true, so this only passes if false was passed
        // in the intent.
        assertFalse(home.getBooleanExtra("isComeSetting", true));

        // A null active network makes the next splash see itself as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pref().setValue("isStatusChanged", true);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(DemoActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /** A Play Store install with consent moves on as soon as its interstitial has loaded. */
    @Test
    public void playInstallMovesOnWhenTheAdLoads() {
        setKeyboard(true, false);
        setPlayStore(true);
        pref().setValue("ADS_CONSENT_SET_KEY", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Only queued work runs and the clock is not advanced, so the start cannot come from the
        // timed delay.
        ShadowLooper.idleMainLooper();
        assertTrue(pref().getValue("IS_FROM_PLAY_STORE", false));
        assertEquals(PermissionActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /** A user who removed ads gets no interstitial, though the install and consent would allow one. */
    @Test
    public void adFreeUserGetsNoInterstitial() {
        setKeyboard(true, false);
        setPlayStore(true);
        pref().setValue("ADS_CONSENT_SET_KEY", true);
        pref().setValue("REMOVE_ADS_KEY", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no interstitial to end the wait early, the clock is moved past the delay.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(PermissionActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // Both interstitial fields stay null, so neither kind was loaded.
        assertNull(splash.interstitialAd);
        assertNull(splash.adManagerInterstitialAd);
    }

    /** With a second permission dialog over the first, each dialog's button closes its own dialog. */
    @Test
    public void permissionDialogButtonClosesItsOwnDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The listeners do nothing, so only each dialog's own dismissal is tested.
        View.OnClickListener none = v -> { };
        PermissionUtils.showPermissionDialog(splash, "Allow", "Why", none, none);
        Dialog first = ShadowDialog.getLatestDialog();
        PermissionUtils.showPermissionDialog(splash, "Allow", "Why", none, none);
        Dialog second = ShadowDialog.getLatestDialog();
        // Skip is tapped on the first dialog, which lies underneath, and the second must stay
        // open.
        first.findViewById(R.id.tvSkip).performClick();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        second.findViewById(R.id.tvAllow).performClick();
        assertFalse(second.isShowing());
    }
}
