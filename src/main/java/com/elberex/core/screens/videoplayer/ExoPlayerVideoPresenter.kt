/*
 * Drives a video screen that plays one item in HD or SD, using a downloaded local copy when there
 * is one and a remote URL otherwise. setContent fills the quality-to-file map, loadData reports
 * whether that map is non-empty, and onDataLoaded starts playback through playQuality. Every
 * quality switch also goes through playQuality. onProgressChanged keeps the playback position in
 * timeMs, so a new source resumes where the old one stopped. showed and hided register and remove
 * the network and phone listeners. Bars hide after four seconds of playback time with no
 * interaction.
 */
package com.elberex.core.screens.videoplayer

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.ApiFile
import com.elberex.core.providers.OnCallStateListener
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.details.BaseDetailsPresenter
import com.elberex.core.screens.videoplayer.video_quality.Quality
import com.elberex.core.screens.videoplayer.video_quality.QualityController
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.network.NetworkStateListener
import com.elberex.screens.ScreenArguments
import com.google.android.exoplayer2.ExoPlaybackException
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class ExoPlayerVideoPresenter<S : ExoPlayerVideoPresenter<S, R, V, I, A>,
        R : BaseRouter,
        V : ExoPlayerVideoView<V, S>,
        I : ExoPlayerVideoInteractor,
        A : ScreenArguments>
    : BaseDetailsPresenter<R, V, I, A>(
        AndroidSchedulers.mainThread(),
        BaseApp.getApplication().getAssembly().getInstance(ConfigurationManager::class.java)
), NetworkStateListener, OnCallStateListener {

    /**
     * Tracks the current and user-chosen quality, and which qualities are available or downloaded.
     * setContent seeds its downloaded map.
     */
    protected val qualityController: QualityController =
            BaseApp.getApplication().getAssembly().getInstance(QualityController::class.java)

    /**
     * Holds only entries with a non-empty URL, so a missing key means that quality cannot be
     * played.
     */
    private val contentMap = HashMap<Quality, ApiFile>()

    /**
     * Runs hideBars. resetHideBarsTime sets its target, and onProgressChanged feeds it playback
     * time rather than wall-clock time.
     */
    private val hideBarsDelayedEvent = PlayerDelayedEvent { hideBars() }

    /**
     * Last known playback position. It becomes the seek target whenever a new source is set.
     */
    protected var timeMs: Long = 0

    protected var isVisible = false
    /**
     * Changes only while visible, so it keeps the state seen before hiding, and showed uses that
     * to decide whether to resume.
     */
    private var isPlaying = false

    private var isBarsHided = false

    override fun viewCreated() {
        super.viewCreated()
        reloadData()
    }

    override fun showed() {
        interactor.addPhoneStateListener(this)
        isVisible = true
        // Rebuilds the source at the saved position only if the video was playing when the screen
        // was hidden.
        if (isPlaying) {
            playQuality(qualityController.getCurrentQuality())
        }
        interactor.addNetworkStateListener(this)
    }

    override fun hided() {
        // Cleared before view.pause, so any play-state change the pause triggers is ignored by
        // onPlayStateChanged and isPlaying keeps its value.
        isVisible = false
        view.pause()
        interactor.removeNetworkStateListener(this)
        interactor.removePhoneStateListener(this)
        showBars()
        super.hided()
    }

    fun onPlayStateChanged(isPlaying: Boolean) {
        if (isVisible) {
            resetHideBarsTime()
            this.isPlaying = isPlaying
            if (isPlaying) {
                view.hideCenterButton()
            } else {
                showBars()
            }
        }
    }

    open fun onQualityDialogCancelClick() {
        if (isVisible) view.play()
    }

    open fun onQualityClick() {
        view.pause()
        val currentQuality = qualityController.getCurrentQuality()
        // SD moves to HD. Any other current value, HD included, targets SD.
        val quality = if (currentQuality == Quality.SD) Quality.HD else Quality.SD
        // When offline, the video stays paused and nothing else happens. It also stays paused when
        // the target quality is unavailable.
        if (!interactor.isOnline()) return
        if (qualityController.isAvailable(quality)) {
            // If the current quality is downloaded, the user must confirm leaving it. Otherwise
            // the switch happens at once.
            if (qualityController.isDownloaded(currentQuality)) {
                view.showQualityDialog(currentQuality)
            } else {
                playQuality(quality)
            }
        }
    }

    override fun loadData() = contentMap.isNotEmpty()

    override fun onDataLoaded() {
        super.onDataLoaded()
        // With a single file the toggle is hidden and that file's quality wins. For example, a map
        // holding only SD plays SD even when the controller's current quality is HD.
        val quality = if (contentMap.size == 1) {
            view.hideQualityToggle()
            contentMap.keys.first()
        } else {
            qualityController.getCurrentQuality()
        }
        playQuality(quality)
    }

    override fun receiveData() {
        // Nothing is fetched here, because content arrives through setContent, so success is
        // reported at once.
        onReceiveSuccess()
    }

    override fun onCallStateRinging() {
        view.pause()
    }

    override fun onCallStateIdle() {
        if (isVisible) view.play()
    }

    override fun networkAvailable() {
        view.showQualityToggle()
    }

    override fun networkUnavailable() {
        view.hideQualityToggle()
    }

    fun onQualityDialogAcceptClick(newQuality: Quality) {
        playQuality(newQuality)
        qualityController.setQualityByUser(newQuality)
    }

    open fun playQuality(quality: Quality) {
        // A quality with no file is ignored. For example, HD is requested when only SD had a
        // non-empty URL.
        val file = contentMap[quality] ?: return
        val source = if (interactor.isDownloaded(file)) {
            view.hideBuffering()
            interactor.getLocalFile(file)
        } else {
            view.showBuffering()
            file.url
        }
        // Copied before setSource and play, which may report progress back through
        // onProgressChanged and change timeMs.
        val localTimeMs = timeMs
        qualityController.setQualityByUser(quality)
        view.hideCenterButton()
        view.setSource(source)
        view.play()
        view.applySeekTo(localTimeMs)
        resetHideBarsTime(localTimeMs)
        // Qualities other than HD and SD update no indicator.
        when (quality) {
            Quality.HD -> view.setHd()
            Quality.SD -> view.setSd()
            else -> {
            }
        }
    }

    open fun onVideoEnd() {}

    open fun onVideoPrepared() {
    }

    fun setContent(map: Map<Quality, ApiFile>) {
        contentMap.clear()
        // Empty-URL files are dropped before the downloaded flags are computed, so the controller
        // never sees them.
        contentMap.putAll(map.filterValues { it.url.isNotEmpty() })
        qualityController.setDownloadedQualityMap(
                contentMap.mapValues { interactor.isDownloaded(it.value) }
        )
    }

    open fun onProgressChanged(timeMs: Long) {
        this.timeMs = timeMs
        hideBarsDelayedEvent.onTimeChanged(timeMs)
    }

    open fun onSeekTo(timeMs: Long) {
        // Seeks made while hidden are dropped and leave timeMs unchanged.
        if (!isVisible) return
        this.timeMs = timeMs
        view.applySeekTo(timeMs)
    }

    open fun onPlayError(exception: Exception) {
        // Other exception types are ignored here.
        if (exception is ExoPlaybackException) view.showUnableToPlayAlert()
    }

    open fun onAlertDialogNetworkGone() {
        router.back()
    }

    fun onVolumeClick() {
        view.showSystemVolumeSlider()
    }

    fun onVideoClick() {
        // A tap shows hidden bars, but it hides them only while playing, so paused playback keeps
        // them visible.
        if (isBarsHided) {
            showBars()
        } else if (isPlaying) {
            hideBars()
        }
    }

    private fun showBars() {
        isBarsHided = false
        resetHideBarsTime()
        view.showCenterButton()
        view.showBars()
    }

    private fun hideBars() {
        isBarsHided = true
        view.hideBars()
        view.hideCenterButton()
    }

    private fun resetHideBarsTime(timeMs: Long = this.timeMs) {
        // The target is four seconds of playback past the given position. For example, 10000 ms
        // gives 14000 ms.
        hideBarsDelayedEvent.setActiveOn(timeMs + 1000L * 4)
    }

    fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            view.fadeInProgress()
        } else {
            view.fadeOutProgress()
        }
    }

}
