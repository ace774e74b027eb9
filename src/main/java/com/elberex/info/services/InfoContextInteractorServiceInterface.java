/*
 * Contract the info module uses for downloads, connectivity, local files, free space and the
 * screenshot and favorites categories, implemented by InfoContextInteractorService. Progress
 * callbacks flow through the add and remove listener methods, and loadFile returns a Single that
 * yields a local file path.
 */
package com.elberex.info.services;

import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.elberex.info.data.beans.downloadable.CategoryDownloadable;
import com.elberex.info.data.beans.local.InfoCategoryBean;

import io.reactivex.Single;

public interface InfoContextInteractorServiceInterface {

    String getScreenshotsFolder();
    boolean isOnline();
    /**
     * The implementation treats this first argument as the file's URL and returns true only for
     * DOWNLOADED status.
     */
    boolean isDownloaded(String name, long size);
    void downloadCategory(CategoryDownloadable category);
    void cancelDownloading(CategoryDownloadable categoryDownloadable);
    void pauseDownloading();
    InfoCategoryBean getScreenshotCategory();
    InfoCategoryBean getFavoritesCategory();
    DownloadStatus getDownloadStatus(Downloadable downloadable);
    Single<String> loadFile(String url, long size);
    void addDownloadProgressListener(DownloadProgressListener listener);
    void removeDownloadProgressListener(DownloadProgressListener listener);
    void checkFileBeforeRemove(String path);
    int getActualProgressForDownloadable(Downloadable downloadable);
    boolean isDownloadablePaused();
    boolean hasFreeSpace(long size);
    void startDownload();
    Downloadable getLastDownloadable();
}
