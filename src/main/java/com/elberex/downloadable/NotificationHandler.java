/*
 * App-supplied hook that fills in the notification builder for one downloadable class when a
 * download is created, fails or completes. getDownloadableClass selects which downloads it
 * handles.
 */
package com.elberex.downloadable;

import android.support.v4.app.NotificationCompat;

public interface NotificationHandler {
    void createNotification(NotificationCompat.Builder notification, Downloadable download);
    void onDownloadError(NotificationCompat.Builder errorNotification, Downloadable download);
    void onDownloaded(NotificationCompat.Builder downloadedNotification, Downloadable download);
    Class<? extends  Downloadable> getDownloadableClass();
}
