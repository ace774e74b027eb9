/*
 * Connects the info module's download, storage and connectivity needs to Android and the shared
 * DownloadServiceBinder. The constructor registers one ProgressListener on the binder that fans
 * each event out to the DownloadProgressListeners added through addDownloadProgressListener, with
 * progress events throttled. Category downloads go through the binder's queue. loadFile fetches a
 * single file on its own FileDownloader unless the binder already holds it. The class also builds
 * the screenshot and favorites category beans, resolves the screenshots folder and checks free
 * space on the data partition.
 */
package com.elberex.info.services;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.downloadable.AndroidSimpleFilesDirNamingRule;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.ProgressListener;
import com.elberex.downloadable.SimpleUrlDownloadable;
import com.elberex.downloadable.download.DownloadLifecycleController;
import com.elberex.downloadable.download.FileDownloader;
import com.elberex.downloadable.Progress;
import com.elberex.info.R;
import com.elberex.info.data.beans.downloadable.CategoryDownloadable;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.screens.android.module.interactor.ContextInteractorService;

import io.reactivex.Single;
import io.reactivex.observers.DisposableSingleObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@Singleton
public class InfoContextInteractorService  extends ContextInteractorService
        implements InfoContextInteractorServiceInterface {

    private final DownloadServiceBinder      binder;
    private final NetworkStateProvider       networkStateProvider;
    private final FileDownloader             fileDownloader;
    /**
     * Events reach listeners in registration order; adding the same listener twice makes it
     * receive each event twice, and remove drops one occurrence.
     */
    private final List<DownloadProgressListener> progressListeners;
    /**
     * A single timestamp shared by every downloadable, so the throttle is global: progress of one
     * item can suppress another's update within the same window. It starts at 0, so the first
     * progress event always passes.
     */
    private       long                           lastDownloadUpdate;


    public InfoContextInteractorService(
            Context context,
            DownloadServiceBinder binder,
            OkHttpClient okHttpClient,
            NetworkStateProvider networkStateProvider
    ) {
        super(context);
        this.networkStateProvider = networkStateProvider;
        // Uses the same AndroidSimpleFilesDirNamingRule as loadFile's already-downloaded branch,
        // so both paths resolve files under the app's files directory.
        fileDownloader            = new FileDownloader(
                okHttpClient,
                new AndroidSimpleFilesDirNamingRule(context),
                new DownloadLifecycleController.AlwaysActual()
        );

        progressListeners         = new ArrayList<>();
        this.binder = binder;
        // Registered once here; listeners added later only see events from that moment on.
        this.binder.addProgressListener(
                new ProgressListener() {
                    @Override
                    public void onStart(Downloadable downloadable) {
                        for(DownloadProgressListener listener : progressListeners) {
                            listener.onStart(downloadable);
                        }

                    }

                    @Override
                    public void onComplete(Downloadable downloadable) {
                        for(DownloadProgressListener listener : progressListeners) {
                            listener.onComplete(downloadable);
                        }
                    }

                    @Override
                    public void onStop(Downloadable downloadable) {
                        for(DownloadProgressListener listener : progressListeners) {
                            listener.onStop(downloadable);
                        }
                    }

                    @Override
                    public void onProgress(Downloadable downloadable, int progress) {
                        // don't repeat more often than 1 time in 300 millis
                        if(System.currentTimeMillis() > lastDownloadUpdate + 300) {
                            // Events are forwarded only when strictly more than 300 ms have
                            // passed: with one forwarded at t=1000, an event at 1300 is dropped
                            // and one at 1301 is forwarded. A dropped value is not replayed later.
                            lastDownloadUpdate = System.currentTimeMillis();

                            for (DownloadProgressListener listener : progressListeners) {
                                listener.onProgress(downloadable, progress);
                            }
                        }
                    }

                    @Override
                    public void onRemove(Downloadable downloadable) {
                        for(DownloadProgressListener listener : progressListeners) {
                            listener.onRemove(downloadable);
                        }
                    }

                    @Override
                    public void onError(Downloadable downloadable, Throwable throwable) {
                        for(DownloadProgressListener listener : progressListeners) {
                            listener.onError(downloadable, throwable);
                        }

                        // The error is delivered to every listener before the stack trace is
                        // printed.
                        throwable.printStackTrace();
                    }
                }
        );
    }

    @Override
    public String getScreenshotsFolder() {
        // The trailing slash lets callers append a file name directly.
        return getContext().getFilesDir().getAbsolutePath() + "/.screenshots/";
    }

    @Override
    public boolean isOnline() {
        return networkStateProvider.isConnected();
    }

    @Override
    public boolean isDownloaded(String url, long size) {
        // Wraps the url and size in a UrlDownloadable so callers need no Downloadable of their
        // own; any status other than DOWNLOADED gives false.
        return binder.getStatus(new UrlDownloadable(url, size)).equals(DownloadStatus.DOWNLOADED);
    }

    @Override
    public void downloadCategory(CategoryDownloadable downloadable) {
        // PAUSED resumes the binder as a whole, since start takes no argument. NONE enqueues the
        // category and starts the binder only when the queue holds just this item; otherwise it
        // waits behind the earlier entries. Any other status leaves the binder untouched.
        DownloadStatus status = binder.getStatus(downloadable);

        if (status.equals(DownloadStatus.PAUSED)) {
            binder.start();
        } else if(status.equals(DownloadStatus.NONE)) {
            binder.addDownloadable(downloadable);
            if(binder.getQueue().size() == 1) {
                binder.start();
            }
        }
    }

    @Override
    public void cancelDownloading(CategoryDownloadable categoryDownloadable){
        binder.remove(categoryDownloadable);
    }

    @Override
    public void pauseDownloading(){
        binder.pause();
    }

    @Override
    public InfoCategoryBean getScreenshotCategory() {
        // A new bean is built on each call with a localized title, so callers get a fresh instance
        // every time.
        return new InfoCategoryBean(-300, getContext().getString(R.string.info_screens_catalog_name_text) , R.drawable.ic_screenshots,R.color.secondary,Integer.MAX_VALUE-1);
    }

    @Override
    public InfoCategoryBean getFavoritesCategory(){
        return new InfoCategoryBean(-100,getContext().getString(R.string.info_favorite_catalog_name_text), R.drawable.ic_info_favorite_large,R.color.secondary, Integer.MAX_VALUE);
    }

    @Override
    public DownloadStatus getDownloadStatus(Downloadable downloadable) {
        return binder.getStatus(downloadable);
    }

    @Override
    public Single<String> loadFile(String url, long size) {
        // The body runs on subscription. If the binder already has the file, its local name is
        // emitted without any network work. Otherwise the file is downloaded and saveTo is
        // emitted, built from the files directory plus the URL's last segment; a URL ending in
        // "/docs/b.pdf" gives ".../files/b.pdf". With no separator in the URL, lastIndexOf gives
        // -1, so the whole URL becomes the name.
        return Single.create(
                emitter -> {
                    UrlDownloadable downloadable = new UrlDownloadable(url, size);

                    if(binder.isDownloaded(downloadable)){
                        String filename = new AndroidSimpleFilesDirNamingRule(getContext())
                                .getFilenameFromDownloadable(downloadable);

                        // Checking isDisposed keeps the emitter from delivering to a subscriber
                        // that has already gone away.
                        if(!emitter.isDisposed()) {
                            emitter.onSuccess(filename);
                        }
                        return;
                    }

                    String saveTo = getContext().getFilesDir().getAbsolutePath() +
                            File.separator +
                            url.substring(url.lastIndexOf(File.separator) + 1);

                    // This inner subscription is not linked to the outer emitter, so disposing the
                    // returned Single only suppresses delivery through the isDisposed checks.
                    fileDownloader.downloadOne(downloadable)
                            .collect(() -> new File(fileDownloader.getFilePath(downloadable)), (File f, Progress p) -> {})
                            .subscribe(
                                    new DisposableSingleObserver<File>() {
                                        @Override
                                        public void onSuccess(File file) {
                                            if(!emitter.isDisposed()) {
                                                emitter.onSuccess(saveTo);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            if(!emitter.isDisposed()) {
                                                emitter.onError(e);
                                            }
                                        }
                                    }
                            );
                }
        );
    }

    @Override
    public void addDownloadProgressListener(DownloadProgressListener listener) {
        progressListeners.add(listener);
    }

    @Override
    public void removeDownloadProgressListener(DownloadProgressListener listener) {
        progressListeners.remove(listener);
    }

    @Override
    public void checkFileBeforeRemove(String path) {
        // A null path is a no-op.
        if(path == null) {
            return;
        }

        // Context.deleteFile accepts only a bare name inside the app's files directory, so the
        // path is cut after its last "/", e.g. ".../files/b.pdf" becomes "b.pdf"; its boolean
        // result is ignored.
        String name = path.substring(path.lastIndexOf("/") + 1);

        getContext().deleteFile(
                name
        );
    }

    @Override
    public int getActualProgressForDownloadable(Downloadable downloadable) {
        return binder.getActualProgress(downloadable);
    }

    @Override
    public boolean isDownloadablePaused() {
        return binder.isPaused();
    }

    @Override
    public boolean hasFreeSpace(long size) {
        // Free bytes are available blocks times block size on the data partition, and the check is
        // strict: 1000 blocks of 4096 bytes give 4,096,000, so a request for exactly 4,096,000
        // returns false.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        return (availableBlocks * blockSize) > size;
    }

    @Override
    public void startDownload() {
        binder.start();
    }

    @Override
    public Downloadable getLastDownloadable() {
        // Returns the head of the binder's queue without removing it.
        return binder.getQueue().peek();
    }

    /**
     * Non-static inner class used by isDownloaded and loadFile to describe a bare URL to the
     * binder and FileDownloader; it always reports true from neededForSizeCalculation.
     */
    private class UrlDownloadable extends SimpleUrlDownloadable {

        public UrlDownloadable(String url) {
            super(url);
        }

        public UrlDownloadable(String url, long size) {
            super(url, size);
        }

        @Override
        public boolean neededForSizeCalculation() {
            return true;
        }
    }
}
