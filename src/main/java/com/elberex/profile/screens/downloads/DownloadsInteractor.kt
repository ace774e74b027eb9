/*
 * Exposes the profile downloads screen's training downloads and forwards download commands to the
 * profile context service. getTrainingDownloads builds the list and fills two id-keyed caches, one
 * for SD and one for HD downloadables. Every id-based method reads those caches, so until that
 * Single has been subscribed they find nothing: commands do nothing, sizes are 0 and statuses are
 * NONE. The caches are only ever added to or overwritten, never cleared.
 */
package com.elberex.profile.screens.downloads

import com.elberex.core.data.beans.downloadable.TrainingDownloadable
import com.elberex.core.data.db.tables.training.Training
import com.elberex.core.services.DownloadProgressListener
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.downloadable.DownloadStatus
import com.elberex.downloadable.Downloadable
import com.elberex.learn.data.db.providers.training.TrainingProvider
import com.elberex.profile.utils.IProfileInteractorContextService
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import java.util.HashMap

import javax.inject.Inject

class DownloadsInteractor @Inject constructor(
        private val contextInteractor: IProfileInteractorContextService,
        manager: ConfigurationManager,
        private val trainingProvider: TrainingProvider
) : Interactor() {

    /**
     * SD downloadables from the last listing, keyed by downloadable id. Only entries with a size
     * above zero are stored.
     */
    private val cachedDownloadableSd: MutableMap<Int, TrainingDownloadable> = HashMap()
    /**
     * HD counterpart of the SD cache, filled by the same rule.
     */
    private val cachedDownloadableHd: MutableMap<Int, TrainingDownloadable> = HashMap()

    /**
     * Set once in init. When it is false, getTrainingDownloads emits an empty list and both caches
     * stay empty.
     */
    private var isLearnModuleEnabled: Boolean = false

    init {
        // Every module is checked, so if more than one has the "trainings" key, the last one
        // decides. If none has it, the flag stays false.
        manager.modules.forEach { if (it.key == "trainings") isLearnModuleEnabled = it.isAvailable }
    }

    fun isDownloadablePaused(): Boolean {
        return contextInteractor.downloadIsPaused()
    }

    fun isOnline(): Boolean {
        return contextInteractor.isOnline
    }

    /**
     * Runs synchronously on whatever thread subscribes to it. A training that has both SD and HD
     * content appears once in the list, but both of its downloadables are cached.
     */
    fun getTrainingDownloads(): Single<List<Training>> = Single.create { emitter ->
        val downloads : MutableList<Training> = mutableListOf()
        if (isLearnModuleEnabled) {
            trainingProvider.downloadsList.forEach {
                var isAdded = false

                it.sdDownloadable?.let { downloadable ->
                    val size = downloadable.size
                    // Zero-size downloadables are left out of the list and the cache, so a
                    // training with no positive size never appears.
                    if (size > 0) {
                        downloads.add(it)
                        isAdded = true
                        cachedDownloadableSd[downloadable.id] = downloadable
                    }
                }

                it.hdDownloadable?.let { downloadable ->
                    val size = downloadable.size
                    if (size > 0) {
                        // Skips the add when SD has already added this training, which prevents a
                        // duplicate entry.
                        if (!isAdded) downloads.add(it)
                        cachedDownloadableHd[downloadable.id] = downloadable
                    }
                }
            }
        }

        emitter.onSuccess(downloads)
    }

    fun getCurrentDownloading(): Downloadable? {
        return contextInteractor.lastDownloadable
    }

    fun downloadTraining(id: Int, hd: Boolean) {
        val downloadable = getTrainingDownloadFromCache(id, hd) ?: return
        contextInteractor.downloadTraining(downloadable)
    }

    fun cancelDownloading(id: Int, hd: Boolean) {
        val downloadable = getTrainingDownloadFromCache(id, hd) ?: return
        contextInteractor.cancelDownloading(downloadable)
    }

    fun pauseDownloading() {
        contextInteractor.pauseDownloading()
    }

    fun unregisterDownloadsListener(listener: DownloadProgressListener) {
        contextInteractor.removeDownloadProgressListener(listener)
    }

    fun registerDownloadsListener(listener: DownloadProgressListener) {
        contextInteractor.addDownloadProgressListener(listener)
    }

    fun connectedMobile(): Boolean {
        return contextInteractor.isConnectedMobile
    }

    fun getActualProgressForDownloadable(downloadable: Downloadable): Int {
        return contextInteractor.getActualProgressForDownloadable(downloadable)
    }

    /**
     * Returns null when the id was not in the last listing or that quality had no positive size.
     */
    fun getTrainingDownloadFromCache(id: Int, hd: Boolean): Downloadable? {
        return if (hd) cachedDownloadableHd[id] else cachedDownloadableSd[id]
    }

    fun getTrainingDownloadableSize(id: Int, hd: Boolean): Long {
        // A missing downloadable counts as 0 bytes, and hasFreeSpace receives that 0.
        return getTrainingDownloadFromCache(id, hd)?.size ?: 0
    }

    /**
     * Checks SD first and falls back to HD only when SD reports NONE. Example: SD NONE and HD
     * DOWNLOADING gives DOWNLOADING. SD DOWNLOADED returns at once without looking at HD.
     */
    fun getDownloadStatus(id: Int): DownloadStatus {
        val downloadableSd = getTrainingDownloadFromCache(id, false)

        val newStatus = if (downloadableSd != null) {
            contextInteractor.getDownloadStatus(downloadableSd)
        } else {
            DownloadStatus.NONE
        }

        return if (newStatus == DownloadStatus.NONE) {
            val downloadableHd = getTrainingDownloadFromCache(id, true)

            if (downloadableHd != null) {
                contextInteractor.getDownloadStatus(downloadableHd)
            } else {
                DownloadStatus.NONE
            }
        } else {
            newStatus
        }
    }

    fun isDownloadedHd(id: Int): Boolean {
        val downloadableHd = getTrainingDownloadFromCache(id, true)
        val downloadableSd = getTrainingDownloadFromCache(id, false)

        // True only when HD is downloaded and SD is not. A training with both qualities downloaded
        // therefore counts as SD.
        return downloadableHd != null && contextInteractor.getDownloadStatus(downloadableHd) == DownloadStatus.DOWNLOADED &&
                contextInteractor.getDownloadStatus(downloadableSd) != DownloadStatus.DOWNLOADED
    }

    /**
     * Reads the download queue instead of the caches, so it reflects the quality actually queued
     * for this id.
     */
    fun isTrainingDownloadingHd(id: Int): Boolean {
        val trainingDownload = contextInteractor.getDownloadableFromQueue(
                id,
                TrainingDownloadable::class.java
        )

        return trainingDownload != null && trainingDownload.hd
    }

    fun startDownloading() {
        contextInteractor.startDownloading()
    }

    fun updateTrainingDownload(original: Training?) {
        // A null training is silently ignored.
        original?.let {
            trainingProvider.updateDownloadStatus(it)
        }
    }

    fun hasFreeSpace(id: Int, hd: Boolean): Boolean {
        return contextInteractor.hasFreeSpace(
                getTrainingDownloadableSize(id = id, hd = hd)
        )
    }
}
