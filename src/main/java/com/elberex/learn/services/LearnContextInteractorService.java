/*
 * Declares what learn screens need from the platform: training download control and status, queue
 * access, progress listener registration, storage and free-space checks, screenshot saving, device
 * version and network checks, and fetching a PDF file as a Single.
 */
package com.elberex.learn.services;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.beans.downloadable.TrainingDownloadable;
import com.elberex.core.services.DownloadProgressListener;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;

import io.reactivex.Single;

import java.io.File;

public interface LearnContextInteractorService {
    boolean isTrainingLoaded(TrainingDownloadable trainingDownloadable);

    /**
     * Takes Object so callers need no graphics type; the Android implementation ignores anything
     * that is not a Bitmap.
     */
    void saveScreenshot(Object bitmap);

    void registerDownloadProgressListener(DownloadProgressListener progressListener);

    void cancelDownload(TrainingDownloadable trainingDownloadable);

    void deleteFile(String localUrl);

    void unregisterDownloadProgressListener(DownloadProgressListener progressListener);

    DownloadStatus getDownloadStatus(Downloadable downloadable);

    int getActualProgressForDownloadable(Downloadable downloadable);

    /**
     * Size to test against free storage; the Android implementation returns true only when
     * strictly more bytes are available.
     */
    boolean hasFreeSpace(long approxZipSize);

    void downloadTraining(TrainingDownloadable item);

    boolean isFileExistAndFull(String fullFilePath, long expectedSize);

    TrainingDownloadable getDownloadableFromQueue(int i);

    boolean isOldDevice();

    boolean isOnline();

    boolean isOreoDevice();

    Single<File> getFileFromStorageOrDownload(ApiFile apiFile);

    void removeTraining(TrainingDownloadable trainingDownloadable);
}
