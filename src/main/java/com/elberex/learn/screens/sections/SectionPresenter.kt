/*
 * Drives the screen for one training, chosen by arguments.trainingId: it loads the training, fills
 * the view and manages the training's offline download. reloadData collects a repository flow on
 * the main coroutine scope, stores the loaded FullTrainingWithStatistic in training and passes its
 * components to the view. Download callbacks from the interactor arrive through the
 * DownloadProgressListener methods, which, like user clicks, end in setDownloadStatus to redraw
 * the download button from the interactor's current status. showed must run before any download
 * callback or setDownloadStatus, because they read the lateinit downloadState that it sets.
 * Screens opened through the router receive this presenter and report back through pdfWatched,
 * urlWatched, htmlWatched and scormUpdate.
 */
package com.elberex.learn.screens.sections

import com.elberex.core.data.Certificate
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.ResultComponentData
import com.elberex.core.data.StatisticComponentData
import com.elberex.core.data.TagComponent
import com.elberex.core.data.TitleDescriptionComponent
import com.elberex.core.data.TrainingsComponent
import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.beans.downloadable.TrainingDownloadable
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.sections.BaseSectionPresenter
import com.elberex.core.services.DownloadProgressListener
import com.elberex.core.services.Failure
import com.elberex.core.services.Repository
import com.elberex.core.services.StartLoading
import com.elberex.core.services.StopLoading
import com.elberex.core.services.Success
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.downloadable.DownloadStatus
import com.elberex.downloadable.Downloadable
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.learn.LearnAndroidRouter
import com.elberex.learn.LearnEvents
import com.elberex.learn.data.beans.FullTrainingWithStatistic
import com.elberex.learn.screens.LearnScreenArguments
import com.elberex.learn.screens.mainscreen.adapter.main.TagListener
import com.elberex.learn.services.LearnMixPanelService
import com.elberex.learn.services.repo.ById
import com.elberex.learn.services.sync.LearnSynchronizationService
import io.reactivex.Scheduler
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class SectionPresenter @Inject constructor(@MainThread private val mainThread: Scheduler,
                                            @IsTablet internal val isTablet: Boolean,
                                            private val synchronizationService: LearnSynchronizationService,
                                            private val keyValueStore: KeyValueStore,
                                            configurationManager: ConfigurationManager,
                                            val tracker: AnalyticTracker,
                                            val eventBus: AppEventBus,
                                            private val mixPanelService: LearnMixPanelService) :
        BaseSectionPresenter<LearnAndroidRouter, SectionAndroidView, SectionInteractor, LearnScreenArguments>(mainThread, configurationManager),
        DownloadProgressListener,
        MaterialWatchedCallback, TagListener , CoroutineScope {

    /**
     * Set by destroy and cleared again by showed; while it is true, reloadData skips setting the
     * view title.
     */
    var destroy = false

    /**
     * Holds the HD and SD sizes used for the download button, plus the isHd flag that
     * setDownloadStatus writes; reading it before showed or a successful reload throws
     * UninitializedPropertyAccessException.
     */
    lateinit var downloadState: DownloadState

    /**
     * Whether the about layout is open on phones; onExpandClick toggles it, onStartClick closes it
     * and reloadData forces it open when the training carries an IsNewComponent.
     */
    internal var isAbout = false

    /**
     * The training from the last successful reload; null before the first load and during a
     * reload, and loadData reports whether it is set.
     */
    internal var training: FullTrainingWithStatistic? = null

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others, and destroy
     * cancels only the children, so the scope can still launch after a later showed.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    override fun showed() {
        // Registration comes first so the download callbacks reach this screen while it is
        // visible; hided removes it again.
        interactor.registerDownloadProgressListener(this)
        destroy = false
        initDownloadState()
        super.showed()
    }

    override fun hided() {
        // Without unregistering, a hidden screen would keep getting download callbacks and
        // updating its view.
        interactor.unregisterDownloadProgressListener(this)
        super.hided()
    }

    override fun receiveData() {
        view.fadeInProgress()
        // The base class callbacks decide what a finished or failed sync means; the progress
        // indicator is hidden on both paths, and a failure also shows the no-network toast.
        synchronizationService.syncAndWaitOnMainThread(object : UpdateListener {
            override fun onEndUpdate() {
                onReceiveSuccess()
                view.fadeOutProgress()
            }

            override fun onError(e: Exception) {
                onReceiveFailed()
                view.fadeOutProgress()
                view.showNoNetworkToast()
            }
        })
    }

    override fun reloadData() {
        launch(coroutineContext) {
            // Cleared first, so loadData returns false and setDownloadStatus does nothing until
            // the new training arrives.
            training = null
            try {
                // RELOAD tells the repository how to treat this request; the flow then emits
                // loading markers, then Success or Failure.
                interactor.repository.setModifyArgs(Repository.Modifier.RELOAD)
                        .getData(ById(arguments.trainingId)).collect { result ->
                            when (result) {
                                is StartLoading -> {
                                    view.fadeInProgress()
                                }
                                is StopLoading -> {
                                    view.fadeOutProgress()
                                }
                                is Success -> {
                                    if (result.data.isNotEmpty()) {
                                        onDataLoaded()
                                        view.onDataLoaded()

                                        interactor.synchronize()

                                        // Only the first result and its first training item are
                                        // read; if any component looked up below is missing, the
                                        // cast throws and the generic catch reports the data as
                                        // not loaded.
                                        val component = result.data[0].data[TrainingsComponent::class.java] as TrainingsComponent
                                        val data = component.items[0]
                                        val itemComponent = data.data[ItemComponent::class.java] as ItemComponent
                                        training = itemComponent.value as FullTrainingWithStatistic
                                        interactor.fullTrainingWithStatistic = training
                                        // Replaces the sizes set by initDownloadState with the
                                        // sizes of the loaded training, HD first and SD second.
                                        downloadState = DownloadState(training!!.fullSize.hd, training!!.fullSize.sd)

                                        training?.let { fullTrainingWithStatistic ->
                                            interactor.isNew(fullTrainingWithStatistic.id)

                                            if (!destroy) {
                                                view.setTitle(fullTrainingWithStatistic.name ?: "")
                                            }

                                            fullTrainingWithStatistic.tags?.let {
                                                val trainingTagList: MutableList<ComponentData> = mutableListOf()
                                                // Tags are sorted before display, and each one
                                                // becomes its own ComponentData that carries a
                                                // single TagComponent, the form setTagItems takes.
                                                it.sorted().forEach { tag ->
                                                    val trainingTag = ComponentData()
                                                    trainingTag += TagComponent(tag)
                                                    trainingTagList.add(trainingTag)
                                                }

                                                view.setTagItems(trainingTagList)
                                            }
                                        }
                                        // Must come after training and downloadState are set,
                                        // because setDownloadStatus reads both.
                                        setDownloadStatus()

                                        val titleDescriptionComponent = data.data[TitleDescriptionComponent::class.java] as TitleDescriptionComponent
                                        val imageComponent = data.data[ImageComponent::class.java] as ImageComponent
                                        val statisticComponentData = data.data[StatisticComponentData::class.java] as StatisticComponentData
                                        val resultComponentData = data.data[ResultComponentData::class.java] as ResultComponentData


                                        if (!destroy) {
                                            view.setTitle(titleDescriptionComponent.title)
                                        }
                                        view.setIcon(imageComponent.image)

                                        view.setStatistic(statisticComponentData.userDuration, statisticComponentData.duration,
                                                statisticComponentData.userPoints, statisticComponentData.allPoints)
                                        view.setTrainingName(titleDescriptionComponent.title)
                                        view.setTrainingDescription(titleDescriptionComponent.description)
                                        view.setItems(resultComponentData.list)

                                        // On phones, a training that carries an IsNewComponent
                                        // always opens the about layout and records that in
                                        // isAbout; otherwise the current isAbout is shown again,
                                        // so an open layout stays open after a reload.
                                        if (!isTablet) {
                                            val isNew = data.data[IsNewComponent::class.java]
                                            if (isNew !is IsNewComponent) {
                                                if (isAbout) {
                                                    view.showAboutLayout(false)
                                                } else {
                                                    view.hideAboutLayout(false)
                                                }
                                            } else {
                                                isAbout = true
                                                view.showAboutLayout(false)
                                            }
                                        }


                                        tracker.sendScreenName("evaluation_test_finish_details")
                                        eventBus.fireEventOnUiThread(CoreEvents.IsNewChanged(43783))
                                        // Announces on the UI thread that this training has been
                                        // opened.
                                        eventBus.fireEventOnUiThread(LearnEvents.TrainingOpened(arguments.trainingId))

                                    } else {
                                        // An empty Success means there is no training for this id.
                                        view.onDataNotLoaded()
                                        onDataInvalid()
                                    }
                                }
                                is Failure -> {
                                    view.showNoNetworkToast()
                                }
                                else -> {}
                            }
                        }
            } catch (ex: CancellationException) {
                // Rethrown so that cancellation from destroy ends the coroutine instead of being
                // reported as a load failure by the catch below.
                throw ex
            } catch (ex: Exception) {
                ex.printStackTrace()
                view.onDataNotLoaded()
                onDataInvalid()
            }
        }
    }

    override fun destroy() {
        super.destroy()
        // Cancels any running reload, so no late result reaches the view once the screen is
        // destroyed.
        coroutineContext.cancelChildren()
        destroy = true
    }

    override fun loadData(): Boolean = training != null

    /**
     * Also requires that the interactor still has the training, so a training removed since the
     * last load counts as not loaded.
     */
    override fun isDataLoaded(): Boolean = super.isDataLoaded() && interactor.isTrainingExists(arguments.trainingId)

    override fun onDataLoaded() {
        super.onDataLoaded()
        interactor.synchronize()
    }

    override fun onStart(downloadable: Downloadable) {
        // Events for other downloads are ignored; a started download shows the button as available
        // with the SD size.
        if (downloadable.id == arguments.trainingId) {
            if (downloadable is TrainingDownloadable)
                view.setDownloadButtonAvailable(downloadState.sizeSd)
        }

    }

    override fun onComplete(downloadable: Downloadable) {
        if (downloadable.id == arguments.trainingId) {
            if (downloadable is TrainingDownloadable) {
                // The downloadable's own hd flag picks the HD or SD downloaded state; the
                // analytics event sends its size as a Double with the status "Successful".
                if (downloadable.hd) {
                    view.setDownloadButtonDownloadedHd(interactor.isAvailableTrainingVideo(arguments.trainingId))
                } else {
                    view.setDownloadButtonDownloadedSd(interactor.isAvailableTrainingVideo(arguments.trainingId))
                }

                mixPanelService.sendCourseDownloaded(downloadable.size.toDouble(), "Successful")
            }
        }
    }

    override fun onStop(downloadable: Downloadable) {
        // Unlike the other callbacks, this one and onRemove do not compare the id, so they reset
        // the button for any downloadable and then redraw it from the interactor's status.
        view.setDownloadButtonAvailable(downloadState.sizeSd)
        setDownloadStatus()
    }

    override fun onProgress(downloadable: Downloadable, progress: Int) {
        if (downloadable.id == arguments.trainingId) {
            if (downloadable is TrainingDownloadable) {
                // Values from 0 to 100 are shown as progress; anything outside that range, such as
                // 101 or -1, is handled as a finished download.
                if (progress <= 100 && progress >= 0) {
                    view.setDownloadButtonProgress(progress)
                } else {
                    onComplete(downloadable)
                }
            }
        }
    }

    override fun onRemove(downloadable: Downloadable) {
        mixPanelService.sendCourseDownloaded(downloadable.size.toDouble(), "Download canceled")
        view.setDownloadButtonAvailable(downloadState.sizeSd)
        setDownloadStatus()
    }

    override fun onError(downloadable: Downloadable, throwable: Throwable) {
        if (downloadable.id == arguments.trainingId) {
            if (downloadable is TrainingDownloadable) {
                // The error's message becomes the analytics status, or an empty string when it has
                // none.
                mixPanelService.sendCourseDownloaded(downloadable.size.toDouble(), throwable.message ?: "")
                view.setDownloadButtonPaused()
                setDownloadStatus()
            }
        }
    }

    override fun onClearFilterClick() {}

    /**
     * Handles the single download button: states that need no network are handled first, and only
     * NONE and PAUSED go on to the network check.
     */
    fun onDownloadClick() {
        tracker.sendAction("learn_downloads_btn")
        val trainingId = arguments.trainingId

        var isAction = false
        val downloadStatus = interactor.getDownloadStatus(trainingId)
        when (downloadStatus) {
            DownloadStatus.DOWNLOADING -> {
                // A running download is cancelled at once, without a confirmation dialog.
                interactor.cancelDownload(trainingId)
                setDownloadStatus()
                isAction = true
            }
            DownloadStatus.DOWNLOADED -> {
                // A downloaded training is only removed after the user confirms;
                // onRemoveTrainingDialogOk does the removal.
                view.removeTrainingDialog(trainingId)
                setDownloadStatus()
                isAction = true
            }
            DownloadStatus.IN_QUEUE -> {
                // Without a loaded training the dialog shows no name.
                view.downloadCancelDialog(trainingId, training?.name ?: "") {
                    // Removes the queued training in the quality the interactor reports as
                    // downloaded, then resets the button.
                    interactor.removeTraining(trainingId, interactor.isDownloadedHd(trainingId))
                    view.setDownloadButtonAvailable(downloadState.sizeSd)
                    setDownloadStatus()
                }
                isAction = true
            }
            else -> {
            }
        }

        // Offline, both NONE and PAUSED end with the no-network toast.
        if (!isAction) {
            if (interactor.isOnline()) {
                when (downloadStatus) {
                    DownloadStatus.NONE -> checkNetworkBeforeDownloading(trainingId)
                    DownloadStatus.PAUSED -> checkNetworkBeforeContinueDownloading(trainingId)
                    else -> {
                    }
                }
            } else {
                view.showNoNetworkToast()
            }
        }
    }

    /**
     * Redraws the size text and the download button from the interactor's status; it does nothing
     * until a training is loaded.
     */
    internal fun setDownloadStatus() {

        training?.let {
            val trainingId = arguments.trainingId
            // HD counts as offered only when the training's HD downloadable has at least one video
            // content entry.
            val hd: Boolean = (it.hdDownloadable?.videoContent?.size ?: 0) > 0

            // True when an HD copy is downloaded and HD is offered, or when an HD download is
            // running; this choice also picks between the HD and SD size text.
            downloadState.isHd = (hd && interactor.isDownloadedHd(trainingId)) || interactor.isDownloadingHd(trainingId)
            if (downloadState.isHd) {
                view.setDownloadSizeText(it.hdSize)
            } else {
                view.setDownloadSizeText(it.sdSize)
            }

            when (interactor.getDownloadStatus(trainingId)) {
                DownloadStatus.NONE -> {
                    view.setDownloadButtonAvailable(downloadState.sizeSd)
                }
                DownloadStatus.DOWNLOADED -> {
                    if (hd && interactor.isDownloadedHd(trainingId)) {
                        view.setDownloadButtonDownloadedHd(interactor.isAvailableTrainingVideo(trainingId))
                    } else {
                        view.setDownloadButtonDownloadedSd(interactor.isAvailableTrainingVideo(trainingId))
                    }
                }
                DownloadStatus.PAUSED -> {
                    // For a paused download the last progress is drawn first, so the paused button
                    // still shows how far it got.
                    view.setDownloadButtonProgress(interactor.getActualProgressForDownloadable(trainingId))
                    view.setDownloadButtonPaused()
                }
                DownloadStatus.IN_QUEUE -> {
                    view.setDownloadButtonInQueue()
                }
                DownloadStatus.DOWNLOADING -> {
                    view.setDownloadButtonProgress(interactor.getActualProgressForDownloadable(trainingId))
                }
            }
        }
    }

    private fun initDownloadState() {
        // The interactor returns sizes as Double and toLong drops the fraction, so 12.7 becomes
        // 12; these values stand until reloadData replaces them.
        downloadState = DownloadState(interactor.getTrainingHdSize(arguments.trainingId).toLong(),
                interactor.getTrainingSdSize(arguments.trainingId).toLong())
    }

    fun onStartClick() {
        isAbout = false
        view.hideAboutLayout()
    }

    fun onExpandClick() {
        if (isAbout) {
            // Toggles the about layout, and the flag is flipped after the view call so both stay
            // in step.
            view.hideAboutLayout()
        } else {
            view.showAboutLayout()
        }
        isAbout = !isAbout
    }

    fun onRemoveTrainingDialogOk(id: Int) {
        // Removes the copy in the quality the interactor reports as downloaded, then redraws the
        // button.
        interactor.removeTraining(id, interactor.isDownloadedHd(id))
        setDownloadStatus()

    }

    /**
     * Picks the download quality: the choice dialog only when data is available, both sizes are
     * above zero and HD is offered; otherwise HD is chosen only if it is offered with a size above
     * zero, and every other case falls back to SD.
     */
    private fun askQualityOrDownloadTraining(id: Int) {
        val sizeSd: Double = interactor.getTrainingSdSize(id)
        val sizeHd: Double = interactor.getTrainingHdSize(id)
        val dataAvailable: Boolean = interactor.isAvailableTrainingVideo(id)

        val isHdAvailableOnServer = (training?.hdDownloadable?.videoContent?.size ?: 0) > 0

        // Example: SD 50, HD 120, data available and HD offered gives the dialog; the same with HD
        // 0 skips the dialog and downloads SD.
        if (dataAvailable
                && sizeSd > 0.0
                && sizeHd > 0.0
                && isHdAvailableOnServer) {
            view.showQualityChooseDialog(sizeSd, sizeHd)
        } else if (dataAvailable && isHdAvailableOnServer && sizeHd > 0) {
            downloadTraining(id, true)
        } else if (dataAvailable && sizeSd > 0) {
            downloadTraining(id, false)
        } else {
            downloadTraining(id, false)
        }

    }

    fun onQualityDownloadChosen(position: Int) {
        val id = arguments.trainingId
        // Positions follow the dialog order set in the companion object; any other position starts
        // nothing.
        if (position == DialogSdPosition) {
            downloadTraining(id, false)
        } else if (position == DialogHdPosition) {
            downloadTraining(id, true)
        }
    }

    fun onQualityDialogCancel() {
        view.qualityDialogDismiss()
    }

    private fun downloadTraining(id: Int, hd: Boolean) {
        // The button is redrawn straight away, so it shows the new status.
        interactor.downloadTraining(id, hd)
        setDownloadStatus()
    }

    private fun checkNetworkBeforeDownloading(id: Int) {
        if (interactor.isOnline()) {
            // Free space is checked before the confirmation dialog, so the user is never asked to
            // confirm a download that cannot fit.
            if (!interactor.hasFreeSpace(id)) {
                view.showNoFreeSpaceToast()
                return
            }
            // The quality question only comes after the user confirms this dialog.
            view.downloadDialog(id) {
                askQualityOrDownloadTraining(id)
            }
        } else {
            view.showNoNetworkToast()
        }
    }

    private fun checkNetworkBeforeContinueDownloading(id: Int) {
        if (interactor.isOnline()) {
            if (!interactor.hasFreeSpace(id)) {
                view.showNoFreeSpaceToast()
                return
            }
            view.downloadDialog(id) {
                // A paused download resumes in the quality it was already using, so no quality
                // question is asked.
                downloadTraining(id, interactor.isDownloadingHd(id))
            }
        } else {
            view.showNoNetworkToast()
        }
    }

    fun onPdfWatchClick(trainingPdf: ApiFile?) {
        whenTrainingExists(arguments.trainingId) {
            // A downloaded training allows opening the PDF offline; otherwise the device has to be
            // online.
            val isOffline = interactor.getDownloadStatus(arguments.trainingId) == DownloadStatus.DOWNLOADED
            if (isOffline || interactor.isOnline()) {
                // A null file does nothing; otherwise the start time is recorded first and this
                // presenter is passed so pdfWatched is called back.
                trainingPdf?.let {
                    interactor.updateStartTime(arguments.trainingId)
                    tracker.sendAction("learn_course_document_open")
                    router.startPdfScreen(it.name, it, isOffline, this)
                }
            } else {
                view.showNoNetworkToast()
            }
        }
    }

    fun onLinkClick(url: String) {
        whenTrainingExists(arguments.trainingId) {
            // Links always need a network connection, downloaded or not; urlWatched is called back
            // through the passed presenter.
            if (interactor.isOnline()) {
                interactor.updateStartTime(arguments.trainingId)
                tracker.sendAction("learn_course_url_open")
                mixPanelService.sendCourseUrlOpened(url)
                router.startBrowseUrl(url, this)
            } else {
                view.showNoNetworkToast()
            }
        }
    }

    fun onSectionInfoClick(text: String) {
        view.showDialog(text)
    }

    fun onMaterialStartClick(sourceId: Int, sectionId: Int) {
        whenTrainingExists(arguments.trainingId) {
            // When the interactor reports the training as loaded the video starts at once;
            // otherwise the user must confirm watching over a mobile connection, and only when
            // online.
            if (interactor.isTrainingLoaded(arguments.trainingId)) {
                startMaterialVideo(sourceId, sectionId)
            } else {
                if (interactor.isOnline()) {
                    view.watchVideoOnMoileConnectionDialog(sourceId, sectionId) {
                        startMaterialVideo(sourceId, sectionId)
                    }
                } else {
                    view.showNoNetworkToast()
                }
            }
        }
    }

    fun startMaterialVideo(sourceId: Int, sectionId: Int) {
        whenTrainingExists(arguments.trainingId) {
            interactor.updateStartTime(arguments.trainingId)
            // Sets this key-value flag to true on every video start, before the router opens the
            // video.
            keyValueStore.setBoolean("FIRST_TRAINING_VIDEO", true)
            router.startTrainingVideo(arguments.trainingId, sectionId, sourceId)
        }
    }

    fun onLockMaterialClick() {
        val message = interactor.lockedMaterialText
        view.showDialog(message)
    }

    fun onInteractionsMenuClick(isSectionAvailable: Boolean, sectionId: Int, materialId: Int) {
        whenTrainingExists(arguments.trainingId) {
            router.startMaterialsScreen(arguments.trainingId, isSectionAvailable, sectionId, materialId)
        }
    }

    fun onFintestDetailsClick(fintestId: Int) {
        whenTrainingExists(arguments.trainingId) {
            router.showFinalTestDetails(fintestId, true)
        }
    }

    fun onFintestStartClick() {
        whenTrainingExists(arguments.trainingId) {
            interactor.updateStartTime(arguments.trainingId)
            router.showFinalTestPopup(arguments.trainingId)
        }
    }

    /**
     * Runs the action only while the interactor still has the training; otherwise it starts a
     * reload and the clicked action is not repeated afterwards.
     */
    private fun whenTrainingExists(trainingId: Int, callback: () -> Unit) {
        if (interactor.isTrainingExists(trainingId)) {
            callback()
        } else {
            reloadData()
        }
    }

    /**
     * Unlike the actions wrapped in whenTrainingExists, this and onScormClick open their screen
     * without checking that the training still exists.
     */
    fun onHtmlClick(file: ApiFile) {
        interactor.updateStartTime(arguments.trainingId)
        router.startHtmlScreen(arguments.trainingId, this)
    }

    fun onScormClick(file: ApiFile) {
        // The stored SCORM statistic is read before the screen opens and passed to it; scormUpdate
        // later saves what the screen sends back.
        val scormStatistic = interactor.getScormStatistic(arguments.trainingId)
        interactor.updateStartTime(arguments.trainingId)
        router.startScormScreen(arguments.trainingId, scormStatistic.data, this)
    }

    override fun pdfWatched() {
        // Called back by the PDF screen; the watched document is synchronized under the pdf type
        // for this training.
        interactor.synchronizeDocs(arguments.trainingId, SectionInteractor.DocumentType.pdf)
    }

    override fun onTagClick(tagDagta: ComponentData) {

    }

    override fun urlWatched() {
        // Called back after a link opened by onLinkClick, synchronized under the link type.
        interactor.synchronizeDocs(arguments.trainingId, SectionInteractor.DocumentType.link)
    }

    override fun htmlWatched() {
        // Called back by the HTML screen, synchronized under the html type.
        interactor.synchronizeDocs(arguments.trainingId, SectionInteractor.DocumentType.html)
    }

    override fun scormUpdate(data: String) {
        // Stores the SCORM data string sent back by the SCORM screen for this training.
        interactor.updateScormStatistic(arguments.trainingId, data)
    }

    fun onCertificateClick(certificate: Certificate) {
        // isTablet is passed on so the router can open the certificate screen in the form that
        // fits the device.
        router.startCertificateScreen(certificate, isTablet)
    }

    companion object {
        /**
         * Positions in the quality choice dialog: HD is the first entry and SD the second, and
         * onQualityDownloadChosen matches against them.
         */
        const val DialogHdPosition = 0
        const val DialogSdPosition = 1
    }
}
