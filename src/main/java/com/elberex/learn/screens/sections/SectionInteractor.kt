/*
 * Backs a training's section screen: it records which documents were viewed, stores SCORM progress
 * and drives SD/HD downloads of the training. Download calls look up the training's SD or HD
 * downloadable from per-id caches and pass it to the context interactor. When the caller does not
 * name a variant, the download queue decides whether HD is used. Document views are saved to the
 * repository and then trigger a sync. SCORM data is only saved. isTrainingLoaded reads
 * fullTrainingWithStatistic, so it returns false until that property is assigned.
 */
package com.elberex.learn.screens.sections

import com.elberex.core.data.beans.downloadable.TrainingDownloadable
import com.elberex.core.data.db.tables.training.Training
import com.elberex.core.services.DownloadProgressListener
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.downloadable.DownloadStatus
import com.elberex.learn.data.beans.FullTrainingWithStatistic
import com.elberex.learn.data.db.providers.LearnIsNewProvider
import com.elberex.learn.data.db.tables.statistic.ScormStatistic
import com.elberex.learn.services.LearnContextInteractorService
import com.elberex.learn.services.LearnResourceManager
import com.elberex.learn.services.api.dto.training.ScormStatisticDto
import com.elberex.learn.services.repo.TrainingsRepository
import com.elberex.learn.services.sync.LearnSynchronizationService
import com.elberex.screens.types.base.interactor.Interactor
import com.google.gson.Gson

import javax.inject.Inject

