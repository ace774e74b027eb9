/*
 * Downloads one downloadable's file from its URL to a local path and reports progress as an Rx
 * source of Progress values. On subscribe it finds the destination through the naming rule and the
 * expected size, from the downloadable or a HEAD request. If a file of exactly that length already
 * exists, it completes at once. Otherwise it enqueues an OkHttp GET whose callback copies the body
 * to the file chunk by chunk, consults the lifecycle controller after each chunk, and emits
 * cumulative byte counts. Each event is guarded by the emitter's disposed flag.
 */
package com.elberex.downloadable.download;

import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.NamingRule;
import com.elberex.downloadable.PausedException;
import com.elberex.downloadable.Progress;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class DownloadObservable implements ObservableOnSubscribe<Progress> {
    private final Downloadable downloadable;
    /**
     * The top-level item whose pause or delete state governs this copy; when null, no lifecycle
     * check is made.
     */
    private final Downloadable rootDownloadable;
    private final OkHttpClient okHttpClient;
    /**
     * Upper bound on bytes requested per read, so each progress step is at most this many bytes.
     */
    private final long bufferSize;
    private final NamingRule namingRule;
    private final boolean fireProgressEvent;
    private final DownloadLifecycleController downloadLifecycleController;

    public DownloadObservable(
            Downloadable downloadable,
            Downloadable rootDownloadable,
            OkHttpClient okHttpClient,
            long bufferSize,
            NamingRule namingRule,
            DownloadLifecycleController downloadLifecycleController
    ) {
        this.downloadable = downloadable;
        this.rootDownloadable = rootDownloadable;
        this.okHttpClient = okHttpClient;
        this.bufferSize = bufferSize;
        this.namingRule = namingRule;
        // Fixed at construction: only downloadables counted for size emit Progress, while the
        // others just complete or fail.
        this.fireProgressEvent = downloadable.neededForSizeCalculation();
        this.downloadLifecycleController = downloadLifecycleController;
    }

    @Override
    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Progress> emitter) {
        final String fileName = namingRule.getFilenameFromDownloadable(downloadable);
        final File dest = new File(fileName);
        final String url = downloadable.getUrl();

        // The size lookup and the existence check run on the subscribing thread and may block on a
        // HEAD request; any failure, such as a missing Content-Length, becomes onError before a
        // GET is sent.
        boolean noNeedToDownload;
        try {
            final long fileSize = getSizeFromDownloadable(url);
            noNeedToDownload = isFileExistsAndFull(emitter, dest, fileSize);
        } catch (Exception e) {
            if (!emitter.isDisposed()) {
                emitter.onError(e);
            }
            return;
        }

        if (noNeedToDownload) {
            return;
        }

        final Request request = makeRequest(url);

        // enqueue is asynchronous, so subscribe returns before any body bytes arrive and later
        // events come from OkHttp's callback thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@io.reactivex.annotations.NonNull Call call, @io.reactivex.annotations.NonNull IOException e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }

            @Override
            public void onResponse(@io.reactivex.annotations.NonNull Call call, @io.reactivex.annotations.NonNull Response response) {
                // A non-2xx response is closed before it is reported, e.g. a 404 yields
                // IOException "Unexpected response code 404".
                if (!response.isSuccessful()) {
                    response.close();
                    if (!emitter.isDisposed()) {
                        emitter.onError(new IOException("Unexpected response code " + response.code()));
                    }
                    return;
                }
                readResponseAndWriteToFile(response, dest, emitter);
            }
        });
    }

    private void readResponseAndWriteToFile(@io.reactivex.annotations.NonNull Response response,
                                            @io.reactivex.annotations.NonNull File dest,
                                            @io.reactivex.annotations.NonNull ObservableEmitter<Progress> emitter) {

        BufferedSink fileSink = null;

        try {
            // Okio.sink(File) opens the file without append, so any partial file is truncated and
            // the copy restarts at byte zero.
            fileSink = Okio.buffer(Okio.sink(dest));
            long downloadedSize = 0;

            BufferedSource body = response.body().source();
            long read;
            while ((read = (body.read(fileSink.buffer(), bufferSize))) != -1) {
                if (rootDownloadable != null) {
                    // The controller returns false when paused, which becomes PausedException
                    // here, and it may itself throw DeletedException; both land in the catch below
                    // and reach onError.
                    if (!downloadLifecycleController.isDownloadableActual(rootDownloadable)) {
                        throw new PausedException();
                    }
                }

                downloadedSize += read;
                // Writes full buffer segments to the file so memory stays bounded, while a partial
                // segment waits for more bytes.
                fileSink.emitCompleteSegments();

                // downloadedSize is cumulative for this file, e.g. reads of 8192, 8192 and 3000
                // emit 8192, 16384 and 19384.
                if (fireProgressEvent && !emitter.isDisposed()) {
                    emitter.onNext(new Progress(downloadedSize));
                }
            }
            fileSink.writeAll(response.body().source());
            fileSink.close();
            response.body().close();

            if (!emitter.isDisposed()) {
                emitter.onComplete();
            }
        } catch (Exception e) {
            // Closes the body and the sink on any failure; a close error is only printed, so the
            // original exception is what onError receives.
            response.body().close();

            if (fileSink != null) {
                try {
                    fileSink.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (!emitter.isDisposed()) {
                emitter.onError(e);
            }
        }
    }

    private boolean isFileExistsAndFull(@io.reactivex.annotations.NonNull ObservableEmitter<Progress> emitter, @io.reactivex.annotations.NonNull File dest, long fileSize) {
        // Only an exact byte match counts, so a shorter or longer file is downloaded again; a
        // match emits one Progress equal to the full size.
        if (dest.exists() && dest.length() == fileSize) {
            if (fireProgressEvent && !emitter.isDisposed()) {
                emitter.onNext(new Progress(fileSize));
            }

            if (!emitter.isDisposed()) {
                emitter.onComplete();
            }

            return true;
        } else {
            return false;
        }
    }

    private long getSizeFromDownloadable(@io.reactivex.annotations.NonNull String url) {
        // A positive declared size is used as is; zero or negative triggers a blocking HEAD
        // through getFileSizeFromUrl.
        long fileSize = downloadable.getSize();

        if (fileSize <= 0) {
            fileSize = DownloadableUtils.getFileSizeFromUrl(okHttpClient, url).blockingGet();
        }

        return fileSize;
    }

    /**
     * Protected, so a subclass can override it to change the GET request.
     */
    protected Request makeRequest(String url) {
        return new Request.Builder()
                .url(url)
                .build();
    }
}
