/*
 * Builds the item lists for a training's materials screen and answers the screen's questions about
 * the training, the network and downloads. getMaterialsBySectionId returns a header followed by
 * one row per material that has interactions, totalling each row's scores and giving it a lock
 * state. getInteractionsByMaterialId returns a header followed by one row per interaction of a
 * material, in timestamp order. Both lists are built synchronously inside Single.create, so the
 * thread is chosen by the subscriber. Lock decisions merge base test settings with the training's
 * own settings and check them against the stored user.
 */
package com.elberex.learn.screens.materials

import com.elberex.core.data.common.TestSettings
import com.elberex.core.data.user.UserStorage
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.learn.data.FinalTestSettingsProvider
import com.elberex.learn.data.beans.CategoryItem
import com.elberex.learn.data.beans.downloadable.InteractionType
import com.elberex.learn.data.beans.downloadable.SectionItem
import com.elberex.learn.data.beans.downloadable.SectionState
import com.elberex.learn.data.db.providers.statistic.InteractionStatisticProvider
import com.elberex.learn.data.db.providers.statistic.MaterialStatisticProvider
import com.elberex.learn.data.db.providers.training.InteractionProvider
import com.elberex.learn.data.db.providers.training.MaterialProvider
import com.elberex.learn.data.db.providers.training.SectionProvider
import com.elberex.learn.data.db.providers.training.TrainingProvider
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic
import com.elberex.learn.services.LearnContextInteractorService
import com.elberex.learn.services.LearnResourceManager
import com.elberex.learn.services.sync.LearnSynchronizationService
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

