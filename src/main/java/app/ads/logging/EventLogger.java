/*
 * Every event goes straight to Log.d with the caller's tag unchanged.
 */
package app.ads.logging;

import android.util.Log;

/**
 * Debug log of app events.
 */
public class EventLogger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
