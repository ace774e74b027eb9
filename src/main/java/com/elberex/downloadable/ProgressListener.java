/*
 * Callbacks for a download's lifecycle: start, percentage progress, completion, removal, stop and
 * error.
 */
package com.elberex.downloadable;

public interface ProgressListener {

    void onStart(Downloadable download);

    void onComplete(Downloadable download);

    void onProgress(Downloadable download, int progress);

    void onRemove(Downloadable download);

    void onStop(Downloadable download);

    void onError(Downloadable download, Throwable e);
}
