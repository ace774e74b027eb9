/*
 * Connects download engine events and user taps for one current training to a view and a status
 * callback. After start() registers it with the context interactor, each event for the current
 * training becomes a LearnDownloadState, a size and a progress for the view. setDownloadStatus is
 * the shared refresh path: it merges the SD and HD statuses, notifies the callback and repaints
 * the view, and most handlers and actions end by calling it. onDownloadClick drives the user flow
 * from the merged status, choosing remove, cancel, resume or a new download behind network,
 * free-space and confirmation checks. setCurrentDownloadTraining must be called before events or
 * clicks have any effect.
 */
package com.elberex.learn.services

import com.elberex.core.app.BaseApp
import com.elberex.core.data.beans.downloadable.TrainingDownloadable
import com.elberex.core.data.db.tables.training.Training
import com.elberex.core.services.DownloadProgressListener
import com.elberex.downloadable.DownloadStatus
import com.elberex.downloadable.Downloadable
import com.elberex.learn.data.db.providers.training.MaterialProvider
import com.elberex.learn.data.db.providers.training.SectionProvider
import com.elberex.learn.data.db.providers.training.TrainingProvider
import com.elberex.learn.screens.sections.DownloadState

/**
 * Holds at most one current training; every event handler returns early while none is set.
 */
