package com.elberex.downloadable.download;

import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.NamingRule;
import com.elberex.downloadable.Progress;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;

/**
 * Downloads single items to the files their NamingRule gives. Nothing happens until the returned
 * Observable is subscribed.
 */
public class FileDownloader {
    /**
     * This is the number of bytes read per chunk. The controller is asked between chunks, so a
     * larger buffer delays a pause or a deletion.
     */
    private static final long BUFFER_SIZE = 8192;

    private final OkHttpClient okHttpClient;
    private final NamingRule namingRule;
    private final DownloadLifecycleController downloadLifecycleController;

    public FileDownloader(OkHttpClient okHttpClient, NamingRule namingRule, DownloadLifecycleController downloadLifecycleController) {
        this.okHttpClient = okHttpClient;
        this.namingRule = namingRule;
        this.downloadLifecycleController = downloadLifecycleController;
    }

    /**
     * Standalone download; with no root the lifecycle controller is not asked.
     */
    public Observable<Progress> downloadOne(Downloadable downloadable) {
        return downloadOne(downloadable, null);
    }

    /**
     * Downloads one item of the root's tree; the transfer stops when the controller reports the
     * root as no longer actual.
     */
    public Observable<Progress> downloadOne(Downloadable downloadable, Downloadable rootDownloadable) {
        // Observable.create runs DownloadObservable once per subscriber, so each subscription
        // starts its own transfer.
        return Observable.create(new DownloadObservable(downloadable, rootDownloadable, okHttpClient, BUFFER_SIZE, namingRule, downloadLifecycleController));
    }

    /**
     * The path comes from the naming rule alone, so it is known before the download starts.
     */
    public String getFilePath(Downloadable downloadable) {
        return namingRule.getFilenameFromDownloadable(downloadable);
    }
}
