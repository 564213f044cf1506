/*
 * Stand-in for the Fello SDK's local notifications (stubs/: not served): a scheduled notification
 * is posted through the NotificationManager after its delay, unless cancelled first.
 */
package com.fello.android;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Fello {
    private static final String CHANNEL = "fello";
    private static Context context = null;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context c, String appId) {
        context = c;
        Log.d("Fello", "init: " + appId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager().createNotificationChannel(
                    new NotificationChannel(CHANNEL, "Fello", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** The player is back in the app: notifications already shown are cleared. */
    public static void onResume(Activity activity) {
        manager().cancelAll();
    }

    public static void scheduleLocalNotification(final String id, final String title, final String text, int seconds) {
        cancelLocalNotification(id);
        handler.postAtTime(new Runnable() {
            public void run() {
                Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
                builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                        .setContentTitle(title).setContentText(text).setAutoCancel(true);
                manager().notify(id, 0, builder.build());
                Log.d("Fello", "shown: " + id);
            }
        }, id, android.os.SystemClock.uptimeMillis() + seconds * 1000L);
    }

    public static void cancelLocalNotification(String id) {
        handler.removeCallbacksAndMessages(id);
        manager().cancel(id, 0);
    }

    private static NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
