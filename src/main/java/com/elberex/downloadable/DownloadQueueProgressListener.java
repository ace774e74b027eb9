/*
 * Connects handler events back to the queue: an error pauses the queue, and a completion removes
 * the finished item and starts the next one. All other callbacks do nothing.
 */
package com.elberex.downloadable;

public class DownloadQueueProgressListener implements ProgressListener {

    private final DownloadQueue mQueue;

    public DownloadQueueProgressListener(DownloadQueue queue) {
        mQueue = queue;
    }

    @Override
    public void onStart(Downloadable downloadable) {

    }

    @Override
    public void onError(Downloadable downloadable, Throwable throwable) {
        // Pausing stops the handler. The failed item stays at the head and is not removed.
        mQueue.pause();
    }

    @Override
    public void onProgress(Downloadable downloadable, int progress) {

    }

    @Override
    public void onComplete(Downloadable downloadable) {
        // Advances the queue, so each completion starts the next queued download.
        mQueue.itemCompleted(downloadable);
    }

    @Override
    public void onRemove(Downloadable downloadable) {

    }

    @Override
    public void onStop(Downloadable downloadable) {

    }
}
