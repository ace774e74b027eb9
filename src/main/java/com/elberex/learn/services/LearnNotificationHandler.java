/*
 * Fills the notification builders it is handed for training downloads: a download icon and the
 * training's title at the start, an error icon and text on failure, a done icon and text at the
 * end. Each callback casts the downloadable to TrainingDownloadable, the class that
 * getDownloadableClass returns.
 */
package com.elberex.learn.services;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.elberex.core.data.beans.downloadable.TrainingDownloadable;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.NotificationHandler;
import com.elberex.learn.R;

/**
 * The notification of a training's download: the training's title, and whether it is downloaded
 * or failed.
 */
public class LearnNotificationHandler implements NotificationHandler {
    /**
     * Used only to resolve the error and done strings.
     */
    private final Context context;

    public LearnNotificationHandler(Context context) {
        this.context = context;
    }

    @Override
    public void createNotification(NotificationCompat.Builder notification, Downloadable download) {
        // The cast means any Downloadable other than a TrainingDownloadable throws
        // ClassCastException here.
        notification.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(((TrainingDownloadable) download).title);
    }

    @Override
    public void onDownloadError(NotificationCompat.Builder errorNotification, Downloadable download) {
        // Same title as at the start, plus the error text.
        errorNotification.setSmallIcon(android.R.drawable.stat_notify_error).setContentTitle(((TrainingDownloadable) download).title)
                .setContentText(context.getString(R.string.learn_download_error_text));
    }

    @Override
    public void onDownloaded(NotificationCompat.Builder downloadedNotification, Downloadable download) {
        // Same title again, plus the downloaded hint text.
        downloadedNotification.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentTitle(((TrainingDownloadable) download).title)
                .setContentText(context.getString(R.string.learn_course_downloaded_hint_text));
    }

    /**
     * Returns TrainingDownloadable, the same class that every callback here casts to.
     */
    @Override
    public Class<? extends Downloadable> getDownloadableClass() {
        return TrainingDownloadable.class;
    }
}
