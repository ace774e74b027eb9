/*
 * Gives profile screens Android-side services: network state, download-queue control through a
 * DownloadServiceBinder, one-off file downloads through its own FileDownloader, avatar encoding,
 * free-space checks and a menu-update broadcast. The constructor registers one ProgressListener on
 * the binder, which fans every download event out to the listeners in progressListeners and
 * throttles progress events. Screens add and remove their own DownloadProgressListener objects and
 * receive those events while registered. Queue operations delegate to the binder, while loadFile
 * bypasses the queue and downloads straight to a file.
 */
package com.elberex.profile.services;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;

import com.elberex.core.services.DownloadProgressListener;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.view.image.BitmapUtils;
import com.elberex.downloadable.AndroidSimpleFilesDirNamingRule;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.ProgressListener;
import com.elberex.downloadable.SimpleUrlDownloadable;
import com.elberex.downloadable.download.DownloadLifecycleController;
import com.elberex.downloadable.download.FileDownloader;
import com.elberex.downloadable.Progress;
import com.elberex.profile.R;
import com.elberex.profile.utils.IProfileInteractorContextService;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.android.module.interactor.ContextInteractorService;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

public class ProfileInteractorContextService extends ContextInteractorService implements IProfileInteractorContextService {

    // Minimum interval between progress updates sent to listeners
    private static final long TIME_TO_FIRE_PROGRESS_IN_DOWNLOAD_LISTENERS = 300;
    private final NetworkStateProvider networkStateProvider;
    /**
     * Each binder event is forwarded to these listeners in registration order. A listener added
     * twice receives each event twice, and one remove call drops only its first copy.
     */
    private final ArrayList<DownloadProgressListener> progressListeners;
    private final DownloadServiceBinder binder;
    final FileDownloader fileDownloader;

