/*
 * Drives the interaction video screen. It loads the interaction and hands its SD and HD files to
 * the base ExoPlayer presenter. When playback ends, it records completion and opens the
 * interaction popup. The loaded interaction is kept in a field because onVideoEnd needs it after
 * reloadData has finished.
 */
package com.elberex.learn.screens.interaction.video

import com.elberex.core.data.api.ApiFile
import com.elberex.core.screens.videoplayer.ExoPlayerVideoPresenter
import com.elberex.core.screens.videoplayer.video_quality.Quality
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.learn.LearnAndroidRouter
import com.elberex.learn.data.db.tables.training.Interaction
import com.elberex.learn.services.LearnMixPanelService
import com.elberex.learn.services.sync.LearnSynchronizationService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class InteractionVideoPresenter @Inject constructor(private val tracker: AnalyticTracker,
                                                    private val synchronizationService: LearnSynchronizationService,
                                                    private val learnMixPanelService: LearnMixPanelService) : ExoPlayerVideoPresenter<InteractionVideoPresenter, LearnAndroidRouter, InteractionVideoAndroidView, InteractionVideoInteractor, InteractionVideoScreenArguments>() {
    private var interaction: Interaction? = null

    override fun showed() {
        super.showed()
        // Reports a fixed screen name to analytics each time the screen is shown.
        tracker.sendScreenName("Просмотр_видеовставки")
    }

    override fun reloadData() {
        addDisposable(interactor.getInteraction(arguments.interactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ interaction, _ ->
                    if (interaction == null) return@subscribe
                    this.interaction = interaction
                    view.setTitle(interaction.title)
                    setContent(mapOf(
                            Pair(Quality.SD, ApiFile(interaction.content, interaction.size)),
                            Pair(Quality.HD, ApiFile(interaction.contentHd, interaction.sizeHd))))
                    // Called only after setContent, so the base presenter reloads with this
                    // interaction's files already set.
                    super.reloadData()
                }))

    }

    override fun receiveData() {
        // Maps the sync result onto the base presenter's success and failure callbacks.
        synchronizationService.syncAndWaitOnMainThread(object : UpdateListener {
            override fun onEndUpdate() {
                onReceiveSuccess()
            }

            override fun onError(e: Exception) {
                onReceiveFailed()
            }
        })
    }

    override fun onVideoEnd() {
        super.onVideoEnd()
        // Completion is recorded only if the interaction has loaded, but the popup below opens
        // either way.
        interaction?.let { interaction ->
            learnMixPanelService.sendCompleteInteractions("DnD", interaction.title, true, true)
            interactor.setInteractionCompleted(interaction)
        }
        router.showInteractionPopupScreen(arguments.interactionId, arguments.fromScreen)
    }
}
