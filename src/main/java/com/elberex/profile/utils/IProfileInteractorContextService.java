package com.elberex.profile.utils;

import com.elberex.core.services.DownloadProgressListener;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;

import io.reactivex.Single;

/**
 * Context service
 */
public interface IProfileInteractorContextService {

    /**
     * Convert image from user to base64.
     *
     * @param url url of image
     * @return image in base64
     */
    String convertImageToBase64(final String url);

    /**
     * Get network state.
     *
     * @return is connected
     */
    boolean isOnline();

    /**
     * Check: is wifi on?
     *
     * @return "true" if wifi on, "false" if off
     */
    boolean isConnectedWifi();

    /**
     * Check: is mobile internet on?
     *
     * @return "true" if mobile internet on, "false" if off
     */
    boolean isConnectedMobile();

    /**
     * Check free space for loading.
     *
     * @param spaceToLoad - less than available or not
     */
    boolean hasFreeSpace(long spaceToLoad);

    /**
     * Update status of navigation drawer.
     */
    void updateNavigationDrawer();

    /**
     * Download training.
     */
    void downloadTraining(Downloadable downloadable);

    /**
     * Get download status of material.
     *
     * @param material material
     * @return download status
     */
    DownloadStatus getDownloadStatus(Downloadable material);

    /**
     * Is training downloaded?
     *
     * @param material material
     * @return training status
     */
    boolean isDownloaded(final Downloadable material);

    /**
     * Is device old?
     *
     * @return old or not
     */
    boolean isOldDevice();

    /**
     * Get downloadable.
     *
     * @param index index
     * @return downloadable
     */
    <T extends Downloadable> T getDownloadableFromQueue(int index, Class<T> type);

    /**
     * Get files(images) from server.
     *
     * @param urlForServer - address of files on server
     * @return base64 files
     */
    Single<String> loadFile(final String urlForServer);

    /**
     * True while the download queue is paused; pairs with startDownloading and pauseDownloading.
     */
    boolean downloadIsPaused();

    void startDownloading();

    void pauseDownloading();

    /**
     * Cancels the given item only; other queued downloads are left as they are.
     */
    void cancelDownloading(Downloadable downloadable);

    /**
     * Returns the current progress for this item as an int, read from the download service rather
     * than stored here.
     */
    int getActualProgressForDownloadable(Downloadable downloadable);

    Downloadable getLastDownloadable();

    /**
     * Listeners added here stay registered until passed to removeDownloadProgressListener, so each
     * add needs a matching remove.
     */
    void addDownloadProgressListener(DownloadProgressListener downloadProgressListener);

    void removeDownloadProgressListener(DownloadProgressListener downloadProgressListener);

    /**
     * Labels for the navigation menu as held by the context service.
     */
    String[] getMenuItems();

}
