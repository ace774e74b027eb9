/*
 * Serves the training-video screen with data: sections, materials, interactions and merged test
 * settings come from the providers, and viewing progress and time statistics are written back.
 * startSession must be called before endSession, because endSession measures elapsed time from
 * startTime, which stays 0 until startSession sets it. endSession updates the per-material
 * statistic and the per-training day and week totals, then starts a synchronization. A key-value
 * flag records whether the first training video has been watched.
 */
package com.elberex.learn.screens.training_video_screen

import com.elberex.core.app.BaseApp
import com.elberex.core.data.common.TestSettings
import com.elberex.core.screens.videoplayer.ExoPlayerVideoInteractor
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.core.services.time.TimeHandler
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.learn.data.FinalTestSettingsProvider
import com.elberex.learn.data.db.providers.statistic.MaterialStatisticProvider
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider
import com.elberex.learn.data.db.providers.training.InteractionProvider
import com.elberex.learn.data.db.providers.training.MaterialProvider
import com.elberex.learn.data.db.providers.training.SectionProvider
import com.elberex.learn.data.db.providers.training.TrainingProvider
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic
import com.elberex.learn.data.db.tables.training.Interaction
import com.elberex.learn.data.db.tables.training.Material
import com.elberex.learn.data.db.tables.training.Section
import com.elberex.learn.services.LearnContextInteractorService
import com.elberex.learn.services.sync.LearnSynchronizationService
import javax.inject.Inject

class TrainingVideoInteractor @Inject constructor(
        private val sectionProvider: SectionProvider,
        private val materialProvider: MaterialProvider,
        private val interactionProvider: InteractionProvider,
        private val materialStatisticProvider: MaterialStatisticProvider,
        private val trainingStatisticProvider: TrainingStatisticProvider,
        private val trainingProvider: TrainingProvider,
        private val testSettingsProvider: FinalTestSettingsProvider,
        private val synchronizationService: LearnSynchronizationService,
        private val timeHandler: TimeHandler
) : ExoPlayerVideoInteractor() {

    /**
     * These two services come from the application's assembly when the object is built, not
     * through the injected constructor.
     */
    private val contextInteractor: LearnContextInteractorService = BaseApp.getApplication().assembly.getInstance(LearnContextInteractorService::class.java)
    private val keyValueStore: KeyValueStore = BaseApp.getApplication().assembly.getInstance(KeyValueStore::class.java)
    private var startTime: Long = 0

    fun getTrainingSettings(id : Int):TestSettings{
        // Combines the general final-test settings with the settings stored for this training;
        // merge decides how the two are combined.
        return testSettingsProvider
                .settings
                .merge(trainingProvider.getTrainingSettings(id))
    }

    fun getMaterialsBySectionId(sectionId: Int): List<Material> {
        return materialProvider.getMaterialsBySectionId(sectionId)
    }

    fun getInteractionsByMaterialId(materialId: Int): List<Interaction> {
        // Interactions are returned in ascending timestamp order, whatever order the provider
        // gives.
        return interactionProvider.getInteractionsByMaterialId(materialId).sortedBy{
            it.timestamp
        }
    }

    fun updateMaterial(material: Material) {
        // lastWatchMoment is in milliseconds and durationMaterial in seconds. With a 120 s video
        // the limit is 115000 ms, so a saved position of 116000 is reset to 0 before saving.
        if (material.lastWatchMoment > (material.durationMaterial - 5) * 1000) { //если текущая позиция больше, чем на 5 секунд меньше продолжительности, заново начинаем видео
            material.lastWatchMoment = 0
        }
        materialProvider.updateMaterial(material);
    }

    fun getSection(id: Int): Section? {
        return sectionProvider.getObject(id)
    }

    /**
     * Sections are walked in the provider's order and the one right after sectionId is returned.
     * The result is null when sectionId is the last section or is not in the list.
     */
    fun getNextSection(trainingId: Int, sectionId: Int): Section? {
        var needNext = false
        for (section in  sectionProvider.getSectionsByTrainingId(trainingId)){
            if(needNext)
                return section
            if(section.id == sectionId){
                needNext = true
            }
        }
        return null
    }

    fun getMaterialByVideoIndex(sectionId: Int, videoIndex: Int): Material? {
        val materials = getMaterialsBySectionId(sectionId)
        // Only an index at or past the end of the list gives null.
        return if (videoIndex < materials.size) materials[videoIndex] else null
    }

    fun getMaterialStatisticByIndex(sectionId: Int, videoIndex: Int, trainingId: Int): MaterialStatistic {
        // The statistic is fetched or created for the material at videoIndex, using material id 0
        // when the index is out of range.
        return materialStatisticProvider.getOrCreate(getMaterialByVideoIndex(sectionId, videoIndex)?.id
                ?: 0, sectionId, trainingId)
    }

    fun getMaterialStatistic(materialId: Int, sectionId: Int, trainingId: Int): MaterialStatistic {
       return  materialStatisticProvider.getOrCreate(materialId, sectionId, trainingId)
    }

    fun updateMaterialStatistic(materialStatistic: MaterialStatistic) {
        // addObject is used to store both new and existing statistics.
        materialStatisticProvider.addObject(materialStatistic)
    }


    fun startSession() {
        startTime= timeHandler.time
    }

    fun getInteraction(id: Int): Interaction? {
        return interactionProvider.getObject(id)
    }

    /**
     * userDuration holds the longest progress reached, in whole seconds. A progress of 95500 ms
     * becomes 95, and it is saved only if it is greater than the stored value.
     */
    fun endSession(trainingId: Int, sectionId: Int, materialId: Int, videoProgressTime: Long) {
        val materialStatistic = getMaterialStatistic(materialId, sectionId, trainingId)
        val trainingStatistic = trainingStatisticProvider.getOrCreate(trainingId)

        if(videoProgressTime / 1000L > materialStatistic.userDuration){
            materialStatistic.userDuration = (videoProgressTime / 1000L).toInt()
            updateMaterialStatistic(materialStatistic);
        }

        // Elapsed time since startSession, in the units of timeHandler.time.
        val trainingTime = timeHandler.time - startTime
        val dayTimeIndex = timeHandler.dayTimeIndex
        // Both lists are padded with zeros so the index is valid. For example, a list of size 3
        // with index 5 gets three zeros and reaches size 6.
        while (trainingStatistic.dayTime.size <= dayTimeIndex) {
            trainingStatistic.dayTime.add(0)
        }
        val weekTimeIndex = timeHandler.weekTimeIndex
        while (trainingStatistic.weekTime.size <= weekTimeIndex) {
            trainingStatistic.weekTime.add(0)
        }
        trainingStatistic.dayTime[dayTimeIndex] = (trainingStatistic.dayTime[dayTimeIndex] + trainingTime).toInt()
        trainingStatistic.weekTime[weekTimeIndex] = (trainingStatistic.weekTime[weekTimeIndex] + trainingTime).toInt()
        // Marks the statistic as changed before it is saved, and then a sync runs with a listener
        // that ignores updates.
        trainingStatistic.changed = true
        trainingStatisticProvider.addObject(trainingStatistic)
        synchronizationService.sync(EmptyUpdateListener())
    }

    fun saveScreenshot(screenshot: Any) {
        contextInteractor.saveScreenshot(screenshot)
    }

    fun isFirstVideo(): Boolean {
        // Stays true until setFirstVideoWatched stores false under the same key.
        return keyValueStore.getBoolean("FIRST_TRAINING_VIDEO", true)
    }

    fun setFirstVideoWatched() {
        keyValueStore.setBoolean("FIRST_TRAINING_VIDEO", false)
    }

}
