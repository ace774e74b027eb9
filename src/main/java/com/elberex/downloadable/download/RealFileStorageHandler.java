/*
 * Runs downloads of downloadable trees and reports progress and outcome to the listeners on the
 * main scheduler. download() walks the flattened tree on an io thread and fetches each missing
 * file in turn through FileDownloader, summing bytes into one running total. pause() and remove()
 * act only on the shared state. The LifecycleController handed to the downloader reads that state,
 * answering false while paused and throwing DeletedException for a marked item. setListeners must
 * be called before any download or remove reports, since the listener list is iterated directly.
 */
package com.elberex.downloadable.download;

import com.elberex.downloadable.DeletedException;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.FileStorageHandler;
import com.elberex.downloadable.NamingRule;
import com.elberex.downloadable.PausedException;
import com.elberex.downloadable.Progress;
import com.elberex.downloadable.ProgressListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RealFileStorageHandler implements FileStorageHandler {
    private final FileStorageHandlerState state;
    private final FileController fileController;
    private final FileDownloader fileDownloader;
    private final Scheduler mainScheduler;

    private List<ProgressListener> listeners;

    public RealFileStorageHandler(OkHttpClient okHttpClient, NamingRule namingRule, Scheduler mainScheduler) {
        this.mainScheduler = mainScheduler;

        this.state = new FileStorageHandlerState();
        // Starting paused means remove() deletes at once until the first download() clears the
        // flag.
        this.state.setPaused(true);

        this.fileController = new FileController(namingRule);
        this.fileDownloader = new FileDownloader(okHttpClient, namingRule, new LifecycleController());
    }

    @Override
    public void setListeners(List<ProgressListener> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void addDownload(Downloadable downloadable) {
        // Queues the item without starting it; an entry with a matching key is not added twice.
        if (!state.isCurrentlyDownloading(downloadable)) {
            state.addToCurrent(downloadable);
        }
    }

    @Override
    public void download(final Downloadable downloadable) {
        // Clears the single global flag, so it resumes for every item, not just this one.
        if (state.isPaused()) {
            state.setPaused(false);
        }

        if (!state.isCurrentlyDownloading(downloadable)) {
            state.addToCurrent(downloadable);
        }

        // downloadedSize is the running total across inner files; isError stops the loop at the
        // next item after any failure.
        Observable.create(new ObservableOnSubscribe<Progress>() {
            private boolean isError = false;
            private long downloadedSize;

            @Override
            public void subscribe(ObservableEmitter<Progress> emitter) {
                // Items are visited largest first, as collectDownloadables sorts them.
                for (final Downloadable innerDownloadable : DownloadableUtils.collectDownloadables(downloadable)) {
                    final boolean fireProgressEvent = innerDownloadable.neededForSizeCalculation();

                    if (isError) {
                        return;
                    }

                    try {
                        // isFileDownloaded may itself block on a HEAD request; its exceptions fall
                        // to the catch below.
                        if (!fileController.isFileDownloaded(innerDownloadable)) {
                            // blockingSubscribe runs each file to its end on this thread, so files
                            // download one at a time in list order.
                            fileDownloader.downloadOne(innerDownloadable, downloadable).blockingSubscribe(new Observer<Progress>() {
                                long lastDownloadedSize;

                                @Override
                                public void onSubscribe(Disposable d) { }

                                @Override
                                public void onNext(Progress progress) {
                                    if (fireProgressEvent && !emitter.isDisposed()) {
                                        // Reports the whole tree's total, e.g. 300 bytes from
                                        // finished files plus 120 read here gives 420.
                                        emitter.onNext(new Progress(downloadedSize + progress.read));
                                    }

                                    // Keeps this file's latest cumulative count so onComplete can
                                    // add it to the total.
                                    lastDownloadedSize = progress.read;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    isError = true;

                                    if (e instanceof PausedException) {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(e);
                                        }
                                    } else if (e instanceof DeletedException) {
                                        // Deletes every file in the tree, including ones that were
                                        // already complete.
                                        for (Downloadable downloadableItem : DownloadableUtils.collectDownloadables(downloadable)) {
                                            fileController.deleteFile(downloadableItem);
                                        }
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(e);
                                        }
                                    } else {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(e);
                                        }
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    if (fireProgressEvent) {
                                        downloadedSize += lastDownloadedSize;
                                    }
                                }
                            });
                        } else if (fireProgressEvent) {
                            // An already complete file adds its declared size, e.g. 500, and the
                            // new total is pushed at once.
                            downloadedSize += innerDownloadable.getSize();

                            if (!emitter.isDisposed()) {
                                emitter.onNext(new Progress(downloadedSize));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isError = true;
                        if (!emitter.isDisposed()) {
                            emitter.onError(e);
                        }
                    }
                }

                // After an error the emitter has already terminated, so completion is sent only
                // when nothing failed.
                if (!emitter.isDisposed() && !isError) {
                    emitter.onComplete();
                }
            }
        }).sample(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(mainScheduler).subscribe(new Observer<Progress>() {
            @Override
            public void onSubscribe(Disposable d) { }

            @Override
            public void onNext(Progress progress) {
                for (ProgressListener listener : listeners) {
                    // Percent is read over the root's declared size, truncated, e.g. 420 of 1000
                    // gives 42.
                    int progressPercent = (int) (((float) progress.read / (float) (downloadable.getSize())) * 100);
                    listener.onProgress(downloadable, progressPercent);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only a deletion takes the item out of current; after a pause or another error it
                // stays listed, so a later download() can resume it.
                if (e instanceof DeletedException) {
                    state.removeFromCurrent(downloadable);

                    for (ProgressListener listener : listeners) {
                        listener.onRemove(downloadable);
                    }
                } else if (e instanceof PausedException) {
                    for (ProgressListener listener : listeners) {
                        listener.onStop(downloadable);
                    }
                } else {
                    for (ProgressListener listener : listeners) {
                        listener.onError(downloadable, e);
                    }
                }
            }

            @Override
            public void onComplete() {
                // A completion that arrives while paused reports nothing and leaves the item in
                // current.
                if (!state.isPaused()) {
                    state.removeFromCurrent(downloadable);

                    for (ProgressListener listener : listeners) {
                        listener.onComplete(downloadable);
                    }
                }
            }
        });
    }

    @Override
    public void remove(Downloadable downloadable) {
        // A running item is only marked; its next lifecycle check throws DeletedException, and the
        // error path then deletes the files. Otherwise the files are deleted here.
        if (state.isCurrentlyDownloading(downloadable) && !state.isPaused()) {
            state.addDeletedDownloadable(downloadable);
        } else {
            deleteContent(downloadable);
        }
    }

    private void deleteContent(Downloadable downloadable) {
        state.removeFromCurrent(downloadable);

        for (Downloadable downloadableItem : DownloadableUtils.collectDownloadables(downloadable)) {
            fileController.deleteFile(downloadableItem);
        }

        // Listeners are told on the main scheduler; the empty error consumer drops any listener
        // failure.
        Observable.fromIterable(listeners).observeOn(mainScheduler).subscribe(new Consumer<ProgressListener>() {
            @Override
            public void accept(ProgressListener progressListener) {
                progressListener.onRemove(downloadable);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {}
        });
    }

    @Override
    public boolean isDownloaded(Downloadable downloadable) {
        // A declared size of zero never counts as downloaded.
        return downloadable.getSize() != 0 && getActualSize(downloadable) == downloadable.getSize();
    }

    @Override
    public long getActualSize(Downloadable downloadable) {
        long size = 0;

        for (Downloadable downloadableItem : DownloadableUtils.collectDownloadables(downloadable)) {
            // Counts only items that are counted for size, have a URL and a positive size, and
            // whose file is complete, e.g. two 400-byte children with one finished give 400.
            if (downloadableItem.neededForSizeCalculation() && downloadableItem.getUrl() != null && downloadableItem.getSize() > 0 && fileController.isFileDownloaded(downloadableItem)) {
                size += downloadableItem.getSize();
            }
        }

        return size;
    }

    @Override
    public File getFile(Downloadable downloadable) {
        return fileController.getFile(downloadable);
    }

    @Override
    public void pause() {
        state.setPaused(true);
    }

    @Override
    public boolean isCurrentlyDownloading(Downloadable downloadable) {
        // The state walks its list under the lock that its own changes to the list hold.
        return state.isCurrentlyDownloading(downloadable);
    }

    @Override
    public List<Downloadable> getCurrentlyDownloadingList() {
        // Returns the state's live list, not a copy.
        return state.getCurrent();
    }

    @Override
    public boolean isPaused() {
        return state.isPaused();
    }

    /**
     * Pause is checked first, so a marked item stays marked while paused. A marked item is
     * unmarked and dropped from current before DeletedException is thrown, so the mark fires only
     * once.
     */
    private class LifecycleController implements DownloadLifecycleController {
        @Override
        public boolean isDownloadableActual(Downloadable downloadable) {
            boolean result = true;

            if (state.isPaused()) {
                result = false;
            } else if (state.isDeleted(downloadable)) {
                state.removeFromDeleted(downloadable);
                state.removeFromCurrent(downloadable);
                throw new DeletedException();
            }

            return result;
        }
    }
}
