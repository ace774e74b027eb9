/*
 * Wraps one file download as a Task: run blocks until the downloader's stream ends and turns a
 * stream error into the task's error; the task is named by the file's URL.
 */
package com.elberex.core.services.synchronization.tasks;

import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.download.FileDownloader;

/**
 * Downloads one file and waits for the download to end.
 */
public class DownloadTask extends Task<Boolean> {

    private final Downloadable downloadable;
    private final FileDownloader fileDownloader;

    public DownloadTask(Downloadable downloadable, FileDownloader fileDownloader) {
        this.downloadable = downloadable;
        this.fileDownloader = fileDownloader;
    }

    @Override
    public String getName() {
        return String.valueOf(downloadable.getUrl());
    }

    @Override
    protected Boolean run() throws Exception {
        // ignoreElements drops emitted items, so blockingGet returns only the ending error, or
        // null on success.
        Throwable error = fileDownloader.downloadOne(downloadable).ignoreElements().blockingGet();
        if (error != null) {
            throw error instanceof Exception ? (Exception) error : new Exception(error);
        }
        return true;
    }
}
