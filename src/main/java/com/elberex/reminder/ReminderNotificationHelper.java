/*
 * Static helpers for posting and cancelling the app's local notifications. showNotification builds
 * a big-text notification that opens a launcher intent for the given URL. On Android 8.0 and later
 * it first creates the notification channel. The cancel methods remove notifications by id or
 * remove all of them.
 */
package com.elberex.reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.elberex.R;
import com.elberex.core.app.LauncherIntent;

public class ReminderNotificationHelper {

    /**
     * Ids with no matching notification are ignored by the platform.
     */
    public static void cancelIds(Context context, int... ids) {
        NotificationManagerCompat notificationManager = getNotificationService(context);
        for (int id : ids)
            notificationManager.cancel(id);
    }

    public static void cancelAll(Context context) {
        getNotificationService(context).cancelAll();
    }

    public static void showNotification(Context context, int notificationId,
                                        String materialUrl, String title, String text) {
        // Null text posts nothing.
        if(text == null) return;
        try {
            NotificationManagerCompat service = getNotificationService(context);
            // The notification id doubles as the request code, so notifications with different ids
            // get separate pending intents. FLAG_UPDATE_CURRENT refreshes the extras when an id is
            // reused.
            PendingIntent notificationIntent = PendingIntent.getActivity(
                    context,
                    notificationId,
                    new LauncherIntent(materialUrl),
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.setBigContentTitle(title);
            style.bigText(text);

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, "pushes");
            builder.setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setStyle(style)
                    .setAutoCancel(true)
                    .setChannelId(getNotificationChanelId(context))
                    .setContentIntent(notificationIntent);

            // Binding the style to the builder lets style.build() return the builder's
            // notification with the big-text style applied.
            style.setBuilder(builder);
            service.notify(notificationId, style.build());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the package name as both the channel id and its visible name. On API 26 and later the
     * channel is created only if it does not exist yet; on older versions the id is returned and
     * no channel is created.
     */
    private static String getNotificationChanelId(Context context) {
        final String PUSHES_CHANNEL_ID = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(PUSHES_CHANNEL_ID) == null)
                manager.createNotificationChannel(
                        new NotificationChannel(
                                PUSHES_CHANNEL_ID,
                                PUSHES_CHANNEL_ID,
                                NotificationManager.IMPORTANCE_DEFAULT
                        )
                );
        }
        return PUSHES_CHANNEL_ID;
    }

    private static NotificationManagerCompat getNotificationService(Context context) {
        return NotificationManagerCompat.from(context);
    }

    /**
     * The private constructor keeps the class static-only.
     */
    private ReminderNotificationHelper() { }
}
