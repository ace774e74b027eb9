/*
 * Turns queue progress callbacks into system notifications. Each callback is reduced to a number:
 * 0 on start, 100 on completion, -1 on error, or the reported value. updateProgress offers that
 * number to every registered handler whose class matches the download's exact class. When a
 * completion or error notification is configured, it is posted under the download's id, which
 * onRemove later cancels. One builder is shared across all downloads and handlers, so each post
 * shows whatever state it was last given.
 */
package com.elberex.downloadable;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.elberex.downloadable_android.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationProgressListener implements ProgressListener {

    public static final String CHANNEL_ID = "downloads";

    /**
     * Shared by every download; setDone and setError reset the progress bar, ongoing flag and
     * auto-cancel before the handler edits it.
     */
    private NotificationCompat.Builder notificationBuilder;

    private NotificationManager notificationManager;

    private long lastUpdateTime;
    public static final long DELAY_TO_RUN_UPDATE = 500;

    private List<NotificationHandler> handlers;

    /**
     * The builder names CHANNEL_ID, and createNotificationChannel registers that channel on
     * Android 8.0 and later, where posts need an existing channel.
     */
    public NotificationProgressListener(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        handlers = new ArrayList<>();
        createNotificationChannel(context);
    }

    @Override
    public void onStart(Downloadable download) {
        updateProgress(download, 0);
    }

    @Override
    public void onComplete(Downloadable download) {
        updateProgress(download, 100);
    }

    @Override
    public void onProgress(Downloadable download, int progress) {
        updateProgress(download, progress);
    }

    @Override
    public void onRemove(Downloadable download) {
        // Uses the same id that updateProgress posts under, so it removes that download's
        // notification.
        notificationManager.cancel(download.getId());
    }

    @Override
    public void onStop(Downloadable download) {

    }

    @Override
    public void onError(Downloadable download, Throwable e) {
        // -1 is the error marker that handleNotification checks for.
        updateProgress(download, -1);
    }

    private void updateProgress(Downloadable download, int progress) {
        for (NotificationHandler handler : handlers) {
            boolean actionPerformed = false;
            // This compares exact classes, so a subclass instance, or a queue wrapper of the
            // handled class, does not match.
            if (download.getClass().equals(handler.getDownloadableClass())) {
                actionPerformed = handleNotification(download, progress, handler);
            }
            // If several handlers match, each one posts under the same id, so the last handler's
            // builder state is what remains shown.
            if (actionPerformed) {
                try {
                    notificationManager.notify(download.getId(), notificationBuilder.build());
                } catch (Exception e) {
                }
            }
        }
    }

    // Only completion (>= 100) and errors (< 0) produce a notification
    private boolean handleNotification(Downloadable download, int progress, NotificationHandler handler) {
        // For example, 50 returns false, 100 goes to setDone, 0 returns false and -1 goes to
        // setError.
        if (progress > 0 && progress < 100) {
            return false;
        } else if (progress >= 100) {
            setDone(download, handler);
            return true;
        } else if (progress == 0) {
            return false;
        } else if (progress < 0) {
            setError(download, handler);
            return true;
        }
        return false;
    }

    private void setError(Downloadable download, NotificationHandler handler) {
        notificationBuilder.setProgress(0, 0, false)
                .setOngoing(false)
                .setAutoCancel(true);
        handler.onDownloadError(notificationBuilder, download);
    }

    private void setCreate(Downloadable download, NotificationHandler handler) {
        notificationBuilder.setProgress(0, 0, false)
                .setOngoing(false)
                .setAutoCancel(true);
        handler.createNotification(notificationBuilder, download);
    }

    /**
     * Clears any progress bar and makes the notification dismissible before the handler sets its
     * content.
     */
    private void setDone(Downloadable download, NotificationHandler handler) {
        notificationBuilder.setProgress(0, 0, false)
                .setOngoing(false)
                .setAutoCancel(true);
        handler.onDownloaded(notificationBuilder, download);
    }

    private void setProgress(int progress) {
        notificationBuilder
                .setProgress(100, progress, false)
                .setOngoing(true)
                .setAutoCancel(true);
    }

    public void addHandler(NotificationHandler handler) {
        handlers.add(handler);
    }

    /**
     * Channels exist only from Android 8.0. A channel that already exists is reused as it is,
     * without being recreated.
     */
    private void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            NotificationChannel channel = manager.getNotificationChannel(CHANNEL_ID);
            if (channel == null) {
                channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);
            }
        }
    }
}
