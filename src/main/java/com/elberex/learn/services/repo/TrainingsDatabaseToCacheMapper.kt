/*
 * Rebuilds the in-memory training tree from flat database rows. For each training it collects
 * sections by training id, then materials and material statistics through those sections, then
 * interactions and their statistics through those materials. Single rows such as the final test,
 * its statistic, the SCORM statistic and the training statistic are matched by training id, taking
 * the first match. Test settings merge the provider's global settings with each training's own.
 */
package com.elberex.learn.services.repo

import com.elberex.core.app.BaseApp
import com.elberex.core.services.Mapper
import com.elberex.learn.data.FinalTestSettingsProvider
import com.elberex.learn.data.beans.FullTrainingWithStatistic

class TrainingsDatabaseToCacheMapper: Mapper<LearnDatabaseModel, List<FullTrainingWithStatistic>> {

    private val finalTestSettingsProvider = BaseApp.getApplication().assembly
            .getInstance(FinalTestSettingsProvider::class.java)

    override fun setArg(arg: Any?) {}

    override fun clearArgs() {}

    override fun map(from: LearnDatabaseModel): List<FullTrainingWithStatistic> {
        val result = ArrayList<FullTrainingWithStatistic>()
        for (training in from.trainings) {
            // Global settings are the base and the training's own settings are merged into them.
            val testSettings = finalTestSettingsProvider.settings.merge(training.testSettings)
            val mapped = FullTrainingWithStatistic(training, testSettings)
            val trainingId = training.id
            mapped.sections = from.sections.filter { it.training?.id == trainingId }
            // The lists are created fresh for each training, so the addAll calls below fill empty
            // lists.
            mapped.materials = ArrayList()
            mapped.materialsStatistic = ArrayList()
            mapped.interactions = ArrayList()
            mapped.interactionStatistic = ArrayList()
            for (section in mapped.sections) {
                mapped.materials.addAll(from.materials.filter { it.section?.id == section.id })
                // A material statistic is tied to a section through its section statistic's id, so
                // this match depends on section statistic ids equalling section ids.
                mapped.materialsStatistic.addAll(from.materialStatistic
                        .filter { it.sectionStatistic?.id == section.id })
            }
            // Every filter scans the whole table once per section or material, so the work grows
            // with the product of the two table sizes.
            for (material in mapped.materials) {
                mapped.interactions.addAll(from.interaction.filter { it.material?.id == material.id })
                mapped.interactionStatistic.addAll(from.interactionStatistic
                        .filter { it.materialId == material.id })
            }
            mapped.finalTest  = from.finalTests.firstOrNull { it.idTest == trainingId }
            mapped.finalTestStatistic = from.finalTestStatistic.firstOrNull { it.training?.id == trainingId }
            // The SCORM and training statistics carry the training's id as their own id.
            mapped.scormStatistic = from.scormStatistics.firstOrNull { it.id == trainingId }
            mapped.trainingStatistic = from.trainingStatistics.firstOrNull { it.id == trainingId }
            result.add(mapped)
        }
        return result
    }
}
