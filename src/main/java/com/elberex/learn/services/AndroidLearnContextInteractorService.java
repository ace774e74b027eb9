/*
 * Gives learn screens one object for training downloads, device checks, storage and screenshots.
 * Queued training downloads go to a shared download service binder, while one-off PDF fetches use
 * this class's own file downloader. When no binder was injected, it is fetched lazily from the
 * application assembly, and that first fetch also attaches a notification handler and a progress
 * relay. The relay forwards binder events to the single registered screen listener, drops them
 * while none is registered, and thins progress updates by time. Screenshot saving, free-space
 * checks and file deletion work directly on app storage without the binder.
 */
package com.elberex.learn.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.elberex.core.app.BaseApp;
import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.beans.downloadable.TrainingDownloadable;
import com.elberex.core.services.DownloadProgressListener;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.utils.FileUtils;
import com.elberex.downloadable.AndroidSimpleFilesDirNamingRule;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.Progress;
import com.elberex.downloadable.ProgressListener;
import com.elberex.downloadable.download.DownloadLifecycleController;
import com.elberex.downloadable.download.FileDownloader;
import com.elberex.learn.data.beans.downloadable.PdfDownloadable;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.android.module.interactor.ContextInteractorService;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

/**
 * Bridges learn screens to Android services: the download service binder, file storage,
 * screenshots and a one-off PDF downloader. The binder may be null at construction; every
 * binder-using method fetches it from the app assembly first and attaches
 * the progress listener then.
 */
public class AndroidLearnContextInteractorService extends ContextInteractorService implements LearnContextInteractorService {

    /**
     * Null until injected or first fetched. Every binder-using method fills it from the app
     * assembly before use, and addDownloadServiceListener must run only after it is set.
     */
    private DownloadServiceBinder binder;
    /**
     * Single slot: registering a second listener replaces the first, and an unregister call clears
     * it only when it holds the listener passed in.
     */
    private DownloadProgressListener progressListener;
    private final NetworkStateProvider networkStateProvider;
    private AudioManager audioManager;

