/*
 * Registers a runtime receiver for the system's close-dialogs broadcast and routes its reason
 * extra to the listener. start and stop must be paired on the same context, and setListener may
 * come before or after start.
 */
package lib.app.shared.common.utils.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Watches for the user leaving the app with the Home key (onHomePressed) or the Recents key
 * (onRecentAppsPressed), so that the next resume can show an app-open ad. start() starts watching
 * and stop() stops.
 */
public class HomeKeyWatcher {

    public interface Listener {
        void onHomePressed();

        void onRecentAppsPressed();
    }

    private final Context context;
    private Listener listener;
    private BroadcastReceiver receiver;

    public HomeKeyWatcher(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        // A second start while watching does nothing, so the receiver is never registered twice.
        if (receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // The listener is read when each broadcast arrives, so setting or clearing it
                // later takes effect at once. Any other reason value, or none, is ignored.
                if (listener == null || reason == null) return;
                if (reason.equals("homekey")) {
                    listener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    listener.onRecentAppsPressed();
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // RECEIVER_EXPORTED exists from API 33 and lets broadcasts sent by the system reach this
        // receiver. Earlier versions use the two-argument call, which has no such flag.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void stop() {
        if (receiver != null) {
            // Clearing the reference lets start register again later; stop without a start does
            // nothing.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
