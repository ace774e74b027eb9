package com.elberex.attestation.data.services;

import com.elberex.attestation.data.beans.downloadable.TestDownloadable;
import com.elberex.core.services.DownloadProgressListener;
import com.elberex.downloadable.DownloadStatus;

/**
 * Platform-facing operations of the attestation screens: downloads of a test's or interview's
 * content, free space and connectivity.
 */
public interface IAttestationContextInteractorService {
    boolean isOnline();

    /**
     * Checks for Wi-Fi in particular, apart from any connection that isOnline accepts.
     */
    boolean isConnectedWifi();

    int getActualProgressForDownloadable(TestDownloadable downloadable);

    /**
     * True only if free space exceeds the given byte count.
     */
    boolean hasFreeSpace(long size);

    void pauseDownload(TestDownloadable downloadable);

    void cancelDownload(TestDownloadable downloadable);

    void downloadContent(TestDownloadable downloadable);

    DownloadStatus getDownloadStatus(TestDownloadable downloadable);

    /**
     * Each registration should be paired with an unregister when the listener's owner goes away.
     */
    void registerDownloadProgressListener(DownloadProgressListener progressListener);

    void unregisterDownloadProgressListener(DownloadProgressListener progressListener);
}
