package com.elberex.downloadable;

import android.content.Context;

import com.elberex.downloadable.download.RealFileStorageHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.OkHttpClient;

/**
 * File handler of the download service: files go to the app's private files directory and
 * listeners are called on the main thread.
 */
public class AndroidFileHandler extends RealFileStorageHandler {

    public AndroidFileHandler(OkHttpClient okHttpClient, Context context) {
        // AndroidSchedulers.mainThread() delivers progress on the main thread, so listeners can
        // update views without switching threads.
        super(okHttpClient, new AndroidSimpleFilesDirNamingRule(context), AndroidSchedulers.mainThread());
    }
}
