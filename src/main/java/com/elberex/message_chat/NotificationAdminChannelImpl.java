/*
 * Shows and removes system notifications for admin-channel messages. A message is stripped of
 * HTML, placed in a big-text notification titled with its type, and posted under identifierMap.
 * Tapping it opens the launcher intent built from the sender value, and clear cancels by the same
 * identifier. The channel id is the app's package name, and on Android 8.0 and later the channel
 * is created when it is missing.
 */
package com.elberex.message_chat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Html;

import com.elberex.core.app.LauncherIntent;
import com.elberex.message_chat.sync.NotificationAdminChannel;

import javax.inject.Inject;

public class NotificationAdminChannelImpl implements NotificationAdminChannel {

    private final Context context;

    @Inject
    public NotificationAdminChannelImpl(Context context) {
        this.context = context;
    }
    /**
     * Показывает системное уведомление с текстом сообщения
     */
    @Override
    public void showNotificationAdminChannel(int id, String from, int identifierMap, String type, String message, String data) {
        // A null message shows nothing and raises no error; other failures while building or
        // posting are caught below and only printed.
        if (message == null) return;
        try {
            String textHtml =  Html.fromHtml(message).toString();
            NotificationManagerCompat notificationService = getNotificationService(context);
            // The id is the request code, so messages with different ids keep separate pending
            // intents, while FLAG_UPDATE_CURRENT refreshes the extras of one with the same id.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
                    new LauncherIntent(from), PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.setBigContentTitle(type);
            style.bigText(textHtml);
            String chanelId = getNotificationChanelId(context);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, chanelId);
            builder.setContentTitle(type)
                    .setContentText(textHtml)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setDefaults(-1)
                    .setWhen(System.currentTimeMillis())
                    .setStyle(style)
                    .setAutoCancel(true)
                    .setChannelId(chanelId)
                    .setContentIntent(pendingIntent);
            // The style is linked to the builder, so style.build() returns the notification
            // produced by that builder.
            style.setBuilder(builder);
            notificationService.notify(identifierMap, style.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clear(int identifierMap) {
        NotificationManagerCompat notificationService = getNotificationService(context);
        notificationService.cancel(identifierMap);
    }

    private String getNotificationChanelId(Context context) {
        final String notificationChanelId = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only when absent, so later calls reuse it and leave any user
            // changes to it in place.
            if (manager != null && manager.getNotificationChannel(notificationChanelId) == null) {
                NotificationChannel notificationChannel;
                notificationChannel = new NotificationChannel(notificationChanelId, notificationChanelId, NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(notificationChannel);
            }
        }
        return notificationChanelId;
    }

    private NotificationManagerCompat getNotificationService(Context context) {
        return NotificationManagerCompat.from(context);
    }

}
