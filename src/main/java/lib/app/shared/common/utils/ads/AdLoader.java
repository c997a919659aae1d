package lib.app.shared.common.utils.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Watches for the user leaving the app with the Home key (onAdLoaded) or the Recents key
 * (onAdFailed), so that the next resume can show an app-open ad. load() starts watching and
 * release() stops.
 */
public class AdLoader {

    public interface Listener {
        void onAdLoaded();

        void onAdFailed();
    }

    private final Context context;
    private Listener listener;
    private BroadcastReceiver receiver;

    public AdLoader(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        if (receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                if (listener == null || reason == null) return;
                if (reason.equals("homekey")) {
                    listener.onAdLoaded();
                } else if (reason.equals("recentapps")) {
                    listener.onAdFailed();
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void release() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
