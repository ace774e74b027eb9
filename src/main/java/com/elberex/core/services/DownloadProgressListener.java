/*
 * Callbacks for one download: start, progress as a percentage, completion, stop, removal and
 * error. Each callback gets the Downloadable, and the error callback also gets the Throwable.
 */
package com.elberex.core.services;

import com.elberex.downloadable.Downloadable;

/**
 * Progress of file downloads; progress is a percentage.
 */
public interface DownloadProgressListener {

    void onStart(Downloadable downloadable);

    void onProgress(Downloadable downloadable, int progress);

    void onComplete(Downloadable downloadable);

    void onStop(Downloadable downloadable);

    void onRemove(Downloadable downloadable);

    void onError(Downloadable downloadable, Throwable throwable);
}