class LearnDownloadMiddleware(private val view: LearnDownloadStateListener, private val callback: LearnDownloadListener) :
    DownloadProgressListener {

    private var training: Training? = null
    private var internalDownloadState: DownloadState? = null
    /**
     * Built on first read and then kept. The HD and SD sizes come from the training set at that
     * moment, and fall back to 0 when the training or its downloadable is null.
     */
    private val downloadState: DownloadState
        get() {
            if (null == internalDownloadState) {
                internalDownloadState = DownloadState(training?.hdDownloadable?.size ?: 0L, training?.sdDownloadable?.size ?: 0L)
            }
            return internalDownloadState!!
        }

    private val mixPanelService = BaseApp.getApplication().getAssembly().getInstance(LearnMixPanelService::class.java)
    private val trainingProvider = BaseApp.getApplication().assembly.getInstance(TrainingProvider::class.java)
    private val materialProvider = BaseApp.getApplication().assembly.getInstance(MaterialProvider::class.java)
    private val sectionProvider = BaseApp.getApplication().assembly.getInstance(SectionProvider::class.java)
    private val contextInteractor = BaseApp.getApplication().assembly.getInstance(LearnContextInteractorService::class.java)


    /**
     * Must run before any download events reach this object; pair it with stop() so the listener
     * does not stay registered with the interactor.
     */
    fun start() {
        contextInteractor.registerDownloadProgressListener(this)
    }

    fun stop() {
        contextInteractor.unregisterDownloadProgressListener(this)
    }

    /**
     * Replaces the current training, then repaints the view and notifies the callback from the
     * statuses the interactor already holds.
     */
    fun setCurrentDownloadTraining(training: Training) {
        this.training = training
        setDownloadStatus(training)
    }

    /**
     * A started download is still shown as Available with the SD size; onProgress supplies the
     * progress values that follow.
     */
    override fun onStart(downloadable: Downloadable) {
        if (null == training) {
            return
        }
        if (!isCurrentDownload(downloadable)) {
            return
        }
        view.setDownloadStatus(LearnDownloadState.Available, downloadState.sizeSd)
    }

    override fun onComplete(downloadable: Downloadable) {
        if (null == training) {
            return
        }
        if (!isCurrentDownload(downloadable)) {
            return
        }
        downloadable as TrainingDownloadable

        // The shared refresh runs first, and then the view state is overwritten. The final state
        // follows the finished item's hd flag rather than the merged status.
        setDownloadStatus(training!!)

        val trainingHasVideo = isAvailableTrainingVideo(training!!.id)
        val state = if (downloadable.hd) LearnDownloadState.DownloadedHd else LearnDownloadState.DownloadedSd
        val size = if (downloadable.hd) downloadState.sizeHd else downloadState.sizeSd
        view.setDownloadStatus(state, size, 0, trainingHasVideo)
        mixPanelService.sendCourseDownloaded(downloadable.getSize().toDouble(), "Successful")

    }

    override fun onStop(downloadable: Downloadable) {
        if (null == training) {
            return
        }
        if (!isCurrentDownload(downloadable)) {
            return
        }
        // Paused with the SD size is shown first; the refresh may then replace it with the merged
        // status and its stored progress.
        view.setDownloadStatus(LearnDownloadState.Paused, downloadState.sizeSd)
        setDownloadStatus(training!!)
    }

    override fun onProgress(downloadable: Downloadable, progress: Int) {
        if (null == training) {
            return
        }
        if (!isCurrentDownload(downloadable)) {
            return
        }
        downloadable as TrainingDownloadable
        // Values outside 0..100 count as completion. For example, -1 or 101 goes through
        // onComplete, while 100 still shows Progress at 100.
        if (progress in 0..100) {
            val state = LearnDownloadState.Progress
            val size = if (downloadable.hd) downloadState.sizeHd else downloadState.sizeSd
            view.setDownloadStatus(state, size, progress)
        } else {
            onComplete(downloadable)
        }
    }

    /**
     * Runs for any removed downloadable once a training is set. It logs the cancel event with that
     * item's size, resets the view to Available, and then refreshes.
     */
    override fun onRemove(downloadable: Downloadable) {
        if (null == training) {
            return
        }
        mixPanelService.sendCourseDownloaded(downloadable.getSize().toDouble(), "Download canceled")
        view.setDownloadStatus(LearnDownloadState.Available, downloadState.sizeSd)
        setDownloadStatus(training!!)
    }

    override fun onError(downloadable: Downloadable, throwable: Throwable?) {
        if (null == training) {
            return
        }
        if (!isCurrentDownload(downloadable)) {
            return
        }
        val size = downloadable.getSize()
        // A null throwable or a null message is logged as an empty string.
        val message = throwable?.message ?: ""

        mixPanelService.sendCourseDownloaded(size.toDouble(), message)
        // Paused is shown without a size here; the refresh that follows supplies size and progress
        // when the merged status is PAUSED or DOWNLOADING.
        view.setDownloadStatus(LearnDownloadState.Paused)
        setDownloadStatus(training!!)
    }

    /**
     * The id must match the current training and the item must be a TrainingDownloadable; the
     * casts in onComplete and onProgress rely on this.
     */
    private fun isCurrentDownload(downloadable: Downloadable): Boolean {
        val matchingIds = downloadable.getId() == training?.id
        val isValidDownloadable = downloadable is TrainingDownloadable
        return matchingIds && isValidDownloadable
    }

    /**
     * Returns false for a training the provider does not hold. Otherwise it returns true if any
     * material of any section has a non-null video, though the loops still visit every material.
     */
    fun isAvailableTrainingVideo(id: Int): Boolean {
        if (!trainingProvider.hasTraining(id)) {
            return false
        }

        var hasVideo = false

        for (section in sectionProvider.getSectionsByTrainingId(id)) {
            for (material in materialProvider.getMaterialsBySectionId(section.id)) {
                if (material.video != null) {
                    hasVideo = true
                }
            }
        }
        return hasVideo
    }

    private fun setDownloadStatus(training: Training) {
        // HD counts as offered only when its downloadable exists and lists at least one video
        // content item.
        val hasHd = (training.hdDownloadable?.videoContent?.size ?: 0) > 0

        // The precedence reads as (hasHd && isDownloadedHd) || isDownloadingHd, so a queued HD
        // item marks HD even before any content is downloaded.
        downloadState.isHd = hasHd && isDownloadedHd(training) || isDownloadingHd(training)

        // The HD size is used only while the queued item is HD; in every other case, including an
        // empty queue, the SD size is used.
        val trainingDownloadState =
            if (isDownloadingHd(training)) downloadState.sizeHd else downloadState.sizeSd

        val downloadStatus = getDownloadStatus(training)

        // The callback receives the merged status before the view is repainted.
        callback.onDownloadStateChanged(training, downloadStatus)
        when (downloadStatus) {

            DownloadStatus.NONE -> view.setDownloadStatus(LearnDownloadState.Available, downloadState.sizeSd)
            DownloadStatus.IN_QUEUE -> view.setDownloadStatus(LearnDownloadState.InQueue, trainingDownloadState)
            DownloadStatus.PAUSED -> view.setDownloadStatus(
                LearnDownloadState.Paused,
                trainingDownloadState,
                progress = getActualProgressForDownloadable(training)
            )
            DownloadStatus.DOWNLOADING -> view.setDownloadStatus(
                LearnDownloadState.Progress,
                trainingDownloadState,
                progress = getActualProgressForDownloadable(training)
            )
            DownloadStatus.DOWNLOADED -> {
                // HD is shown only when HD content exists, HD is downloaded and SD is not; with
                // both downloaded, the SD state is shown.
                if (hasHd && isDownloadedHd(training)) {
                    view.setDownloadStatus(
                        LearnDownloadState.DownloadedHd,
                        downloadState.sizeHd,
                        0,
                        isAvailableTrainingVideo(training.id)
                    )
                } else {
                    view.setDownloadStatus(
                        LearnDownloadState.DownloadedSd,
                        downloadState.sizeSd,
                        0,
                        isAvailableTrainingVideo(training.id)
                    )
                }
            }
            else -> {
            }
        }
    }

    // The SD status wins unless nothing is known about the SD download.
    private fun getDownloadStatus(training: Training): DownloadStatus {
        val sdDownloadStatus = contextInteractor.getDownloadStatus(training.sdDownloadable)
        val hdDownloadStatus = contextInteractor.getDownloadStatus(training.hdDownloadable)

        return if (sdDownloadStatus == DownloadStatus.NONE) {
            hdDownloadStatus
        } else {
            sdDownloadStatus
        }
    }

    /**
     * Reads the progress of the HD downloadable only while an HD item is queued for this training,
     * and otherwise of the SD one.
     */
    private fun getActualProgressForDownloadable(training: Training): Int {
        val downloadable =
            if (isDownloadingHd(training)) training.hdDownloadable else training.sdDownloadable
        return contextInteractor.getActualProgressForDownloadable(downloadable)
    }

    private fun isDownloadingHd(training: Training) =
        contextInteractor.getDownloadableFromQueue(training.id)?.hd ?: false

    /**
     * True only when HD is DOWNLOADED and SD is not, so with both downloaded this returns false.
     */
    fun isDownloadedHd(it: Training) =
        contextInteractor.getDownloadStatus(it.hdDownloadable) == DownloadStatus.DOWNLOADED &&
            contextInteractor.getDownloadStatus(it.sdDownloadable) != DownloadStatus.DOWNLOADED


    /**
     * The byte count needed is the part of the full size not yet downloaded, so at progress 0
     * the check asks for the full size.
     */
    private fun hasFreeSpace(training: Training, hd: Boolean): Boolean {
        // Progress comes from whichever side is queued, not from the hd argument. For example,
        // hdSize 200 at progress 25 asks for 200 * 75 / 100 = 150.
        val progress = getActualProgressForDownloadable(training).toFloat()
        val maxSize = if (hd) training.hdSize else training.sdSize
        return contextInteractor.hasFreeSpace((maxSize * (100f - progress) / 100f).toLong())
    }

    private fun downloadTraining(training: Training, hd: Boolean) {
        if (!hasFreeSpace(training, hd)) {
            view.showNoFreeSpaceToast()
            return
        }
        // The size text always uses the SD kilobyte value, whichever quality is requested.
        view.setDownloadSizeText(downloadState.sizeSdKb)
        contextInteractor.downloadTraining(if (hd) training.hdDownloadable else training.sdDownloadable)
        setDownloadStatus(training)
    }

    private fun checkNetworkBeforeContinueDownloading(training: Training) {
        if (contextInteractor.isOnline()) {
            // This checks the full size of the queued side; after the dialog, downloadTraining
            // checks again against only the remaining part.
            if (contextInteractor.hasFreeSpace(training.getDownloadable(isDownloadingHd(training)).getSize())) {
                val id = training.id
                // Once the dialog confirms, the same quality as the queued item is resumed.
                view.downloadDialog(id) { downloadTraining(training, isDownloadingHd(training)) }
            } else {
                view.showNoFreeSpaceToast()
            }
        } else {
            view.showNoNetworkToast()
        }
    }

    /**
     * DOWNLOADED, DOWNLOADING and IN_QUEUE set cancelEvent, which skips the second stage. In that
     * stage NONE starts a new download and PAUSED resumes, and both happen only when online.
     */
    fun onDownloadClick() {
        val training = this.training ?: return
        var cancelEvent = false
        val downloadStatus = getDownloadStatus(training)

        when (downloadStatus) {
            DownloadStatus.DOWNLOADED -> {
                // Removal waits for the dialog: the refresh inside the lambda runs after removal,
                // while the refresh below runs immediately.
                view.removeTrainingDialog {
                    contextInteractor.removeTraining(
                        training.getDownloadable(isDownloadedHd(training))
                    )
                    setDownloadStatus(training)
                }
                setDownloadStatus(training)
                cancelEvent = true

            }
            DownloadStatus.DOWNLOADING -> {
                // Cancels at once, without a dialog, on whichever side is queued.
                contextInteractor.cancelDownload(training.getDownloadable(isDownloadingHd(training)))
                setDownloadStatus(training)
                cancelEvent = true

            }
            DownloadStatus.IN_QUEUE -> {
                view.downloadCancelDialog(training.id, training.name) {
                    val downloadableFromQueue = contextInteractor.getDownloadableFromQueue(training.id)
                    // Removes whatever the queue holds for this id, then forces Available on the
                    // view before the refresh.
                    contextInteractor.removeTraining(downloadableFromQueue)
                    view.setDownloadStatus(LearnDownloadState.Available, downloadState.sizeSd)
                    setDownloadStatus(training)
                }
                cancelEvent = true
            }
            else -> Unit
        }
        if (!cancelEvent) {
            // Connectivity is checked here and again inside each helper.
            if (contextInteractor.isOnline()) {
                when (downloadStatus) {
                    DownloadStatus.NONE -> checkNetworkBeforeDownloading(training)
                    DownloadStatus.PAUSED -> checkNetworkBeforeContinueDownloading(training)
                    else -> Unit
                }
            } else view.showNoNetworkToast()
        }
    }

    private fun checkNetworkBeforeDownloading(training: Training) {
        if (contextInteractor.isOnline()) {
            val trainingId = training.id
            // The quality choice or the download starts only after the download dialog calls back.
            view.downloadDialog(trainingId) { askQualityOrDownloadTraining(training) }
        } else view.showNoNetworkToast()
    }


    private fun askQualityOrDownloadTraining(training: Training) {

        val sdSize = training.sdSize
        val hdSize = training.hdSize
        // The SD downloadable is read without null checks, while the HD one may be absent.
        val sdAvailable = training.sdDownloadable.videoContent.size > 0
        val hdAvailable = (training.hdDownloadable?.videoContent?.size ?: 0) > 0

        // For example, sdSize 100 and hdSize 300 with both contents present show the chooser, and
        // with HD content missing SD is downloaded. With neither usable, SD is still tried and the
        // free-space check in downloadTraining decides.
        when {
            sdAvailable && sdSize > 0 && hdSize > 0 && hdAvailable -> {
                view.showQualityChooseDialog(sdSize, hdSize) { hd -> downloadTraining(training, hd) }
            }
            hdAvailable && hdSize > 0 -> downloadTraining(training, true)
            sdAvailable && sdSize > 0 -> downloadTraining(training, false)
            else -> downloadTraining(training, false)
        }
    }

}