    /**
     * Used only by getFileFromStorageOrDownload, apart from the binder's queue and its listeners.
     */
    private final FileDownloader pdfDownloader;
    @Inject
    public AndroidLearnContextInteractorService(@AppContext Context context, OkHttpClient okHttpClient, final DownloadServiceBinder binder, final NetworkStateProvider networkStateProvider) {
        super(context);
        this.binder = binder;
        this.networkStateProvider = networkStateProvider;

        // The relay is attached here only when a binder was injected. Otherwise the first
        // binder-using method attaches it right after fetching one, so it is attached when the
        // field is first filled.
        if(this.binder!=null) {
            addDownloadServiceListener();
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        pdfDownloader = new FileDownloader(
            okHttpClient,
            new AndroidSimpleFilesDirNamingRule(context),
            new DownloadLifecycleController.AlwaysActual()
        );
    }

    @Override
    public boolean isTrainingLoaded(final TrainingDownloadable trainingDownloadable) {
        if(binder==null){
            binder = BaseApp.getApplication().getAssembly().getInstance(DownloadServiceBinder.class);
            addDownloadServiceListener();
        }
        return binder.isDownloaded(trainingDownloadable);
    }

    @Override
    public void downloadTraining(TrainingDownloadable trainingDownloadable) {
        if(binder==null){
            binder = BaseApp.getApplication().getAssembly().getInstance(DownloadServiceBinder.class);
            addDownloadServiceListener();
        }
        // The status picks the action: PAUSED resumes the binder, NONE enqueues the item, and any
        // other status leaves the binder untouched.
        DownloadStatus status = binder.getStatus(trainingDownloadable);
        if (status.equals(DownloadStatus.PAUSED)) {
            binder.start();
        } else if (status.equals(DownloadStatus.NONE)) {
            binder.addDownloadable(trainingDownloadable);
            // Start only when this item is the queue's sole entry. With a longer queue no start
            // call is made here; for example, a size of 3 after adding skips start().
            if (binder.getQueue().size() == 1) {
                binder.start();
            }
        }
    }

    @Override
    public void saveScreenshot(final Object bitmap) {
        if (bitmap instanceof Bitmap) {
            Bitmap image = (Bitmap) bitmap;
            // mkdir creates only the last folder level and its result is ignored. If the folder
            // cannot be made, opening the stream below throws and lands in the catch.
            String path = FileUtils.getExternalApplicationFolder(getContext()) + "/.screenshots/";
            new File(path).mkdir();
            // Names follow the pattern yyyyMMdd HH-mm-ss plus .jpg, so they sort by capture time.
            File f = new File(path, new SimpleDateFormat("yyyyMMdd HH-mm-ss").format(new Date()) + ".jpg");
            try {
                OutputStream outStream = new FileOutputStream(f);
                // JPEG at quality 85 of 100. The stream is flushed and closed before insertImage
                // so the gallery copy reads the complete file.
                image.compress(Bitmap.CompressFormat.JPEG, 85, outStream);
                outStream.flush();
                outStream.close();
                MediaStore.Images.Media.insertImage(getContext().getContentResolver(), f.getAbsolutePath(), f.getName(), f.getName());
                // The bitmap is recycled only after both writes succeed. On failure it is left
                // alone and any partly written file is deleted, so no truncated JPEG remains.
                image.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                if (f.exists()) {
                    f.delete();
                }
            }
        }
    }

    @Override
    public void registerDownloadProgressListener(final DownloadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void cancelDownload(TrainingDownloadable trainingDownloadable) {
        if(binder==null){
            binder = BaseApp.getApplication().getAssembly().getInstance(DownloadServiceBinder.class);
            addDownloadServiceListener();
        }
        // The binder is paused as a whole; the given item is not passed, so this stops whatever
        // the binder is downloading.
        binder.pause();
    }

    @Override
    public void unregisterDownloadProgressListener(final DownloadProgressListener progressListener) {
        if (this.progressListener == progressListener) this.progressListener = null;
    }

    @Override
    public DownloadStatus getDownloadStatus(Downloadable downloadable) {
        if(binder==null){
            binder = BaseApp.getApplication().getAssembly().getInstance(DownloadServiceBinder.class);
            addDownloadServiceListener();
        }
        return binder.getStatus(downloadable);
    }

    @Override
    public int getActualProgressForDownloadable(final Downloadable downloadable) {
        if(binder==null){
            binder = BaseApp.getApplication().getAssembly().getInstance(DownloadServiceBinder.class);
            addDownloadServiceListener();
        }
        return binder.getActualProgress(downloadable);
    }

    @Override
    public boolean hasFreeSpace(final long fileSize) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Both factors are cast to long before multiplying so the product cannot overflow int. For
        // example, 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000, beyond int
        // range. Equal sizes count as not enough space.
        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        return bytesAvailable > fileSize;
    }

    @Override
    public void deleteFile(final String fileName) {
        // Only the text after the last slash is kept, because Context.deleteFile takes a bare name
        // in the app's private files directory. For example, /a/b/c.zip deletes c.zip, and a name
        // with no slash is used whole because lastIndexOf returns -1.
        getContext().deleteFile(fileName.substring(fileName.lastIndexOf("/") + 1));
    }

    @Override
    public boolean isFileExistAndFull(final String fullFilePath, final long expectedSize) {
        return FileUtils.isFileExistAndFull(getContext(), fullFilePath, expectedSize);
    }

    @Override
    public TrainingDownloadable getDownloadableFromQueue(final int index) {

        if(binder==null){
            binder = BaseApp.getApplication().getAssembly().getInstance(DownloadServiceBinder.class);
            addDownloadServiceListener();
        }

        return binder.getDownloadableFromQueue(index, TrainingDownloadable.class);
    }

    @Override
    public boolean isOldDevice() {
        // API level 15 or lower counts as old.
        return Build.VERSION.SDK_INT <= 15;
    }

    @Override
    public boolean isOreoDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    @Override
    public Single<File> getFileFromStorageOrDownload(ApiFile apiFile) {

        PdfDownloadable downloadable = new PdfDownloadable(apiFile);
        // downloadOne emits Progress values, which collect ignores. On completion it emits the
        // File at the downloader's path for this item, so the Single succeeds only once the stream
        // completes and fails with the stream's error. The work is subscribed on the io scheduler.
        return pdfDownloader
            .downloadOne(downloadable)
            .collect(
                () -> new File(pdfDownloader.getFilePath(downloadable)),
                (File f, Progress p) ->{}
            )
            .subscribeOn(Schedulers.io());
    }

    @Override
    public void removeTraining(final TrainingDownloadable trainingDownloadable) {
        if(binder==null){
            binder = BaseApp.getApplication().getAssembly().getInstance(DownloadServiceBinder.class);
            addDownloadServiceListener();
        }
        binder.remove(trainingDownloadable);
    }

    @Override
    public boolean isOnline() {
        return this.networkStateProvider.isConnected();
    }

    /**
     * Time of the last forwarded progress event, shared across all downloads, so updates for
     * different items throttle each other.
     */
    private long lastDownloadUpdate;
    /**
     * Registers a learn notification handler and a progress relay on the current binder, which
     * must be non-null. Each call adds a new pair, and callers run it only when the binder field
     * is first filled.
     */
    private void addDownloadServiceListener(){
        binder.addNotificationHandler(new LearnNotificationHandler(getContext()));
        binder.addProgressListener(new ProgressListener() {

            @Override
            public void onStart(final Downloadable downloadable) {
                if(progressListener==null){
                    return;
                }
                progressListener.onStart(downloadable);
            }

            @Override
            public void onComplete(final Downloadable downloadable) {
                if (progressListener == null) {
                    return;
                }
                progressListener.onComplete(downloadable);
            }

            @Override
            public void onStop(final Downloadable downloadable) {
                if(progressListener==null){
                    return;
                }
                progressListener.onStop(downloadable);
            }

            @Override
            public void onProgress(final Downloadable downloadable, final int progress) {
                if(progressListener==null){
                    return;
                }
                // Forward progress at most once every 30 ms
                if (System.currentTimeMillis() > lastDownloadUpdate + 30) {
                    lastDownloadUpdate = System.currentTimeMillis();
                    progressListener.onProgress(downloadable, progress);
                }
            }

            @Override
            public void onRemove(final Downloadable downloadable) {
                if(progressListener==null){
                    return;
                }
                progressListener.onRemove(downloadable);
            }

            @Override
            public void onError(final Downloadable downloadable, final Throwable throwable) {
                // Errors are printed even when no listener is registered; the other events are
                // dropped silently in that case.
                throwable.printStackTrace();
                if (progressListener == null){
                    return;
                }
                progressListener.onError(downloadable, throwable);
            }

        });
    }
}
