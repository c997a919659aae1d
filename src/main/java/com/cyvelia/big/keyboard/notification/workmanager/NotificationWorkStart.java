/*
 * WorkManager runs doWork on a background thread. The method makes sure the reminder channel
 * exists, then posts one notification whose tap starts SplashActivity in a new task. It always
 * reports success, so a run is never retried.
 */
package com.cyvelia.big.keyboard.notification.workmanager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.activities.SplashActivity;

/**
 * The reminder that MainActivity schedules: posts a notification that opens the app.
 */
public class NotificationWorkStart extends Worker {
    static final String CHANNEL_ID = "reminder";
    /**
     * A fixed id, so each new reminder replaces the one still showing instead of stacking.
     */
    static final int NOTIFICATION_ID = 1001;

    public NotificationWorkStart(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, where a notification without one is not shown.
        // Re-creating a channel with the same id on later runs does not make a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The intent is started from the application context, not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        Intent intent = new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE satisfies the mutability flag that API 31 and later demand. Request code
        // 0 with the same intent means each run reuses one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // setAutoCancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_msg))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
        return Result.success();
    }
}
