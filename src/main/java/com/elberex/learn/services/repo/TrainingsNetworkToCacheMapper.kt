/*
 * Turns the network payload into the same FullTrainingWithStatistic tree that the database mapper
 * produces. A first pass flattens each training statistic's nested sections, materials and
 * interactions into per-training lists keyed by statistic id, and SCORM statistics are keyed the
 * same way. A second pass walks the categories and their trainings, builds section, material and
 * interaction objects that point back to their parents, and attaches the statistics stored under
 * the training's id. Only trainings nested under a category reach the result.
 */
package com.elberex.learn.services.repo

import com.elberex.core.data.db.tables.training.Training
import com.elberex.core.data.db.tables.training.TrainingCategory
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Mapper
import com.elberex.learn.data.FinalTestSettingsProvider
import com.elberex.learn.data.beans.FullTrainingWithStatistic
import com.elberex.learn.data.db.tables.final_test.FinalTest
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic
import com.elberex.learn.data.db.tables.statistic.InteractionStatistic
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic
import com.elberex.learn.data.db.tables.statistic.ScormStatistic
import com.elberex.learn.data.db.tables.statistic.SectionStatistic
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic
import com.elberex.learn.data.db.tables.training.Interaction
import com.elberex.learn.data.db.tables.training.Material
import com.elberex.learn.data.db.tables.training.Section

import javax.inject.Inject

class TrainingsNetworkToCacheMapper @Inject constructor(
        @IsTablet private val isTablet: Boolean,
        private val testSettingsProvider: FinalTestSettingsProvider
) : Mapper<LearnNetworkModel, List<FullTrainingWithStatistic>> {

    override fun setArg(arg: Any?) {}

    override fun clearArgs() {}

    override fun map(from: LearnNetworkModel): List<FullTrainingWithStatistic> {
        // Statistics grouped by training id
        val finalTestStatistics = HashMap<Int, FinalTestStatistic>()
        val trainingStatistics = HashMap<Int, TrainingStatistic>()
        val sectionStatistics = HashMap<Int, List<SectionStatistic>>()
        val materialStatistics = HashMap<Int, List<MaterialStatistic>>()
        val interactionStatistics = HashMap<Int, List<InteractionStatistic>>()

        for (statistic in from.statistics) {
            // This one instance becomes the parent of every SectionStatistic built from this
            // entry.
            val currentStatistic = TrainingStatistic(statistic)
            // If two entries share an id, the later one overwrites the earlier one in every map.
            trainingStatistics[statistic.id] = currentStatistic
            val currentSectionStatistic = ArrayList<SectionStatistic>()
            val currentMaterialStatistic = ArrayList<MaterialStatistic>()
            val currentInteractionStatistic = ArrayList<InteractionStatistic>()

            for (section in statistic.sections) {
                val mappedSectionStatistic = SectionStatistic(section, currentStatistic)
                currentSectionStatistic.add(mappedSectionStatistic)
                for (material in section.materials) {
                    currentMaterialStatistic.add(MaterialStatistic(material, mappedSectionStatistic))
                    for (interaction in material.interactions) {
                        // Interaction statistics refer to their material only by id, which is the
                        // link the database mapper filters on through materialId.
                        currentInteractionStatistic.add(InteractionStatistic(interaction, material.id))
                    }
                }
            }
            interactionStatistics[statistic.id] = currentInteractionStatistic
            materialStatistics[statistic.id] = currentMaterialStatistic
            sectionStatistics[statistic.id] = currentSectionStatistic

            // A final test statistic is stored only when the payload includes one for this
            // training.
            statistic.finalTest?.let {
                finalTestStatistics[statistic.id] = FinalTestStatistic(it, statistic.id)
            }
        }

        // For duplicate ids, the last SCORM entry wins.
        val mappedScormStatistics = HashMap<Int, ScormStatistic>()
        for (scormStatistic in from.scormStatistic) {
            mappedScormStatistics[scormStatistic.id] = ScormStatistic(scormStatistic)
        }

        val result = ArrayList<FullTrainingWithStatistic>()
        for (category in from.categories) {
            // One category object is shared by all trainings listed in it.
            val mappedCategory = TrainingCategory(category)
            result.addAll(category.trainings.map { training ->
                val mappedTraining = Training(training, mappedCategory, isTablet)
                val testSettings = testSettingsProvider.settings.merge(mappedTraining.testSettings)
                val mappedTrainingWithStatistic = FullTrainingWithStatistic(mappedTraining, testSettings)
                finalTestStatistics[mappedTraining.id]?.let { mappedTrainingWithStatistic.finalTestStatistic = it }
                // The section, material and interaction lists are looked up only when a training
                // statistic exists, keyed by that statistic's own id.
                trainingStatistics[mappedTraining.id]?.let {
                    mappedTrainingWithStatistic.trainingStatistic = it
                    sectionStatistics[it.id]?.let { list -> mappedTrainingWithStatistic.setSectionsStatistic(list) }
                    materialStatistics[it.id]?.let { list -> mappedTrainingWithStatistic.materialsStatistic = list }
                    interactionStatistics[it.id]?.let { list -> mappedTrainingWithStatistic.interactionStatistic = list }
                }
                mappedScormStatistics[mappedTraining.id]?.let { mappedTrainingWithStatistic.scormStatistic = it }

                // Sections, materials and interactions are appended in payload order, and each
                // interaction gets its material and training as parents.
                for (sectionDto in training.sections) {
                    val section = Section(sectionDto, mappedTraining)
                    for (materialDto in sectionDto.materials) {
                        val material = Material(materialDto, section)
                        // mapTo appends to the training's existing interactions list instead of
                        // replacing it.
                        materialDto.interactions.mapTo(mappedTrainingWithStatistic.interactions) {
                            Interaction(it, material, mappedTraining)
                        }
                        mappedTrainingWithStatistic.materials.add(material)
                    }
                    mappedTrainingWithStatistic.sections.add(section)
                }

                training.finalTest?.let { finalTest ->
                    if (!finalTest.questions.isNullOrEmpty()) {
                        mappedTrainingWithStatistic.finalTest = FinalTest(training, testSettingsProvider.settings)
                    }
                }
                mappedTrainingWithStatistic
            })
        }
        return result
    }
}
