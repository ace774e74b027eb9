/*
 * Interface the presenter uses to read and drive one content item's download by id, and to check
 * free space and connectivity.
 */
package com.elberex.attestation.screens;

import com.elberex.downloadable.DownloadStatus;

public interface DetailsDownloadsInteractorMiddleware {
    DownloadStatus getContentDownloadStatus(int id);
    int getActualProgress(int id);
    boolean hasFreeSpace(int id);
    boolean isOnline();
    void downloadContent(int id);
    void pauseDownload(int id);
    void cancelDownload(int id);
}
