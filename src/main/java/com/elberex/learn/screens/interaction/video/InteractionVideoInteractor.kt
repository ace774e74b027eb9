/*
 * Marks a video interaction completed, records progress statistics for it and then starts a
 * synchronization. The completion check runs on the caller's thread. The statistic writes and the
 * sync request run on the io scheduler, and the caller does not wait for them.
 */
package com.elberex.learn.screens.interaction.video

import com.elberex.core.screens.videoplayer.ExoPlayerVideoInteractor
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.core.services.time.TimeHandler
import com.elberex.learn.data.db.providers.statistic.InteractionStatisticProvider
import com.elberex.learn.data.db.providers.statistic.MaterialStatisticProvider
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider
import com.elberex.learn.data.db.providers.training.InteractionProvider
import com.elberex.learn.data.db.tables.training.Interaction
import com.elberex.learn.services.sync.LearnSynchronizationService

import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class InteractionVideoInteractor @Inject constructor(private val interactionProvider: InteractionProvider,
                                                     private val interactionStatisticProvider: InteractionStatisticProvider,
                                                     private val trainingStatisticProvider: TrainingStatisticProvider,
                                                     private val materialStatisticProvider: MaterialStatisticProvider,
                                                     private val syncService: LearnSynchronizationService,
                                                     val timeHandler: TimeHandler) : ExoPlayerVideoInteractor() {

    fun getInteraction(interactionId: Int) = interactionProvider.getSingle(interactionId)

    /**
     * Read once, when the interactor is constructed, so every training statistic it writes carries
     * that creation time rather than the completion time.
     */
    private val startTime = timeHandler.getTime()

    fun setInteractionCompleted(interaction: Interaction) {
        // An interaction already recorded as completed is skipped, so no statistic is rewritten
        // and no sync is started.
        if(!interactionStatisticProvider.isCompleted(interaction.id)){
            Single.create(SingleOnSubscribe<Boolean> {
                // Missing links fall back to fixed ids here and in the calls below: material and
                // section become 0, training becomes -1.
                val stat = interactionStatisticProvider.getOrCreate(interaction.id, interaction.material?.id ?: 0)
                stat.completed = 1
                interactionStatisticProvider.addObject(stat)
                // The returned material statistic is not used; only the effect of the call itself
                // matters.
                materialStatisticProvider.getOrCreate(interaction.material?.id ?: 0, interaction.material?.section?.id ?: 0,interaction.material?.section?.training?.id ?: -1)
                val trainingStat = trainingStatisticProvider.getOrCreate(interaction.material?.section?.training?.id ?: -1)
                trainingStat.changed = true
                trainingStat.startTime = startTime
                trainingStatisticProvider.addObject(trainingStat)
                // Sync is requested only after the statistics are saved, and EmptyUpdateListener
                // discards its outcome.
                syncService.sync(EmptyUpdateListener())
                it.onSuccess(true)
            }).subscribeOn(Schedulers.io()).subscribe()
        }
    }
}
