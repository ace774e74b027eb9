/*
 * Adapts the app's download service binder to the attestation interactor interface. Status,
 * progress, start, pause and removal calls go straight to the binder; connection checks go to the
 * network state provider, and free space is read from the data partition. The constructor attaches
 * one forwarding listener to the binder for the object's whole life. Each binder event goes to
 * whichever screen listener is registered at that moment, or is dropped when none is.
 */
package com.elberex.attestation;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.elberex.attestation.data.beans.downloadable.TestDownloadable;
import com.elberex.attestation.data.services.IAttestationContextInteractorService;
import com.elberex.core.services.DownloadProgressListener;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.ProgressListener;
import com.elberex.screens.android.module.interactor.ContextInteractorService;

/**
 * Downloads of a test's or interview's content through the app's download service, and the
 * device's free space and connection for the attestation screens.
 */
public class AttestationContextInteractorService extends ContextInteractorService implements IAttestationContextInteractorService {

    /**
     * Must be non-null at construction, since the constructor registers a listener on it straight
     * away.
     */
    private final DownloadServiceBinder binder;
    private final NetworkStateProvider networkStateProvider;
    /**
     * The screen listening to the downloads now, or null; the binder's events go to it.
     */
    private DownloadProgressListener progressListener;

    public AttestationContextInteractorService(Context context, DownloadServiceBinder binder, NetworkStateProvider networkStateProvider) {
        super(context);
        this.binder = binder;
        this.networkStateProvider = networkStateProvider;
        // Forwarding through a field lets screens register and unregister without touching the
        // binder's listeners; events that arrive while no screen is registered are lost, not
        // queued.
        binder.addProgressListener(new ProgressListener() {
            @Override
            public void onStart(Downloadable download) {
                if (progressListener != null) progressListener.onStart(download);
            }

            @Override
            public void onComplete(Downloadable download) {
                if (progressListener != null) progressListener.onComplete(download);
            }

            @Override
            public void onProgress(Downloadable download, int progress) {
                if (progressListener != null) progressListener.onProgress(download, progress);
            }

            @Override
            public void onRemove(Downloadable download) {
                if (progressListener != null) progressListener.onRemove(download);
            }

            @Override
            public void onStop(Downloadable download) {
                if (progressListener != null) progressListener.onStop(download);
            }

            @Override
            public void onError(Downloadable download, Throwable e) {
                if (progressListener != null) progressListener.onError(download, e);
            }
        });
    }

    @Override
    public boolean isOnline() {
        return networkStateProvider.isConnected();
    }

    @Override
    public boolean isConnectedWifi() {
        return networkStateProvider.isConnectedWifi();
    }

    @Override
    public int getActualProgressForDownloadable(TestDownloadable downloadable) {
        return binder.getActualProgress(downloadable);
    }

    @Override
    public boolean hasFreeSpace(long size) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Strictly greater: with exactly that many bytes available the answer is false, so 500
        // bytes available for a size of 500 gives false.
        return stat.getAvailableBytes() > size;
    }

    @Override
    public void pauseDownload(TestDownloadable downloadable) {
        // The downloadable is not passed on; binder.pause() is called without it.
        binder.pause();
    }

    @Override
    public void cancelDownload(TestDownloadable downloadable) {
        // Unlike pause, removal names the single downloadable.
        binder.remove(downloadable);
    }

    /**
     * A paused queue resumes; content not queued yet is added and the queue started.
     */
    @Override
    public void downloadContent(TestDownloadable downloadable) {
        // Any status other than PAUSED or NONE leaves the binder untouched, so calling this again
        // for content already queued adds nothing.
        DownloadStatus status = binder.getStatus(downloadable);
        if (status == DownloadStatus.PAUSED) {
            binder.start();
        } else if (status == DownloadStatus.NONE) {
            // Added before start so the new item is in the queue when the queue starts.
            binder.addDownloadable(downloadable);
            binder.start();
        }
    }

    @Override
    public DownloadStatus getDownloadStatus(TestDownloadable downloadable) {
        return binder.getStatus(downloadable);
    }

    @Override
    public void registerDownloadProgressListener(DownloadProgressListener progressListener) {
        // Replaces any earlier listener, so only one screen receives events at a time.
        this.progressListener = progressListener;
    }

    @Override
    public void unregisterDownloadProgressListener(DownloadProgressListener progressListener) {
        // Clears only when the same object is passed, so a late unregister from a replaced screen
        // leaves the newer listener in place.
        if (this.progressListener == progressListener) this.progressListener = null;
    }
}
