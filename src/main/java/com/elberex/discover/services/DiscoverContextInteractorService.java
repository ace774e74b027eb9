/*
 * Provides the context interactor for the discover module. It answers network state by delegating
 * to the injected NetworkStateProvider and answers old-device checks from the platform API level.
 * The download, file, space and screenshot operations do nothing here. Their queries return fixed
 * values: false, null or 0. Callers therefore see nothing as downloaded, queued or in progress,
 * and get no file.
 */
package com.elberex.discover.services;

import android.content.Context;
import android.os.Build;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.beans.downloadable.TrainingDownloadable;
import com.elberex.core.services.DownloadProgressListener;
import com.elberex.core.services.network.NetworkStateListener;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.android.module.interactor.ContextInteractorService;

import io.reactivex.Single;

import java.io.File;

import javax.inject.Inject;

public class DiscoverContextInteractorService extends ContextInteractorService implements IDiscoverContextInteractorService {

    /**
     * The only collaborator here; isOnline and both listener methods go through it.
     */
    private NetworkStateProvider networkStateProvider;


    @Inject
    public DiscoverContextInteractorService(@AppContext Context context, NetworkStateProvider networkStateProvider) {
        super(context);
        this.networkStateProvider = networkStateProvider;
    }

    /**
     * Download requests are ignored, so no training is ever fetched through this service.
     */
    @Override
    public void downloadTraining(TrainingDownloadable trainingDownloadable) {

    }

    @Override
    public void cancelDownload(TrainingDownloadable training) {

    }

    @Override
    public void registerDownloadProgressListener(DownloadProgressListener hintView) {

    }

    @Override
    public void unregisterDownloadProgressListener(DownloadProgressListener hintView) {

    }

    /**
     * Always false, so every training appears not downloaded.
     */
    @Override
    public boolean isTrainingLoaded(TrainingDownloadable training) {
        return false;
    }

    @Override
    public boolean isOnline() {
        // Reports the provider's current connectivity as it is at the moment of the call.
        return networkStateProvider.isConnected();
    }

    @Override
    public void addNetworkListener(NetworkStateListener networkStateListener) {
        // Registration is handed to the provider, which then owns notifying the listener of
        // changes.
        networkStateProvider.addListener(networkStateListener);
    }

    @Override
    public void removeNetworkListener(NetworkStateListener networkStateListener) {
        // Must be given the same listener instance that was added, so the provider can match it.
        networkStateProvider.removeListener(networkStateListener);
    }

    @Override
    public boolean hasFreeSpace(long diff) {
        return false;
    }

    @Override
    public void removeTraining(TrainingDownloadable training) {

    }

    @Override
    public void saveScreenshot(Object obj) {

    }

    @Override
    public boolean isFileExistAndFull(String filePath, long fileSize) {
        return false;
    }

    @Override
    public void deleteFile(String filePath) {

    }

    /**
     * Returns null for any id, since this service keeps no download queue.
     */
    @Override
    public TrainingDownloadable getDownloadableFromQueue(int id) {
        return null;
    }

    @Override
    public int getActualProgressForDownloadable(Downloadable downloadable) {
        return 0;
    }

    @Override
    public DownloadStatus getDownloadStatus(Downloadable downloadable) {
        return null;
    }

    @Override
    public Single<File> getFileFromStorageOrDownload(ApiFile apiFile) {
        // Returns null rather than a Single, so callers must check for null before subscribing.
        return null;
    }

    public boolean getUserType() {
        return false;
    }

    @Override
    public boolean isOldDevice() {
        // True for API level 15 (Ice Cream Sandwich MR1) and below; for example, level 15 gives
        // true and level 16 gives false.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    @Override
    public boolean isOreoDevice() {
        // Always false, whatever the platform version.
        return false;
    }
}
