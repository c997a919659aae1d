/*
 * Drives MainActivity in Robolectric and checks where its buttons, back key and drawer items lead.
 * It also covers the ad-free purchase, the consent dialog and what it posts, consent fetches that
 * fail, and the scheduled reminder notification. start() marks the intro as seen and discards the
 * intent started on creation, so later reads see only what the test triggers. tap() advances time
 * past the screen's tap guard, and steps that depend on the network wait through waitUntil.
 */
package com.cyvelia.big.keyboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.common.module.activity.PrivacyPolicyActivity;
import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.notification.workmanager.NotificationWorkStart;
import com.cyvelia.big.keyboard.stubserver.AdConsentServer;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ads.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    private MainActivity start() {
        pref().setValue("IS_FIRST_TIME_OPEN_INFO", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Drops the intent started during creation, if any, so it is not taken for one the test
        // triggers later.
        nextStarted(main);
        return main;
    }

    private String startedClass(MainActivity main) {
        Intent intent = nextStarted(main);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private void tap(MainActivity main, int id) {
        click(main, id);
        // 1600 ms exceeds the 1.5 s guard, so the next tap on this screen is not ignored.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
    }

    private void drawer(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Themes, settings and info open their screens; the intro opens by itself until it was finished. */
    @Test
    public void homeButtonsAndFirstRunIntro() {
        // Without the intro flag set, creation alone starts InformationActivity.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(InformationActivity.class.getName(), startedClass(first));

        MainActivity main = start();
        assertNull(startedClass(main));
        tap(main, R.id.ivTheme);
        assertEquals(ThemeActivity.class.getName(), startedClass(main));
        tap(main, R.id.ivSetting);
        assertEquals(SettingActivity.class.getName(), startedClass(main));
        tap(main, R.id.ivAppInfo);
        assertEquals(InformationActivity.class.getName(), startedClass(main));
        // Back from home starts ExitActivity instead of simply finishing.
        main.onBackPressed();
        assertEquals(ExitActivity.class.getName(), startedClass(main));
    }

    /** Each drawer item: rate, share, licences, privacy (consent texts fetched first), check update. */
    @Test
    public void drawerItems() throws Exception {
        MainActivity main = start();
        drawer(main, R.id.navRateApp);
        clickPositive();
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted(main).getDataString());

        drawer(main, R.id.navShareApp);
        Intent share = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share intent is wrapped in a chooser. The inner intent's text must start with the
        // share message and may carry more after it.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.share_app_msg)));

        drawer(main, R.id.navLicenceAndCredits);
        assertEquals(LicenseDetailActivity.class.getName(), startedClass(main));

        drawer(main, R.id.navPrivacyPolicy);
        // The privacy screen starts only once the consent texts arrive from another thread. Its
        // url extra is built from the server's base URL.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent privacy = nextStarted(main);
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "privacy", privacy.getStringExtra("url"));

        drawer(main, R.id.navCheckUpdate);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdateNow).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted(main).getDataString());
    }

    /** The ad-free purchase (button or drawer item) goes through billing and ends unpaid: ads stay. */
    @Test
    public void adFreePurchaseEndsUnpaid() {
        // Marks the install as coming from the store. No purchases are set for the test, so
        // billing ends without one and both purchase flags stay false.
        pref().setValue("IS_FROM_PLAY_STORE", true);
        MainActivity main = start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivInApp).getVisibility());
        tap(main, R.id.ivInApp);
        clickPositive();
        ShadowLooper.idleMainLooper();
        drawer(main, R.id.addFreeVersion);
        clickPositive();
        ShadowLooper.idleMainLooper();
        assertFalse(pref().getValue("REMOVE_ADS_KEY", false));
        assertFalse(pref().getValue("IS_PURCHASE_PENDING", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llMain).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.clMainAdsFree).getVisibility());
    }

    /** With a purchase given by the test, buying from home removes ads and shows the ad-free layout. */
    @Test
    public void adFreePurchasePaidRemovesAds() {
        pref().setValue("IS_FROM_PLAY_STORE", true);
        MainActivity main = start();
        // The purchase list is static, so the finally block empties it to keep later tests unpaid.
        BillingClient.setPurchasesForTest(Collections.singletonList(new Purchase("ad_free", Purchase.PurchaseState.PURCHASED, "token", false)));
        try {
            tap(main, R.id.ivInApp);
            clickPositive();
            ShadowLooper.idleMainLooper();
            assertTrue(pref().getValue("REMOVE_ADS_KEY", false));
            assertEquals(View.VISIBLE, main.findViewById(R.id.clMainAdsFree).getVisibility());
        } finally {
            BillingClient.setPurchasesForTest(Collections.emptyList());
        }
    }

    /** EEA user: the consent dialog's texts come from the server, the privacy title above its link; each choice is kept and posted. */
    @Test
    public void consentDialogChoices() throws Exception {
        pref().setValue("EEA_USER", true);
        MainActivity main = start();
        drawer(main, R.id.navUserConsent);
        // The dialog waits for the consent texts. AppConstants.consent becomes non-null when they
        // arrive, and the extra idle lets the dialog show.
        waitUntil(() -> AppConstants.consent != null);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup texts = (ViewGroup) dialog.findViewById(R.id.tvLearnMore).getParent();
        // The privacy title must come before the learn-more link in the child order of their
        // shared parent.
        assertTrue(texts.indexOfChild(dialog.findViewById(R.id.tvPrivacyTitle)) < texts.indexOfChild(dialog.findViewById(R.id.tvLearnMore)));
        // Continue keeps personalised ads: consent is marked set and the non-personalised flag is
        // stored false.
        dialog.findViewById(R.id.tvContinue).performClick();
        assertTrue(pref().getValue("ADS_CONSENT_SET_KEY", false));
        assertFalse(pref().getValue("SHOW_NON_PERSONALIZE_ADS_KEY", true));

        drawer(main, R.id.navUserConsent);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNonPersonalize).performClick();
        assertTrue(pref().getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false));
        // Each choice is posted from another thread. The first post carries button1 for continue
        // and the second button2 for non-personalised, in click order.
        waitUntil(() -> server.getSelections().size() == 2);
        assertTrue(server.getSelections().get(0).contains("\"button\":\"button1\""));
        assertTrue(server.getSelections().get(1).contains("\"button\":\"button2\""));

        drawer(main, R.id.navUserConsent);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvLearnMore).performClick();
        assertEquals(server.getBaseUrl() + "privacy", nextStarted(main).getDataString());
        // The in-app option leaves REMOVE_ADS_KEY false because no purchase is set for the test.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvInApp).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(pref().getValue("REMOVE_ADS_KEY", false));
    }

    /** Consent texts that cannot be had (an error status, or no server): the request ends, its caller is told, nothing breaks. */
    @Test
    public void consentTextsFailing() throws Exception {
        MainActivity main = start();
        boolean[] told = {false};
        // A path the server does not serve gives an error status; the callback must still run.
        AppConstants.consentServerUrl = server.getBaseUrl() + "missing/";
        main.fetchConsentAndShowDialog(() -> told[0] = true);
        waitUntil(() -> told[0]);
        drawer(main, R.id.navPrivacyPolicy);
        // The privacy item waits on the same consent request; once the request ends without texts,
        // no screen has been started.
        waitUntil(() -> !main.consentRequestInFlight);
        assertNull(nextStarted(main));

        // Starting and stopping a server yields an address nothing listens on, so the request
        // fails to connect rather than getting a status.
        AdConsentServer gone = AdConsentServer.start(0);
        AppConstants.consentServerUrl = gone.getBaseUrl();
        gone.stop();
        told[0] = false;
        main.fetchConsentAndShowDialog(() -> told[0] = true);
        waitUntil(() -> told[0]);
        // After the connection failure the progress flag must be cleared.
        assertFalse(main.adConsentInProgress);
    }

    /** Home schedules the reminder a day ahead; when it runs it posts a notification opening the app. */
    @Test
    public void reminderWorkIsScheduledAndPostsItsNotification() throws Exception {
        start();
        // WorkManager adds the worker's class name as a tag by default, so this finds the reminder
        // enqueued when home started.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(NotificationWorkStart.class.getName()).get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        // Parameters built by hand with the enqueued work's id, empty input and Runnable::run as
        // the executor, so startWork runs on this thread.
        WorkerParameters params = new WorkerParameters(work.get(0).getId(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, NotificationWorkStart.class.getName(), params);
        assertTrue(worker.startWork().get() instanceof ListenableWorker.Result.Success);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.app_name), shadowOf(posted.get(0)).getContentTitle().toString());
        // The notification's content intent must open SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