class SectionInteractor @Inject constructor(
        private val learnIsNewProvider: LearnIsNewProvider,
        private val synchronizationService: LearnSynchronizationService,
        private val contextInteractor: LearnContextInteractorService,
        private val networkStateProvider: NetworkStateProvider,
        val repository: TrainingsRepository,
        private val resourceManager: LearnResourceManager,
        private val timeHandler: ElberexTimeHandler
) : Interactor() {
    /**
     * Keyed by training id and filled together with the HD map on the first lookup of an id;
     * entries are never removed, so they hold for the life of this interactor.
     */
    private val cachedDownloadableSD: MutableMap<Int, TrainingDownloadable> = LinkedHashMap()
    private val cachedDownloadableHD: MutableMap<Int, TrainingDownloadable> = LinkedHashMap()
    /**
     * Assigned from outside; only isTrainingLoaded reads it.
     */
    var fullTrainingWithStatistic: FullTrainingWithStatistic? = null
    private val gson : Gson = Gson()

    fun isNew(id: Int) {
    }

    /**
     * Sets viewed, then a view date if none is stored (date <= 0), for the chosen document. It
     * persists and syncs only when the changed flag is set afterwards, so a second view with both
     * already set writes nothing.
     */
    fun synchronizeDocs(id: Int, type: DocumentType) {
        val trainingStatistic = repository.getTrainingStatisticById(id)
        when (type) {
            DocumentType.pdf -> {
                if (!trainingStatistic.pdf.viewed) {
                    trainingStatistic.pdf.viewed = true
                    trainingStatistic.changed = true
                }
                // Runs even when viewed was already true, so a statistic marked viewed without a
                // date still gets one.
                if (trainingStatistic.pdf.viewDate <= 0 && trainingStatistic.pdf.viewed)
                {
                    trainingStatistic.pdf.viewDate = timeHandler.time
                    trainingStatistic.changed = true
                }
            }
            DocumentType.link -> {
                if (!trainingStatistic.link.viewed) {
                    trainingStatistic.link.viewed = true
                    trainingStatistic.changed = true
                }
                if (trainingStatistic.link.viewDate <= 0 && trainingStatistic.link.viewed){
                    trainingStatistic.link.viewDate = timeHandler.time
                    trainingStatistic.changed = true
                }
            }
            DocumentType.html -> {
                if (!trainingStatistic.html.viewed) {
                    trainingStatistic.html.viewed = true
                    trainingStatistic.changed = true
                }
                if (trainingStatistic.html.viewDate <= 0 && trainingStatistic.html.viewed){
                    trainingStatistic.html.viewDate = timeHandler.time
                    trainingStatistic.changed = true
                }
            }
        }
        // The flag is checked once after the branch, so any of the edits above leads to one save
        // followed by one sync.
        if (trainingStatistic.changed) {
            repository.addTrainingStatistic(trainingStatistic)
            synchronize()
        }
    }

    fun synchronize() {
        synchronizationService.sync(EmptyUpdateListener())
    }

    fun isTrainingExists(trainingId: Int): Boolean {
        return repository.isTrainingExists(trainingId)
    }

    fun updateStartTime(id: Int) {
        repository.updateStartTimeTrainingStatistic(id, timeHandler.time)
    }

    fun registerDownloadProgressListener(progressListener: DownloadProgressListener) {
        contextInteractor.registerDownloadProgressListener(progressListener)
    }

    fun unregisterDownloadProgressListener(mProgressListener: DownloadProgressListener) {
        contextInteractor.unregisterDownloadProgressListener(mProgressListener)
    }

    /**
     * The variant to cancel comes from the queue; a training absent from the queue resolves to its
     * SD downloadable.
     */
    fun cancelDownload(id: Int) {
        contextInteractor.cancelDownload(getTrainingDownloadableCached(id, isDownloadingHd(id)))
    }

    fun removeTraining(id: Int, hd: Boolean) {
        contextInteractor.removeTraining(getTrainingDownloadableCached(id, hd))
    }

    /**
     * Example for a paused download with size 1000 and progress 40: 1000 * 40 / 100 = 400 is
     * already loaded, so 600 must be free. Otherwise the full size is required. Throws if the
     * training cannot be found, because the downloadable is then null.
     */
    fun hasFreeSpace(trainingId: Int): Boolean {
        val downloadable = getTrainingDownloadableCached(trainingId, isDownloadingHd(trainingId))
        return if (getDownloadStatus(trainingId) === DownloadStatus.PAUSED) {
            // a paused download only needs room for the part not yet loaded
            val needToBeLoaded = (downloadable!!.size.toLong()
                    * getActualProgressForDownloadable(trainingId)
                    / 100)
            contextInteractor.hasFreeSpace(downloadable.size.toLong() - needToBeLoaded)
        } else contextInteractor.hasFreeSpace(downloadable!!.size.toLong())
    }

    fun getActualProgressForDownloadable(id: Int): Int {
        return contextInteractor.getActualProgressForDownloadable(getTrainingDownloadableCached(id, isDownloadingHd(id)))
    }

    /**
     * SD status wins unless it is NONE; only then is the HD status reported, so SD DOWNLOADED with
     * HD DOWNLOADING reports DOWNLOADED.
     */
    fun getDownloadStatus(id: Int): DownloadStatus {
        val statusSD = contextInteractor.getDownloadStatus(getTrainingDownloadableCached(id, false))
        val statusHD = contextInteractor.getDownloadStatus(getTrainingDownloadableCached(id, true))
        return if (statusSD != DownloadStatus.NONE) statusSD else statusHD
    }

    /**
     * On a cache miss both variants are cached at once from one repository read. If the training
     * is missing, nothing is cached, null is returned, and later calls query the repository again.
     */
    fun getTrainingDownloadableCached(id: Int, hd: Boolean): TrainingDownloadable? {
        var trainingDownloadable: TrainingDownloadable? = if (hd) cachedDownloadableHD[id] else cachedDownloadableSD[id]
        if (trainingDownloadable != null) return trainingDownloadable
        val training: Training? = repository.getTrainingById(id)
        if (training != null) {
            cachedDownloadableHD[id] = training.hdDownloadable
            cachedDownloadableSD[id] = training.sdDownloadable
        }
        trainingDownloadable = if (hd) cachedDownloadableHD[id] else cachedDownloadableSD[id]
        return trainingDownloadable
    }

    /**
     * Reports false when the training is not in the download queue.
     */
    fun isDownloadingHd(id: Int): Boolean {
        val downloadable = contextInteractor.getDownloadableFromQueue(id)
        return downloadable?.hd ?: false
    }

    /**
     * True only when HD is downloaded and SD is not; having both counts as SD.
     */
    fun isDownloadedHd(id: Int): Boolean {
        val downloadableHd = getTrainingDownloadableCached(id, true)
        val downloadableSd = getTrainingDownloadableCached(id, false)
        return contextInteractor.getDownloadStatus(downloadableHd) === DownloadStatus.DOWNLOADED && contextInteractor.getDownloadStatus(downloadableSd) !== DownloadStatus.DOWNLOADED
    }

    fun downloadTraining(id: Int, hd: Boolean) {
        contextInteractor.downloadTraining(getTrainingDownloadableCached(id, hd))
    }

    fun isOnline(): Boolean {
        return networkStateProvider.isConnected
    }

    /**
     * Converts the stored SD size to megabytes, or 0.0 when the training is unknown.
     */
    fun getTrainingSdSize(trainingId: Int): Double {
        val training = repository.getTrainingById(trainingId)
        return if (training != null) {
            (training.fullSize.sd / 1024 / 1024f).toDouble()
        } else 0.0
    }

    /**
     * Walks every section and its materials and stops at the first material with a video; a
     * training not in the repository gives false.
     */
    fun isAvailableTrainingVideo(id: Int): Boolean {
        if (repository.hasTraining(id)) {
            val sections = repository.getSectionsById(id)
            for (section in sections) {
                val materials = repository.getMaterialsBySectionId(section.id)
                for (material in materials) {
                    if (material.video != null) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * On an old device HD size is always 0.0. Otherwise bytes become megabytes, e.g. 52428800
     * gives 50.0.
     */
    fun getTrainingHdSize(trainingId: Int): Double {
        if (!contextInteractor.isOldDevice) {
            val training = repository.getTrainingById(trainingId)
            if (training != null) {
                return (training.fullSize.hd / 1024f / 1024f).toDouble()
            }
        }
        return 0.0
    }

    val lockedMaterialText: String
        get() = resourceManager.lockedMaterialText

    /**
     * trainingId is only checked for presence; the downloadables tested come from
     * fullTrainingWithStatistic, so that property must describe the same training.
     */
    fun isTrainingLoaded(trainingId: Int): Boolean {
        if (repository.hasTraining(trainingId) && fullTrainingWithStatistic != null) {
            return contextInteractor.isTrainingLoaded(fullTrainingWithStatistic!!.sdDownloadable)
                    || contextInteractor.isTrainingLoaded(fullTrainingWithStatistic!!.hdDownloadable)
        }
        return false
    }

    fun getScormStatistic(trainingId: Int): ScormStatistic {
        return repository.getScormStatistic(trainingId)
    }

    /**
     * Only the data field of the parsed JSON replaces the stored data. Malformed JSON makes Gson
     * throw before anything is saved. The record is marked changed and saved without starting a
     * sync.
     */
    fun updateScormStatistic(trainingId: Int, data: String) {
        val scormStatistic = getScormStatistic(trainingId)
        scormStatistic.data = gson.fromJson(data, ScormStatisticDto::class.java).data
        scormStatistic.changed = true
        repository.addScormStatistic(scormStatistic)
    }

    enum class DocumentType {
        pdf, link, html
    }
}
