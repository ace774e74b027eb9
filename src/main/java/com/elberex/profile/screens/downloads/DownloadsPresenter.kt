/*
 * Runs the profile downloads list, turns interactor data into TrainingForView rows and keeps them
 * current from download progress callbacks. showed loads the list off the main thread and
 * registers this presenter as a progress listener; hided unregisters it. User actions go through
 * confirmation dialogs and then to the interactor. Every callback ends in updateDownloadProgress,
 * which only touches rows already held in the local trainings list.
 */
package com.elberex.profile.screens.downloads

import com.elberex.core.data.TrainingForView
import com.elberex.core.data.beans.downloadable.TrainingDownloadable
import com.elberex.core.data.db.tables.training.Training
import com.elberex.core.screens.downloads.DownlodablePresenter
import com.elberex.core.services.DownloadProgressListener
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.downloadable.DownloadStatus
import com.elberex.downloadable.Downloadable
import com.elberex.profile.ProfileAndroidRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class DownloadsPresenter @Inject constructor(
        private val tracker: AnalyticTracker
) : ListPresenter<ProfileAndroidRouter, DownloadsAndroidView,
        DownloadsInteractor, ScreenArguments>(), DownloadProgressListener, DownlodablePresenter {

    /**
     * Mirror of the rows last shown. Progress callbacks update items in this list, so events for
     * trainings not listed here are dropped.
     */
    private val trainings = ArrayList<TrainingForView>()

    /**
     * Starting, completing and removing all reset the row's progress to 0. Only stop and error
     * read the real progress back.
     */
    override fun onStart(downloadable: Downloadable) {
        updateDownloadProgress(downloadable, 0)
    }

    override fun onComplete(downloadable: Downloadable) {
        updateDownloadProgress(downloadable, 0)
    }

    override fun onStop(downloadable: Downloadable) {
        updateDownloadProgress(downloadable, interactor.getActualProgressForDownloadable(downloadable))
    }

    override fun onProgress(downloadable: Downloadable, progress: Int) {
        updateDownloadProgress(downloadable, progress)
    }

    override fun onRemove(downloadable: Downloadable) {
        updateDownloadProgress(downloadable, 0)
    }

    /**
     * An error is handled like a stop, so the row keeps whatever progress was actually reached.
     */
    override fun onError(downloadable: Downloadable, throwable: Throwable) {
        onStop(downloadable)
    }

    override fun viewCreated() {
        super.viewCreated()
        tracker.sendScreenName("Загрузки")
    }

    /**
     * The interactor queries inside map run on the io scheduler, and only the result is delivered
     * on the main thread.
     */
    override fun showed() {
        addDisposable(
                this.interactor.getTrainingDownloads()
                        .subscribeOn(Schedulers.io())
                        .map { result ->
                            val list = ArrayList<TrainingForView>()

                            result.forEach {
                                val training = TrainingForView(it)
                                // The status comes from the cache that getTrainingDownloads has
                                // just filled, so it is set before the HD and progress queries use
                                // it.
                                training.downloadStatus = interactor.getDownloadStatus(training.id)

                                when (training.downloadStatus) {
                                    DownloadStatus.DOWNLOADED -> {
                                        training.isHd = interactor.isDownloadedHd(training.id)
                                    }
                                    DownloadStatus.DOWNLOADING, DownloadStatus.PAUSED -> {
                                        // For an active or paused download, the quality comes from
                                        // the queue and the progress from the downloadable of that
                                        // quality.
                                        training.isHd = interactor.isTrainingDownloadingHd(training.id)

                                        val download = if (training.isHd) it.hdDownloadable else it.sdDownloadable
                                        val progress = interactor.getActualProgressForDownloadable(download as Downloadable)
                                        training.progress = progress
                                    }
                                    else -> {}
                                }

                                list.add(training)
                            }

                            list
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            // The spinner shows only while the list is still empty, so a refresh
                            // over existing rows does not cover them.
                            if (trainings.size == 0) {
                                view.showLoading()
                            }
                        }
                        .doFinally { view.hideLoading() }
                        .subscribe { list ->
                            trainings.clear()
                            // The list is replaced as a whole, so rows removed elsewhere disappear
                            // on the next show.
                            trainings.addAll(list)

                            view.setDownloads(list)
                        })

        // Registration follows the subscription, so callbacks can arrive before the first list is
        // delivered. Until then they find no rows and do nothing.
        this.interactor.registerDownloadsListener(this)
    }

    override fun hided() {
        this.interactor.unregisterDownloadsListener(this)
    }

    override fun onTrainingClick(item: TrainingForView) {
        router.startTrainingDetails(item.id)
    }

    //Загрузка тренинга
    override fun onDownloadClick(item: TrainingForView) {
        tracker.sendAction("profile_learn_course_download_btn")
        // The offline check comes before the confirmation dialog, so no dialog appears without a
        // connection.
        if (!interactor.isOnline()) {
            view.showToastErrorOffline()
            return
        }

        view.downloadDialog {
            downloadTraining(training = item)
        }
    }

    private fun downloadTraining(training: TrainingForView) {
        val trainingId = training.id
        val downloadStatus = interactor.getDownloadStatus(trainingId)

        // A paused download resumes at the quality already queued, without asking again.
        if (downloadStatus == DownloadStatus.PAUSED) {
            val isHd = interactor.isTrainingDownloadingHd(trainingId)

            onDownloadWithQuality(trainingId, isHd)
        } else {
            val sdSize = training.sdSize
            val hdSize = training.hdSize

            if (training.hasHdVideoContent() && training.hasSdVideoContent()) {
                // Sizes are converted from bytes to megabytes for the dialog, for example 52428800
                // / 1024 / 1024 = 50.0.
                view.downloadQualityDialog(trainingId, sdSize / 1024.0 / 1024.0, hdSize / 1024.0 / 1024.0)
            } else if (sdSize > 0) {
                onDownloadWithQuality(trainingId, false)
            } else if (hdSize > 0) {
                // If neither size is above zero, nothing happens.
                onDownloadWithQuality(trainingId, true)
            }
        }
    }

    fun onDownloadWithQuality(id: Int, hd: Boolean) {
        // The space check uses the cached size, which is 0 when the quality was not listed.
        if (!interactor.hasFreeSpace(id, hd)) {
            view.showNoFreeSpaceError()
        } else {
            interactor.downloadTraining(id, hd)

            // Refreshes the row right after queuing so its status updates without waiting for a
            // callback.
            updateDownloadStatus(id, hd)
        }
    }

    fun onQualityDialogCancel() {
        view.qualityDialogDismiss()
    }

    override fun onRemoveDownload(item: TrainingForView) {
        tracker.sendAction("profile_learn_course_delete_btn")
        view.downloadRemoveDialog { cancelDownload(item) }
    }

    fun cancelDownload(item: TrainingForView) {
        val trainingId = item.id
        // Captured before cancelling, so the row that was active can still be reset afterwards.
        val lastDownloadable = interactor.getCurrentDownloading()

        interactor.cancelDownloading(trainingId, item.isHd)
        updateDownloadProgress(lastDownloadable, 0)

        // When the cancelled training was the one running and downloads are not paused, the queue
        // is restarted. Otherwise the row of whatever is current now gets its real progress.
        if (lastDownloadable != null
                && !interactor.isDownloadablePaused()
                && lastDownloadable.id == trainingId
        ) {
            interactor.startDownloading()
        } else {
            interactor.getCurrentDownloading()?.let { lastDownloadable ->
                updateDownloadProgress(lastDownloadable, interactor.getActualProgressForDownloadable(lastDownloadable))
            }
        }
    }

    override fun onPauseDownload() {
        interactor.pauseDownloading()
    }

    override fun onCancelDownload(item: TrainingForView) {
        view.downloadCancelDialog(item.name) { cancelDownload(item) }
    }

    override fun onRemoveFromQueueDownload(item: TrainingForView) {
        view.showRemoveFromQueueDialog { cancelDownload(item) }
    }

    private fun updateDownloadStatus(trainingId: Int, isHd: Boolean) {
        val licenseDownloadable = interactor.getTrainingDownloadFromCache(
                id = trainingId,
                hd = isHd
        ) ?: return

        val progress = interactor.getActualProgressForDownloadable(licenseDownloadable)

        updateDownloadProgress(licenseDownloadable, progress)
    }

    /**
     * Only TrainingDownloadable values matter, and a null is ignored. The row is looked up by the
     * downloadable id.
     */
    private fun updateDownloadProgress(downloadable: Downloadable?, progress: Int) {
        if (downloadable is TrainingDownloadable) {
            val training = trainings.firstOrNull { it.id == downloadable.id } ?: return

            val newStatus = interactor.getDownloadStatus(downloadable.id)
            training.progress = progress
            training.isHd = downloadable.hd

            // The training is written back through the interactor only when its status actually
            // changes, so progress ticks do not trigger a save.
            if (training.downloadStatus != newStatus) {
                training.downloadStatus = newStatus
                interactor.updateTrainingDownload(training)
            }

            view.refreshItem(training)
        }
    }
}
