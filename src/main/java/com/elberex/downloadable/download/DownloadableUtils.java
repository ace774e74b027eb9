/*
 * Works on trees of downloadables. It flattens a root and its inner content into one list ordered
 * by size, and fetches a file's length with a HEAD request wrapped in a Single.
 */
package com.elberex.downloadable.download;

import com.elberex.downloadable.Downloadable;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class DownloadableUtils {
    /**
     * The result includes the root itself and is sorted by getSize, largest first, e.g. sizes 10,
     * 300, 50 become 300, 50, 10. Collections.sort is stable, so equal sizes keep their
     * depth-first order.
     */
    static List<Downloadable> collectDownloadables(Downloadable downloadable) {
        List<Downloadable> downloadables = new ArrayList<>();

        collectDownloadables(downloadable, downloadables);
        Collections.sort(downloadables, new Comparator<Downloadable>() {
            @Override
            public int compare(Downloadable o1, Downloadable o2) {
                return Long.valueOf(o2.getSize()).compareTo(o1.getSize());
            }
        });

        return downloadables;
    }

    /**
     * Depth-first pre-order: a node is added before its children, and null inner content makes it
     * a leaf.
     */
    static void collectDownloadables(Downloadable downloadable, List<Downloadable> downloadables) {
        downloadables.add(downloadable);

        if (downloadable.getInnerContent() != null) {
            for (Downloadable inner : downloadable.getInnerContent()) {
                collectDownloadables(inner, downloadables);
            }
        }
    }

    /**
     * Lazy: nothing is sent until subscription, and each subscription sends a new HEAD. Callers
     * here use blockingGet, which waits for the callback below.
     */
    static Single<Long> getFileSizeFromUrl(OkHttpClient okHttpClient, final String url) {
        return Single.create(new SingleOnSubscribe<Long>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull SingleEmitter<Long> emitter) throws Exception {
                Request request = new Request.Builder()
                        .url(url)
                        .head()
                        .build();

                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@io.reactivex.annotations.NonNull Call call, @io.reactivex.annotations.NonNull IOException e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onResponse(@io.reactivex.annotations.NonNull Call call, @io.reactivex.annotations.NonNull Response response) throws IOException {
                        // Only Content-Length is used: when it is absent the Single fails with a
                        // NullPointerException, and when it is not a number it fails with
                        // NumberFormatException.
                        String header = response.header("Content-Length");

                        if (header != null) {
                            try {
                                emitter.onSuccess(Long.valueOf(header));
                            } catch (NumberFormatException e) {
                                emitter.onError(e);
                            }
                        } else {
                            emitter.onError(new NullPointerException("Content length is null"));
                        }
                    }
                });
            }
        });
    }
}
