package com.elberex.core.view.image;

/**
 * Told of the stages of one image load; all calls come on the main thread.
 */
public interface LoadingListener {

    /**
     * This is not called when the image has no url. onError then comes alone.
     */
    void onStart();

    /**
     * Bytes read so far and the whole size; total is -1 when the server does not tell it.
     */
    void onProgressUpdate(int current, int total);

    void onComplete();

    void onError();
}
