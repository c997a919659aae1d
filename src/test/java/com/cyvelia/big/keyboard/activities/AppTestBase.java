/*
 * Base for the activity tests. Before each test it resets static state that would otherwise
 * survive between tests in one JVM, starts WorkManager again, starts a local ad and consent server
 * and points AppConstants at it. After each test it stops that server. Subclasses use the helpers
 * to set preferences, system keyboard settings and installer info, click views, wait for
 * background answers, and read the next activity started.
 */
package com.cyvelia.big.keyboard.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import com.common.module.storage.AppPref;
import com.cyvelia.big.keyboard.keyboard.SoftKeyboard;
import com.cyvelia.big.keyboard.stubserver.AdConsentServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ads.AppConstants;

/** Shared set-up: a fresh preference store and process state, and the ad/consent stand-in server. */
public abstract class AppTestBase {
    protected Application app;
    protected AdConsentServer server;

    @Before
    public void setUpApp() throws Exception {
        // AppPref keeps a static instance; clearing it makes pref() build a new one bound to this
        // test's application.
        Field instance = AppPref.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // These static flags in AppConstants and BaseActivity outlive a single test, so each is
        // put back to its starting value.
        AppConstants.consent = null;
        AppConstants.adCodeFetchStarted = false;
        BaseActivity.adReloadPending = false;
        app = RuntimeEnvironment.getApplication();
        // Android starts WorkManager through its content provider when the process starts.
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            // Both static WorkManager instances are cleared because WorkManager refuses to
            // initialise while an instance already exists.
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Robolectric.setupContentProvider(WorkManagerInitializer.class, app.getPackageName() + ".workmanager-init");
        // Port 0 lets the system choose a free port for each test's server.
        server = AdConsentServer.start(0);
        AppConstants.adServerUrl = server.getBaseUrl();
        AppConstants.consentServerUrl = server.getBaseUrl();
        // The system's clock has long passed boot, which the screens' 1.5 s tap guards assume.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected AppPref pref() {
        return AppPref.getInstance(app);
    }

    /** Enables this app's keyboard in the system settings, and makes it the default if asked. */
    protected void setKeyboard(boolean enabled, boolean isDefault) {
        // The id takes the package/class form those secure settings use; an empty string leaves
        // the keyboard disabled or not the default.
        String ime = app.getPackageName() + "/" + SoftKeyboard.class.getName();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, enabled ? ime : "");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, isDefault ? ime : "");
    }

    /** The Play Store app is on the device; with fromPlayStore this app was installed by it. */
    protected void setPlayStore(boolean fromPlayStore) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installs a package under the store's name so that code checking for the store finds it.
        shadowOf(app.getPackageManager()).installPackage(store);
        if (fromPlayStore) {
            app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s. Each round sleeps so other threads can deliver,
        // then runs what they posted to the main looper. The condition is checked once more after
        // the loop, so success on the last round still passes.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles afterwards, so work the click posted to the main looper has run before the caller
        // checks anything.
        ShadowLooper.idleMainLooper();
    }

    protected static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls yield later
        // intents and null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
