/*
 * Declares the Android-side checks, update download and progress-listener calls the authorization
 * flow relies on, implemented by AuthAndroidContextInteractorService.
 */
package com.elberex.authorization.services;

import com.elberex.authorization.screens.update.UpdateFileState;
import com.elberex.core.services.DownloadProgressListener;
import com.elberex.core.services.synchronization.SyncProgressListener;

public interface AuthContextInteractorService {

    boolean checkAvailableApp(String appId);

    boolean isOnline();

    boolean isConnectedWifi();

    boolean canInstallApp();

    void makeUpdate(SyncProgressListener progressListener);

    /**
     * In the Android implementation the URL doubles as the downloadable's name, and length is the
     * expected byte count.
     */
    void update(String urlUpdate, long length);

    void unregisterDownloadProgressListener(DownloadProgressListener progressListener);

    void registerDownloadProgressListener(DownloadProgressListener progressListener);

    boolean isRootEnabled();

    boolean isApplicationRestartNeeded();

    UpdateFileState getUpdateFileState(String fileName, long length);
}