    @Inject
    public ProfileInteractorContextService(@AppContext Context context, DownloadServiceBinder binder, OkHttpClient client, NetworkStateProvider networkStateProvider) {
        super(context);
        this.networkStateProvider = networkStateProvider;
        // A separate downloader, used only by loadFile, with the AlwaysActual lifecycle
        // controller; file names come from AndroidSimpleFilesDirNamingRule for this context.
        this.fileDownloader = new FileDownloader(client, new AndroidSimpleFilesDirNamingRule(context), new DownloadLifecycleController.AlwaysActual());

        progressListeners = new ArrayList<>();
        this.binder = binder;

        // This single binder listener is the only path by which download events reach
        // progressListeners.
        this.binder.addProgressListener(new ProgressListener() {

            // Time in milliseconds of the last forwarded progress event. It starts at 0, so the
            // first progress event always passes the throttle.
            private long mLastDownloadUpdate;

            @Override
            public void onStart(Downloadable downloadable) {
                for (DownloadProgressListener downloadProgressListener : progressListeners) {
                    downloadProgressListener.onStart(downloadable);
                }
            }

            @Override
            public void onComplete(Downloadable downloadable) {
                for (DownloadProgressListener downloadProgressListener : progressListeners) {
                    downloadProgressListener.onComplete(downloadable);
                }
            }

            @Override
            public void onStop(Downloadable downloadable) {
                for (DownloadProgressListener downloadProgressListener : progressListeners) {
                    downloadProgressListener.onStop(downloadable);
                }
            }

            @Override
            public void onProgress(Downloadable downloadable, int i) {
                // Progress is forwarded at most once per 300 ms window. Example: if the last
                // update was at 10,000 ms, calls at 10,200 and 10,300 are dropped, while one at
                // 10,301 passes and moves the mark. Dropped values are not replayed, and other
                // event types are never throttled.
                if (System.currentTimeMillis() > mLastDownloadUpdate + TIME_TO_FIRE_PROGRESS_IN_DOWNLOAD_LISTENERS) {
                    mLastDownloadUpdate = System.currentTimeMillis();
                    for (DownloadProgressListener downloadProgressListener : progressListeners) {
                        downloadProgressListener.onProgress(downloadable, i);
                    }
                }
            }

            @Override
            public void onRemove(Downloadable downloadable) {
                for (DownloadProgressListener downloadProgressListener : progressListeners) {
                    downloadProgressListener.onRemove(downloadable);
                }
            }

            @Override
            public void onError(Downloadable downloadable, Throwable throwable) {
                for (DownloadProgressListener downloadProgressListener : progressListeners) {
                    downloadProgressListener.onError(downloadable, throwable);
                }
                // Printed only after every listener has been told; the exception is not rethrown
                // to the binder.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public boolean isOnline() {
        return this.networkStateProvider.isConnected();
    }

    @Override
    public boolean isConnectedWifi() {
        return this.networkStateProvider.isConnectedWifi();
    }

    @Override
    public boolean isConnectedMobile() {
        return this.networkStateProvider.isConnectedMobile();
    }

    @Override
    public boolean isDownloaded(Downloadable downloadable) {
        return binder.isDownloaded(downloadable);
    }

    @Override
    public void downloadTraining(Downloadable downloadable) {
        // Only PAUSED and NONE trigger any work; every other status leaves the binder unchanged.
        DownloadStatus status = binder.getStatus(downloadable);
        if (status.equals(DownloadStatus.PAUSED)) {
            // A paused queue is resumed as a whole by start, not just for this item.
            binder.start();
        } else if (status.equals(DownloadStatus.NONE)) {
            // Example: if the queue was empty, its size becomes 1 and start runs; if two items
            // were already waiting, the size becomes 3 and start is not called.
            binder.addDownloadable(downloadable);
            //if have only one downloadable in queue, need start automatically otherwise do nothing.
            if (binder.getQueue().size() == 1) {
                binder.start();
            }
        }
    }

    @Override
    public void cancelDownloading(Downloadable downloadable) {
        binder.remove(downloadable);
    }

    @Override
    public void pauseDownloading() {
        binder.pause();
    }

    /**
     * Resolves with the absolute local path once the download completes.
     */
    @Override
    public Single<String> loadFile(String url) {
        // Nothing runs until subscription, and each subscriber triggers its own download of the
        // url. Progress values are ignored.
        return Single.create(emitter -> {
            final SimpleUrlDownloadable downloadable = new SimpleUrlDownloadable(url);
            fileDownloader.downloadOne(downloadable).subscribe(new Observer<Progress>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Progress progress) {
                }

                @Override
                public void onError(Throwable e) {
                    emitter.onError(e);
                }

                @Override
                public void onComplete() {
                    // The path comes from the same FileDownloader and the same downloadable object
                    // used for the download, so it names the file that was just written.
                    emitter.onSuccess(new File(fileDownloader.getFilePath(downloadable)).getAbsolutePath());
                }
            });
        });
    }

    @Override
    public void addDownloadProgressListener(DownloadProgressListener downloadProgressListener) {
        progressListeners.add(downloadProgressListener);
    }

    @Override
    public void removeDownloadProgressListener(DownloadProgressListener downloadProgressListener) {
        progressListeners.remove(downloadProgressListener);
    }

    @Override
    public DownloadStatus getDownloadStatus(Downloadable downloadable) {
        return binder.getStatus(downloadable);
    }

    @Override
    public boolean downloadIsPaused() {
        return binder.isPaused();
    }

    @Override
    public int getActualProgressForDownloadable(Downloadable downloadable) {
        return binder.getActualProgress(downloadable);
    }

    @Override
    public void updateNavigationDrawer() {
        // Sends an implicit broadcast with only an action set. Any receiver registered for that
        // action does the refresh; nothing is returned or awaited.
        Intent intent = new Intent("com.elberex.menu.update");
        getContext().sendBroadcast(intent);
    }

    @Override
    public <T extends Downloadable> T getDownloadableFromQueue(int index, Class<T> type) {
        return binder.getDownloadableFromQueue(index, type);
    }

    @Override
    public boolean isOldDevice() {
        // True on API level 15 and below, since ICE_CREAM_SANDWICH_MR1 is API 15.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    @Override
    public void startDownloading() {
        binder.start();
    }

    @Override
    public String convertImageToBase64(String avatarPath) {
        // Returns null for a null path, a missing file, or any failure during parsing, decoding or
        // compression.
        if (avatarPath == null) {
            return null;
        }
        try {
            // avatarPath must be an absolute file URI. A plain filesystem path makes File(URI)
            // throw, and the method then returns null.
            File image = new File(new URI(avatarPath));
            if (image.exists()) {
                // Decoded through BitmapUtils with 512 and 512, then re-encoded as JPEG at quality
                // 80, so the string holds re-compressed bytes rather than the file's original
                // bytes.
                Bitmap bitmap = BitmapUtils.decode(image.getAbsolutePath(), 512, 512);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] b = baos.toByteArray();
                // Base64.DEFAULT wraps lines at 76 characters and ends with a newline.
                String encodeImage = Base64.encodeToString(b, Base64.DEFAULT);
                // The pixels are no longer needed once encoded; the bitmap must not be used after
                // this call.
                bitmap.recycle();
                return encodeImage;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String[] getMenuItems() {
        return getContext().getResources().getStringArray(R.array.profile_menu_avatar_edit_items);
    }

    @Override
    public Downloadable getLastDownloadable() {
        // Reads the head of the binder's queue without removing it.
        return binder.getQueue().peek();
    }

    @Override
    public boolean hasFreeSpace(long space){
        // Measures the filesystem holding the app data directory, not external storage.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Both getters return int but are widened to long before multiplying, so the product
        // cannot overflow. The test is strict: 1,000 free blocks of 4,096 bytes give 4,096,000
        // bytes, so a request for exactly 4,096,000 returns false and one for 4,095,999 returns
        // true.
        return (availableBlocks * blockSize) > space;
    }
}
