/*
 * Drives a training video screen on top of a shared ExoPlayer presenter. reloadData loads the
 * current section's material, its interactions and its watch statistic on an IO thread, then hands
 * the SD and HD files to the player and restores the last watch moment. While the video plays,
 * onProgressChanged records the furthest second reached and opens an interaction popup when
 * playback reaches an interaction's second. That furthest second limits seeking. Together with the
 * previous material's duration, it also decides whether the next video may open, unless test
 * settings allow the user. On hide, the material and statistic are written back and the session is
 * ended.
 */
package com.elberex.learn.screens.training_video_screen

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.common.TestSettings
import com.elberex.core.data.user.UserStorage
import com.elberex.core.screens.videoplayer.ExoPlayerVideoPresenter
import com.elberex.core.screens.videoplayer.video_quality.Quality
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.learn.LearnAndroidRouter
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic
import com.elberex.learn.data.db.tables.training.Interaction
import com.elberex.learn.data.db.tables.training.Material
import com.elberex.learn.services.LearnMixPanelService
import com.elberex.learn.services.sync.LearnSynchronizationService
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlin.math.max

class TrainingVideoPresenter @Inject constructor(
    private val tracker: AnalyticTracker,
    private val userStorage: UserStorage,
    private val synchronizationService: LearnSynchronizationService,
    private val learnMixPanelService: LearnMixPanelService
) : ExoPlayerVideoPresenter<
        TrainingVideoPresenter,
        LearnAndroidRouter,
        TrainingVideoAndroidView,
        TrainingVideoInteractor,
        TrainingVideoScreenArguments>() {

    private var material: Material? = null
    /**
     * The interaction last opened, or the resume anchor set by setArguments; it stops the same
     * interaction from firing again on every progress tick within its second.
     */
    private var lastInteraction: Interaction? = null
    /**
     * Appended to by reloadData; onVideoPrepared turns its timestamps, held in seconds, into
     * millisecond markers.
     */
    private val interactions = mutableListOf<Interaction>()
    /**
     * Assigned on the IO thread inside reloadData; userDuration holds the furthest whole second
     * watched and only grows, through max in onProgressChanged.
     */
    private var materialStatistic: MaterialStatistic? = null
    /**
     * When present and isAllow returns true for the stored user, both the seek limit and the
     * next-video lock are bypassed.
     */
    private var testSettings: TestSettings? = null
    /**
     * Qualities that have raised a play error on this screen; onPlayError never retries one of
     * them.
     */
    private val failedQualities = mutableSetOf<Quality>()

    override fun viewCreated() {
        super.viewCreated()
        testSettings = interactor.getTrainingSettings(arguments.trainingId)
        learnMixPanelService.setVideoOpenedTime()
    }

    override fun showed() {
        super.showed()
        // Paired with endSession in hided, which only runs once a material has loaded.
        interactor.startSession()
    }

    override fun hided() {
        super.hided()

        val trainingId: Int = arguments.trainingId
        val sectionId: Int = arguments.currentSectionId
        material?.let { m ->
            interactor.updateMaterial(m)
            // The session is closed with the current player position in milliseconds.
            interactor.endSession(trainingId, sectionId, m.id, timeMs)
        }
        // Saved independently of material, so a loaded statistic is written even if the material
        // is absent.
        materialStatistic?.let { interactor.updateMaterialStatistic(it) }
    }

    override fun setArguments(arguments: TrainingVideoScreenArguments) {
        super.setArguments(arguments)
        val interactions = interactions
        // Returning from an unpassed required interaction rewinds to the interaction before it, so
        // playback reaches the required one again. Example: interactions at 10, 40 and 70 s with
        // the 70 s one required gives index 1, a resume at 40000 ms, and lastInteraction set to
        // the 40 s one so it does not fire at once. If the required one is first, or indexOf finds
        // no equal entry (-1 - 1 = -2), playback resumes at 0.
        if (arguments.interactionId > 0 && !arguments.isPassed) {
            val interaction = interactor.getInteraction(arguments.interactionId)
            if (interaction != null && interaction.required) {
                val index = interactions.indexOf(interaction) - 1
                if (index >= 0) {
                    val i = interactions[index]
                    view.resume(i.timestamp * 1000L)
                    lastInteraction = i
                } else {
                    view.resume(0L)
                    lastInteraction = null
                }
            }
        }
    }

    override fun reloadData() {
        addDisposable(
            Single.create<Pair<Material, List<Interaction>>> { emitter ->
                val trainingId: Int = arguments.trainingId
                val sectionId: Int = arguments.currentSectionId
                val currentVideoIndex = arguments.currentVideoIndex
                var material = interactor.getMaterialByVideoIndex(sectionId, currentVideoIndex)
                if (material == null) {
                    // An empty Material keeps the pipeline emitting; its id is still used to look
                    // up interactions.
                    material = Material()
                }

                val interactions: List<Interaction> =
                    interactor.getInteractionsByMaterialId(material.id)

                materialStatistic = interactor.getMaterialStatisticByIndex(sectionId, currentVideoIndex, trainingId)
                emitter.onSuccess(Pair(material, interactions))
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result, _ ->
                    result?.let { (newMaterial, interactions) ->
                        setContent(
                            mapOf(
                                Quality.SD to ApiFile(newMaterial.content, newMaterial.size),
                                Quality.HD to ApiFile(newMaterial.contentHd, newMaterial.sizeHd)
                            )
                        )
                        view.setTitle(newMaterial.title)
                        material = newMaterial
                        // Interactions are appended to whatever the list already holds.
                        this.interactions.addAll(interactions)

                        if (this.interactions.isEmpty()) {
                            view.hideMenuInteractions()
                        } else {
                            view.showMenuInteractions()
                        }

                        // lastWatchMoment is stored in milliseconds by onProgressChanged, so it
                        // maps straight onto timeMs.
                        timeMs = newMaterial.lastWatchMoment.toLong()
                    }
                    // Runs on success and on failure alike, since the error argument is ignored
                    // and result is null on error.
                    super.reloadData()
                }
        )
    }

    override fun receiveData() {
        view.fadeInProgress()
        // Both outcomes fade the progress out; only the error path also shows the no-network
        // toast.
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

    override fun onDataLoaded() {
        if (interactor.isFirstVideo()) {
            interactor.setFirstVideoWatched()
            qualityController.downloadedQuality
        }
        super.onDataLoaded()
    }

    override fun onVideoPrepared() {
        super.onVideoPrepared()

        // Timestamps are in seconds; the player markers take milliseconds.
        view.setMarkers(interactions.map { i ->
            i.timestamp * 1000L
        })

        learnMixPanelService.setVideoStartTime()
    }

    override fun onVideoEnd() {
        super.onVideoEnd()

        val trainingId = arguments.trainingId
        val sectionId = arguments.currentSectionId
        val currentVideoIndex = arguments.currentVideoIndex

        // Resetting the moment makes the next opening of this finished material start from 0.
        material?.lastWatchMoment = 0
        materialStatistic?.let(interactor::updateMaterialStatistic)
        val materials = interactor.getMaterialsBySectionId(sectionId).size
        // With 3 materials, index 1 moves on to index 2, while index 2 fails 2 < 2 and falls
        // through to the next section or back.
        if (currentVideoIndex < (materials - 1)) {
            startVideoByIndex(currentVideoIndex + 1)
        } else {
            material?.let {
                learnMixPanelService.sendCourseVideoWatched(
                    it.title ?: "",
                    "Successful",
                    qualityController.getCurrentQuality().toString(),
                    qualityController.isDownloaded(qualityController.getCurrentQuality())
                )
            }
            val section = interactor.getNextSection(trainingId, sectionId)
            // A next section is opened at index 0 only if it has materials; otherwise the screen
            // closes.
            if (section != null && interactor.getMaterialsBySectionId(section.id).isNotEmpty()) {
                router.replaceTrainingVideo(trainingId, section.id, 0)
            } else {
                router.back()
            }
        }
    }

    override fun onQualityClick() {
        super.onQualityClick()

        learnMixPanelService.setVideoNextActionTime()
        // Reads the quality after super has handled the click, so the action names the quality now
        // in use.
        when (qualityController.getCurrentQuality()) {
            Quality.SD -> tracker.sendAction("learn_video_sd_btn")
            Quality.HD -> tracker.sendAction("learn_video_hd_btn")
            else -> {
            }
        }
    }

    override fun onProgressChanged(timeMs: Long) {
        super.onProgressChanged(timeMs)

        // Integer division truncates, so 12500 ms counts as second 12, while lastWatchMoment keeps
        // the full milliseconds.
        val current: Long = timeMs / 1000L
        material?.lastWatchMoment = timeMs.toInt()
        materialStatistic?.let { it.userDuration = max(it.userDuration, current.toInt()) }
        // handling interactions
        for (value: Interaction in interactions) {
            // Matching is on whole seconds; the lastInteraction check blocks repeats within that
            // second, and the break limits firing to at most one interaction per tick.
            if (value.timestamp == current.toInt() && lastInteraction != value) {
                lastInteraction = value
                onInteraction(value)
                break
            }
        }
    }

    override fun onSeekTo(timeMs: Long) {
        // A seek only happens when it is allowed and the screen is visible; clearing
        // lastInteraction lets an interaction fire again after jumping back over it.
        if (canUserSeekToPosition(timeMs)) {
            if (isVisible) {
                lastInteraction = null
                super.onSeekTo(timeMs)
            }
        }
    }

    override fun onAlertDialogNetworkGone() {
        goBack()
    }

    /**
     * When playback fails, each downloaded quality is tried once before the error is reported, SD first.
     */
    override fun onPlayError(exception: Exception) {
        // Example: HD fails while SD is downloaded, so SD plays. If SD then fails, both are in the
        // set and super reports the error.
        failedQualities.add(qualityController.getCurrentQuality())
        when {
            Quality.SD !in failedQualities && qualityController.isDownloaded(Quality.SD) -> playQuality(Quality.SD)
            Quality.HD !in failedQualities && qualityController.isDownloaded(Quality.HD) -> playQuality(Quality.HD)
            else -> super.onPlayError(exception)
        }
    }

    /// public
    fun onShowMenuClick() {
        material?.let {
            // Passes the current material id so the materials screen can relate to this video.
            router.startMaterialsScreen(arguments.trainingId, true, arguments.currentSectionId, it.id)
        }
    }

    fun saveScreenshot(screenshot: Any) {
        learnMixPanelService.sendMadeScreenshot(timeMs.toInt())
        learnMixPanelService.setVideoNextActionTime()
        tracker.sendAction("learn_screens_btn")

        interactor.saveScreenshot(screenshot)
        view.showSavedScreenshotToast()
    }

    fun onStartInteractionClick(interactionId: Int) {
        learnMixPanelService.setVideoNextActionTime()
        tracker.sendAction("learn_video_insert_start_btn")
        // Playback resumes before the interaction screen is pushed.
        view.play()
        router.startInteractionVideo(interactionId, false)
    }

    fun onSkipInteractionClick() {
        learnMixPanelService.setVideoNextActionTime()
        learnMixPanelService.sendSkippedInteraction()
        tracker.sendAction("learn_video_insert_skip_btn")
        view.play()
    }

    fun goBack() {
        learnMixPanelService.setVideoNextActionTime()
        learnMixPanelService.sendClosedVideo()
        learnMixPanelService.sendCourseVideoWatched(
            material?.title ?: "",
            "Successful",
            qualityController.getCurrentQuality().toString(),
            qualityController.isDownloaded(qualityController.getCurrentQuality())
        )
        // A given origin lets the router pop back to that screen instead of only the previous one.
        val from = arguments?.from
        if (from != null) {
            router.backTo(from)
        } else {
            router.back()
        }
    }

    /// private
    private fun canUserSeekToPosition(timeMs: Long): Boolean {
        // Example: with userDuration 30, a seek to 45000 ms gives 45 and is refused, while 29999
        // ms gives 29 and is allowed. With no statistic, only positions in second 0 pass.
        val position: Long = timeMs / 1000L
        val submittedDuration: Int = materialStatistic?.userDuration ?: 0

        // Check for test, for test need allow navigate
        if (testSettings != null && testSettings?.isAllow(userStorage.user) == true) {
            return true
        }

        return submittedDuration >= position
    }

    private fun startVideoByIndex(index: Int) {
        val trainingId = arguments.trainingId
        val currentSectionId = arguments.currentSectionId
        val currentVideoIndex = arguments.currentVideoIndex

        // The target stays blocked when the previous material's watched seconds are below its
        // duration, unless the material after the target already has progress. Example: previous
        // duration 120 with 90 watched blocks it, unless index + 1 has userDuration above 0. Any
        // exception from that lookup leaves it blocked.
        var canPerform = true

        // Check for test, for test need allow navigate
        if (!(testSettings != null && testSettings?.isAllow(userStorage.user) == true)) {
            if (index != 0) { // The first material is never locked
                val statisticForPrevious =
                    interactor.getMaterialStatisticByIndex(currentSectionId, index - 1, trainingId)

                val previousDuration =
                    interactor.getMaterialByVideoIndex(currentSectionId, index - 1)!!.duration
                if (statisticForPrevious.userDuration < previousDuration) {
                    canPerform = false
                    try {
                        // We can skip this material only if next material has any user progress
                        val statisticForNext =
                            interactor.getMaterialStatisticByIndex(
                                currentSectionId,
                                index + 1,
                                trainingId
                            )
                        if (statisticForNext.userDuration > 0) {
                            canPerform = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // Moving back or to the same index is always permitted, whatever canPerform says.
        if (canPerform || currentVideoIndex >= index) {
            val section = interactor.getSection(currentSectionId)
            section?.let {
                val training = it.training
                training?.let {
                    // Uses the section's own training id; nothing happens if the section or its
                    // training is missing.
                    router.replaceTrainingVideo(training.id, section.id, index)
                }
            }
        } else {
            view.showTrainingNotFinishedToast()
            // A blocked target leaves the screen after the toast instead of opening the video.
            router.back()
        }
    }

    private fun onInteraction(interaction: Interaction) {
        material?.let {
            if (interaction.type != null) {
                // Question-type interactions open the think popup for this material, and video
                // ones pause playback and show a video popup; any other type is ignored.
                when (interaction.type) {
                    "mcq",
                    "drag&drop",
                    "select-image" -> router.startThinkPopup(it.id, interaction.id, it.title)
                    "video" -> {
                        view.pause()
                        view.showVideoPopup(interaction.getName(), interaction.id)
                    }
                }
            }
        }
    }
}