class MaterialsInteractor @Inject constructor(
        private val sectionProvider: SectionProvider,
        private val materialStatisticProvider: MaterialStatisticProvider,
        private val materialProvider: MaterialProvider,
        private val interactionProvider: InteractionProvider,
        private val trainingProvider: TrainingProvider,
        private val synchronizationService: LearnSynchronizationService,
        private val interactionStatisticProvider: InteractionStatisticProvider,
        private val userStorage: UserStorage,
        private val learnResourceManager: LearnResourceManager,
        private val networkStateProvider: NetworkStateProvider,
        private val contextInteractor: LearnContextInteractorService,
        private val testSettingsProvider: FinalTestSettingsProvider
) : Interactor() {

    /**
     * The returned list is heterogeneous: index 0 is a CategoryItem header, every later entry is a
     * SectionItem. materialIndex is the position among all of the section's materials, while
     * number counts only the materials that are shown. Example: materials A (2 interactions), B
     * (0), C (1) give rows A with index 0 and number 1, and C with index 2 and number 2.
     */
    fun getMaterialsBySectionId(trainingId: Int, isAvailable: Boolean, sectionId: Int): Single<List<Any>> {
        return Single.create<List<Any>> {
            val sectionItems = mutableListOf<Any>()
            val section = sectionProvider.getSectionsPreview(sectionId)
            sectionItems.add(CategoryItem(learnResourceManager.materialsSectionText))
            val materialStatistics = materialStatisticProvider.getMaterialStatisticBySectionId(sectionId)
            val materials = materialProvider.getMaterialsBySectionId(sectionId)
            val materialIds = materials.map { it.id }
            val interactions = interactionProvider.getInteractionsListByMaterialId(materialIds)
            val interactionStatistics = interactionStatisticProvider.getInteractionsListByMaterialId(materialIds)
            var previousMaterial: SectionItem? = null
            var number = 0
            for ((index, material) in materials.withIndex()) {
                var statistic = materialStatistics.getStatisticById(material.id)
                // A material without a stored statistic gets one from getOrCreate; training id -1
                // is passed when the section has no training.
                if (statistic == null) {
                    statistic = materialStatisticProvider.getOrCreate(material.id, section.id,
                            section.training?.id ?: -1)
                }
                // The non-null assertion relies on getOrCreate returning a statistic.
                val userDuration = statistic!!.userDuration
                val currentMaterial = SectionItem(material.name ?: "", userDuration, material.duration)
                currentMaterial.materialId = material.id
                currentMaterial.sectionId = sectionId
                currentMaterial.materialIndex = index

                // Interactions and their statistics were loaded once for all material ids and are
                // matched to this material in memory.
                val materialInteractions = interactions.filter { it.material?.id == material.id }

                for (interaction in materialInteractions) {
                    val interactionStatistic = interactionStatistics.find { it.id == interaction.id }

                    with(currentMaterial) {
                        this.interactionsCount += 1
                        // An interaction with no matching statistic adds 0 to result but still
                        // adds its full scores to maxResult.
                        this.result += interactionStatistic?.userScores ?: 0
                        this.maxResult += interaction.scores
                    }
                }

                currentMaterial.state = when {
                    isAvailable -> {
                        val baseSettings = testSettingsProvider.settings
                        val settings = baseSettings.merge(trainingProvider.getTrainingSettings(trainingId))
                        val state = getMaterialState(settings, previousMaterial, currentMaterial)
                        // previousMaterial is updated even for materials that are hidden below, so
                        // a hidden material with no interactions can become the previous item that
                        // decides whether the next one is locked.
                        previousMaterial = currentMaterial
                        state
                    }
                    else -> {
                        previousMaterial = currentMaterial
                        SectionState.LOCKED
                    }
                }

                // Materials with no interactions are skipped, and number advances only for shown
                // rows.
                if (currentMaterial.interactionsCount > 0) {
                    number++
                    currentMaterial.number = number
                    sectionItems.add(currentMaterial)
                }
            }
            it.onSuccess(sectionItems)

        }
    }

    /**
     * Each row's materialId holds the interaction id and sourceId holds the material id. The
     * header is inserted after the loop so its count equals the number of interaction rows.
     */
    fun getInteractionsByMaterialId(trainingId: Int, isAvailable: Boolean, materialId: Int): Single<List<Any>> {
        return Single.create<List<Any>> {
            val sectionItems = mutableListOf<Any>()
            val interactions = interactionProvider.getInteractionsByMaterialId(materialId)
            val interactionStatistics = interactionStatisticProvider.getStatisticByMaterialId(materialId)
            val materialStatistic = materialStatisticProvider.getObject(materialId)
            val baseSettings = testSettingsProvider.settings
            val settings = baseSettings.merge(trainingProvider.getTrainingSettings(trainingId))
            // Rows are ordered by timestamp, and number is the 1-based position in that order.
            for ((index, interaction) in interactions.sortedBy { it.timestamp }.withIndex()) {
                val item = SectionItem()
                item.name = interaction.getName()
                item.materialId = interaction.id
                item.sourceId = materialId
                item.isSectionAvailable = isAvailable

                with(item) {
                    number = index + 1
                    state = getInteractionState(materialStatistic?.userDuration ?: 0, interaction.timestamp,
                            settings)
                    val statistic = interactionStatistics.find { it.id == interaction.id }
                    // Only an AVAILABLE row can become PASSED; a LOCKED row stays locked even when
                    // its statistic is completed.
                    if (this.state == SectionState.AVAILABLE && statistic?.completed == 1)
                        this.state = SectionState.PASSED
                    // Video rows keep their default result and maxResult because scores are set
                    // only for other types.
                    if (interaction.type != "video") {
                        maxResult = interaction.scores
                        result = statistic?.userScores ?: 0
                    }
                }
                // A type not listed here leaves the item's type unchanged.
                when (interaction.type) {
                    "drag&drop" -> item.type = InteractionType.DND
                    "mcq" -> item.type = InteractionType.MSQ
                    "select-image" -> item.type = InteractionType.IMAGE
                    "video" -> item.type = InteractionType.VIDEO
                }

                sectionItems.add(item)
            }
            sectionItems.add(0, CategoryItem(learnResourceManager.getMaterialsCountString(sectionItems.size)))
            it.onSuccess(sectionItems)
        }
    }

    /**
     * An interaction is locked unless the settings allow the user or the watched duration has
     * reached the interaction's timestamp minus one. Example: timestamp 12 and duration 10 gives
     * 10 < 11, so LOCKED; duration 11 gives AVAILABLE.
     */
    private fun getInteractionState(duration: Int, timeStamp: Int, testSettings: TestSettings): SectionState {
        if (!testSettings.isAllow(userStorage.user) && duration < timeStamp - 1)
            return SectionState.LOCKED
        return SectionState.AVAILABLE
    }

    /**
     * Returns the first statistic with this id, or null.
     */
    private fun List<MaterialStatistic>.getStatisticById(id: Int) = find { it.id == id }

    fun synchronize(updateListener: UpdateListener) {
        synchronizationService.sync(updateListener)
    }

    /**
     * Passing means progress strictly above 95% of maxProgress, so with maxProgress 100 a progress
     * of 96 passes and 95 does not. The first item, or one whose isSectionAvailable is set, or any
     * item when the settings allow the user, is never locked by this check.
     */
    private fun getMaterialState(testSettings: TestSettings, previous: SectionItem?, section: SectionItem): SectionState {
        if (previous != null && !section.isSectionAvailable && !testSettings.isAllow(userStorage.user)) {
            if (!(previous.progress > previous.maxProgress * 0.95f))
                return SectionState.LOCKED
        }
        if (section.progress > section.maxProgress * 0.95f) {
            return SectionState.PASSED
        }
        return SectionState.AVAILABLE
    }

    fun getTrainingTitle(trainingId: Int) =
            trainingProvider.getTrainingName(trainingId)

    fun getMaterialTitle(materialId: Int) =
            materialProvider.getMaterialName(materialId)

    fun isTrainingExists(trainingId: Int) =
            trainingProvider.isExists(trainingId)

    fun isOnline(): Boolean =
            networkStateProvider.isConnected

    /**
     * A training counts as loaded when either its SD or its HD download is loaded, and as not
     * loaded when no downloads are recorded.
     */
    fun isTrainingLoaded(trainingId: Int): Boolean =
            trainingProvider.getDownloadsForTraining(trainingId)?.let { training ->
                contextInteractor.isTrainingLoaded(training.sdDownloadable) || contextInteractor.isTrainingLoaded(training.hdDownloadable)
            } ?: false
}
