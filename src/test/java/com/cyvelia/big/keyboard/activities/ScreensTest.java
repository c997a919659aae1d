/*
 * Tests the intro pager, the exit, demo and advertisement screens, and the licence and privacy
 * pages against a local stub server whose ad list response can be swapped per test. Home is built
 * with the intro flag set so that it fetches the server's list into the ad data file, and later
 * screens read that data. The fetches run in the background, so tests poll until the file, the
 * adapter or the flag changes before they assert. After each tap, the intent that was started is
 * checked one at a time.
 */
package com.cyvelia.big.keyboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.module.activity.PrivacyPolicyActivity;
import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.stubserver.AdConsentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ads.FileHelper;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

    /**
     * Reads a TextView's text by id; the cast throws ClassCastException if the id belongs to
     * another kind of view.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Home, which fetches the server's ad list into the ad data file (Play Store on the device). */
    private MainActivity homeWithServerAds() throws Exception {
        setPlayStore(false);
        // Marks the intro as seen, the same value Finish stores in introPages.
        pref().setValue("IS_FIRST_TIME_OPEN_INFO", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The first page set up, then Next, Previous, Skip and Finish; only Finish records the intro as seen. */
    @Test
    public void introPages() {
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        ViewPager pager = info.findViewById(R.id.viewPager);
        // The first page's state: its dot selected, Previous gone, Skip shown.
        assertEquals(R.drawable.drawable_point_selected, shadowOf(((ImageView) info.findViewById(R.id.ivPoint1)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, info.findViewById(R.id.tvPrevious).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.tvSkip).getVisibility());
        click(info, R.id.tvNext);
        // Two Next taps reach page 2 and Previous goes back to page 1, so the assertion expects 1.
        click(info, R.id.tvNext);
        click(info, R.id.tvPrevious);
        assertEquals(1, pager.getCurrentItem());
        click(info, R.id.tvNext);
        // Two more Next taps go from 1 to 3, the last page, where Next carries the finish label.
        click(info, R.id.tvNext);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(info.getString(R.string.finish), text(info, R.id.tvNext));
        // Checking false before the last tap proves that Finish, not an earlier Next, closes the
        // screen.
        assertFalse(info.isFinishing());
        click(info, R.id.tvNext);
        assertTrue(info.isFinishing());
        assertTrue(pref().getValue("IS_FIRST_TIME_OPEN_INFO", false));

        // The flag is reset so the Skip run starts from an unseen intro and can show that Skip
        // leaves it false.
        pref().setValue("IS_FIRST_TIME_OPEN_INFO", false);
        info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        click(info, R.id.tvSkip);
        assertTrue(info.isFinishing());
        assertFalse(pref().getValue("IS_FIRST_TIME_OPEN_INFO", false));
    }

    /** Back on home opens the exit screen: its tiles show the server's apps; No stays, Yes leaves. */
    @Test
    public void exitScreenWithAdTiles() throws Exception {
        MainActivity main = homeWithServerAds();
        // The exit tiles are filled from the data file, so Back is pressed only once the
        // background fetch has written it.
        waitUntil(() -> !FileHelper.readDataFile(app).isEmpty());
        main.onBackPressed();
        // The exit screen is built from the intent home started, so it gets any extras home passed
        // along.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, nextStarted(main)).setup().get();
        assertEquals("Photo Notes", text(exit, R.id.tvAds1));
        assertEquals("Daily Planner", text(exit, R.id.tvAds3));
        // The stub list holds three apps (advertisementList waits for three rows), so the fourth
        // tile is hidden.
        assertEquals(View.GONE, exit.findViewById(R.id.llAds4).getVisibility());
        click(exit, R.id.llAds2);
        // A tile first asks in a dialog; only Yes opens the store page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.scanner", nextStarted(exit).getDataString());
        click(exit, R.id.rlPolicy);
        assertEquals(server.getBaseUrl() + "privacy", nextStarted(exit).getStringExtra("url"));
        click(exit, R.id.btnNo);
        assertTrue(exit.isFinishing());

        // This time the screen is built without home's intent, to show that Yes finishes it on its
        // own.
        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        click(exit, R.id.btnYes);
        assertTrue(exit.isFinishing());
    }

    /** A changed status sends home to the demo screen, which shows it; Skip returns home. */
    @Test
    public void demoScreen() throws Exception {
        // Without ads no ad data file is written, so a changed status is not taken up.
        server.setResponse("/ads", AdConsentServer.CHANGE_STATUS_JSON.replaceAll("\\[\\{\"appName.*\\}]}]", "[]}]"));
        pref().setValue("isStatusChanged", true);
        homeWithServerAds();
        // Polling until the flag turns false shows that home cleared it instead of acting on it.
        waitUntil(() -> !pref().getValue("isStatusChanged", true));

        server.setResponse("/ads", AdConsentServer.CHANGE_STATUS_JSON);
        MainActivity main = homeWithServerAds();
        // Home finishes itself when it hands over to the demo screen, and the flag stays true.
        waitUntil(main::isFinishing);
        assertTrue(pref().getValue("isStatusChanged", false));
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, nextStarted(main)).setup().get();
        assertEquals("Big Keyboard", text(demo, R.id.tvName));
        assertEquals("Install", text(demo, R.id.tvNavigate));
        assertEquals("This app has moved to a new home.", text(demo, R.id.tvDescription));
        click(demo, R.id.tvNavigate);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.keyboard", nextStarted(demo).getDataString());
        click(demo, R.id.tvSkip);
        Intent home = nextStarted(demo);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Only the extra's presence is checked, not its value.
        assertTrue(home.hasExtra("comeFromDemo"));
    }

    /** The advertisement list fills from the server; a row asks, then opens the store; a server error: "Store Error". */
    @Test
    public void advertisementList() throws Exception {
        setPlayStore(false);
        AdvertisementActivity ads = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        RecyclerView list = ads.findViewById(R.id.rvAdvertise);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // The list filling does not guarantee the empty view has been updated; idling lets that
        // queued work run first.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, ads.findViewById(R.id.llEmptyViewMain).getVisibility());
        // The list is measured and laid out by hand so view holders exist; without a layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes", nextStarted(ads).getDataString());
        click(ads, R.id.rlAdsbyAdtorque);
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted(ads).getComponent().getClassName());

        // From here on the stub answers with an error, so the next screen gets no list.
        server.setResponse("/ads", "{\"isError\":true}");
        ads = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        View empty = ads.findViewById(R.id.llEmptyViewMain);
        // Polled, because the error text appears only after the background request fails.
        waitUntil(() -> findText(empty, "Store Error"));
    }

    private static boolean findText(View view, String text) {
        // Searches depth-first: a TextView matches only on exact text, a group matches if any
        // descendant does, and any other view never matches.
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (findText(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The licences page shows the app's licence file; the privacy page shows the URL it was given. */
    @Test
    public void licencesAndPrivacyPages() throws Exception {
        LicenseDetailActivity licence = Robolectric.buildActivity(LicenseDetailActivity.class).setup().get();
        // Takes the first entry of the license asset folder in the order AssetManager lists it,
        // which the screen is expected to load.
        String first = app.getAssets().list("license")[0];
        assertEquals("file:///android_asset/license/" + first, shadowOf((WebView) licence.findViewById(R.id.wvAll)).getLastLoadedUrl());
        assertEquals(licence.getString(R.string.license_credits), text(licence, R.id.tvToolbarTitle));

        String url = server.getBaseUrl() + "privacy";
        // The page gets its URL from the "url" extra, the same key the exit screen's policy tap
        // puts.
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                new Intent(app, PrivacyPolicyActivity.class).putExtra("url", url)).setup().get();
        assertEquals(url, shadowOf((WebView) privacy.findViewById(R.id.wvAll)).getLastLoadedUrl());
    }
}
