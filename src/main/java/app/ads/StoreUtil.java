/*
 * Opens the Play Store listing, a share sheet or the system settings page for this package, and
 * answers three questions: whether a network is connected, whether the Play Store installed the
 * app, and whether the store app is present. Every helper is static and takes the context it
 * needs. The exception is openStorePage, which falls back to the Application context kept by init.
 * So init must run once before openStorePage is called with a null context.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import java.util.concurrent.TimeUnit;

/**
 * Play Store and network helpers: store page, rating, sharing, app settings, installer check.
 */
public class StoreUtil {
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    /**
     * Written only by init and read only by openStorePage when that method gets a null context; it
     * stays null until init runs.
     */
    private static Context appContext;

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    /**
     * Minutes from the home screen's start until the reminder notification: one day.
     */
    public static long getNotificationStartTime() {
        // TimeUnit converts one day into 24 × 60 = 1440, so callers get the plain number 1440 and
        // must treat it as minutes.
        return TimeUnit.DAYS.toMinutes(1);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both leave info null, and the
        // method then returns false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isFromPlayStore(Context context) {
        // Comparing with the constant on the left means a null installer name, as for an app
        // installed outside any store, gives false rather than an exception.
        return PLAY_STORE_PACKAGE.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    public static boolean isPlayStoreAvailable(Context context) {
        try {
            // Only whether the lookup throws matters; the returned PackageInfo is discarded and
            // the flags are 0.
            context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens this app's page in the Play Store app, or in a browser when there is no store app.
     */
    public static void openStorePage(Context context) {
        Context ctx = context != null ? context : appContext;
        try {
            // The market scheme is tried first; if no installed activity handles it,
            // ActivityNotFoundException leads to the same listing as a web link.
            ctx.startActivity(storeIntent(ctx, "market://details?id="));
        } catch (ActivityNotFoundException e) {
            ctx.startActivity(storeIntent(ctx, "https://play.google.com/store/apps/details?id="));
        }
    }

    public static void rateApp(Activity activity) {
        openStorePage(activity);
    }

    public static void shareApp(Activity activity, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the caller's message, a line break, then the store details link ending in
        // this package's name, so the link always sits on its own last line.
        intent.putExtra(Intent.EXTRA_TEXT, message + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // A null chooser title leaves the system's default heading in place.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Opens this app's details in the system settings; the result comes back with requestCode.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        // Uri.fromParts builds a "package:" URI with this app's package name, which points the
        // settings screen at this app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent storeIntent(Context context, String prefix) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(prefix + context.getPackageName()));
        // Starting an activity from a context that is not an Activity, such as the Application
        // context from init, needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
