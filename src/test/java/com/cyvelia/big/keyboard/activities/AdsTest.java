/*
 * Checks the cached full-screen ads through reflection. Private static slots in AdsManager and
 * AdHelperKt hold the cached interstitial, and AppOpenAdManager keeps its singleton and app-open
 * ad in static fields that the test resets or replaces. The first test loads an interstitial under
 * each adtype value, makes that ad's callback report a failed show, loads again, and expects a
 * different object in the slot. The second test puts in an app-open ad whose show records the
 * activity and reports failure, then asks for it twice.
 */
package com.cyvelia.big.keyboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;

import com.cyvelia.big.keyboard.application.BaseApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.lifecycle.AppOpenAdManager;
import app.ads.AdHelperKt;
import app.ads.AdsManager;

/** The cached full-screen ads: which one is kept, and where it is shown. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestBase {

    /**
     * getDeclaredField sees private fields of the class itself only. The static fields are then
     * read and written with a null target.
     */
    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** An interstitial the SDK fails to show (say, expired) gives way to a new one on the next load, on both ad paths. */
    @Test
    public void interstitialThatFailsToShowIsReplaced() throws Exception {
        pref().setValue("IS_FROM_PLAY_STORE", true);
        pref().setValue("ADS_CONSENT_SET_KEY", true);
        for (String adtype : new String[]{"AdMob", "Adx"}) {
            BaseApplication.instance.getAdCodeModel().setAdtype(adtype);
            // The "Adx" type caches its interstitial in AdsManager's field and the other type in
            // AdHelperKt's, so the slot checked follows the adtype.
            Field slot = adtype.equals("Adx") ? field(AdsManager.class, "interstitialAd") : field(AdHelperKt.class, "interstitialAd");
            AdHelperKt.loadInterstitial(app);
            ShadowLooper.idleMainLooper();
            InterstitialAd cached = (InterstitialAd) slot.get(null);
            // Calls the cached ad's own callback as the SDK would after a failed show. The
            // following load must then fetch a new ad rather than keep this one.
            cached.getFullScreenContentCallback().onAdFailedToShowFullScreenContent(new AdError());
            AdHelperKt.loadInterstitial(app);
            ShadowLooper.idleMainLooper();
            assertNotNull(slot.get(null));
            // assertNotSame compares identity, so a freshly loaded ad must be a different object,
            // not just a non-null one.
            assertNotSame(cached, slot.get(null));
        }
    }

    /** The app-open ad goes to the activity on screen though an older one was destroyed; one that fails to show is not tried again. */
    @Test
    public void appOpenAdShowsOnTheResumedActivityAndFailsOnlyOnce() throws Exception {
        // Clearing the singleton makes getOrCreate build a fresh manager, so no activity or ad
        // from an earlier test carries over.
        field(AppOpenAdManager.class, "instance").set(null, null);
        AppOpenAdManager manager = AppOpenAdManager.getOrCreate(BaseApplication.instance);
        ActivityController<Activity> older = Robolectric.buildActivity(Activity.class).setup();
        Activity newer = Robolectric.buildActivity(Activity.class).setup().get();
        // The older activity is destroyed while the newer one stays resumed, so showing must pick
        // the resumed activity and not merely the first one seen.
        older.pause().stop().destroy();

        List<Activity> shownOn = new ArrayList<>();
        field(AppOpenAdManager.class, "appOpenAd").set(null, null);
        // With no ad cached this call has nothing to show; idling lets whatever it posted run
        // before an ad is put in place.
        manager.showAd(true, true, true, false);
        ShadowLooper.idleMainLooper();
        // Records the activity it is shown on and at once reports failure through the callback it
        // was given.
        field(AppOpenAdManager.class, "appOpenAd").set(null, new AppOpenAd() {
            @Override
            public void show(Activity activity) {
                shownOn.add(activity);
                getFullScreenContentCallback().onAdFailedToShowFullScreenContent(new AdError());
            }
        });
        // Two attempts with the same ad: the single-element expected list allows exactly one show,
        // on the newer activity, so a second try would fail the assertion.
        manager.showAd(true, true, true, false);
        manager.showAd(true, true, true, false);
        assertEquals(Collections.singletonList(newer), shownOn);
    }
}
