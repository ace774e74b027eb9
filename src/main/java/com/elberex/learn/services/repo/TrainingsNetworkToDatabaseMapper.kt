/*
 * Flattens a nested network learning model into the flat row lists of LearnDatabaseModel. map
 * walks categories, trainings, sections, materials and interactions depth-first, and builds each
 * row from its DTO plus the parent row already built above it. It then walks the statistics tree
 * the same way and maps SCORM statistics one-to-one. A final test row is kept only when the DTO
 * has at least one question, and its settings come from the injected provider. The tablet flag is
 * passed to every Training row.
 */
package com.elberex.learn.services.repo

import com.elberex.core.data.common.TestSettings
import com.elberex.core.data.db.tables.training.Training
import com.elberex.core.data.db.tables.training.TrainingCategory
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Mapper
import com.elberex.learn.data.FinalTestSettingsProvider
import com.elberex.learn.data.db.tables.final_test.FinalTest
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic
import com.elberex.learn.data.db.tables.statistic.InteractionStatistic
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic
import com.elberex.learn.data.db.tables.statistic.ScormStatistic
import com.elberex.learn.data.db.tables.statistic.SectionStatistic
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic

import javax.inject.Inject

/**
 * isTablet is only forwarded to Training rows, and the settings provider is asked once for each
 * final test that is stored.
 */
class TrainingsNetworkToDatabaseMapper @Inject constructor(@IsTablet private val isTablet: Boolean,
                                                           private val testSettingsProvider: FinalTestSettingsProvider) :
        Mapper<LearnNetworkModel, LearnDatabaseModel> {
    /**
     * The mapper needs no extra argument, so this method and clearArgs are both empty.
     */
    override fun setArg(arg: Any?) {
    }

    /**
     * Each parent row is built before its children so they can refer to it, but it is added to its
     * list only after them. With one section of two materials, dbMaterials receives both materials
     * before dbSections receives the section. Empty category, section or material lists add
     * nothing.
     */
    override fun map(from: LearnNetworkModel): LearnDatabaseModel {
        val dbTrainings: MutableList<Training> = ArrayList()
        val dbSections: MutableList<com.elberex.learn.data.db.tables.training.Section> =
            ArrayList()
        val dbMaterials: MutableList<com.elberex.learn.data.db.tables.training.Material> =
            ArrayList()
        val dbInteractions: MutableList<com.elberex.learn.data.db.tables.training.Interaction> =
            ArrayList()
        val dbCategories: MutableList<TrainingCategory> = ArrayList()
        val dbFinalTests: MutableList<FinalTest> = ArrayList()

        for (trainingCategoryDTO in from.categories) {
            val trainingCategory: TrainingCategory = TrainingCategory(trainingCategoryDTO)
            for (trainingDTO in trainingCategoryDTO.trainings) {
                val training = Training(trainingDTO, trainingCategory, isTablet)
                for (section in trainingDTO.sections) {
                    val dbSection =
                        com.elberex.learn.data.db.tables.training.Section(section, training)
                    for (material in section.materials) {
                        val dbMaterial =
                            com.elberex.learn.data.db.tables.training.Material(
                                material,
                                dbSection
                            )
                        // Interaction rows link to their material and also to the training two
                        // levels above it.
                        for (interaction in material.interactions) {
                            dbInteractions.add(
                                com.elberex.learn.data.db.tables.training.Interaction(
                                    interaction,
                                    dbMaterial,
                                    training
                                )
                            )
                        }
                        dbMaterials.add(dbMaterial)
                    }
                    dbSections.add(dbSection)
                }
                // A final test is stored only when it has questions
                if (trainingDTO.finalTest != null
                        && !trainingDTO.finalTest!!.questions.isNullOrEmpty()) {
                    // Settings are fetched for each training, so every FinalTest gets whatever the
                    // provider returns at that moment.
                    val settings: TestSettings = testSettingsProvider.getSettings()
                    dbFinalTests.add(FinalTest(trainingDTO, settings))
                }
                dbTrainings.add(training)
            }
            dbCategories.add(trainingCategory)
        }

        val dbTrainingStatistics: MutableList<TrainingStatistic> = ArrayList()
        val dbSectionStatistics: MutableList<SectionStatistic> = ArrayList()
        val dbMaterialStatistics: MutableList<MaterialStatistic> = ArrayList()
        val dbInteractionStatistics: MutableList<InteractionStatistic> = ArrayList()
        val dbFinalTestStatistics: MutableList<FinalTestStatistic> = ArrayList()
        for (statistic in from.statistics) {
            val dbTrainingStatistic: TrainingStatistic = TrainingStatistic(statistic)
            for (section in statistic.sections) {
                val dbSectionStatistic: SectionStatistic =
                    SectionStatistic(section, dbTrainingStatistic)
                for (material in section.materials) {
                    val dbMaterialStatistic: MaterialStatistic =
                        MaterialStatistic(material, dbSectionStatistic)
                    // Interaction statistics take the id that the MaterialStatistic constructor
                    // set, not the object itself.
                    for (interaction in material.interactions) {
                        dbInteractionStatistics.add(
                            InteractionStatistic(
                                interaction,
                                dbMaterialStatistic.id
                            )
                        )
                    }
                    dbMaterialStatistics.add(dbMaterialStatistic)
                }
                dbSectionStatistics.add(dbSectionStatistic)
            }
            val finalTest = statistic.finalTest
            if (finalTest != null) {
                // This row is linked through the network statistic's id, not through the
                // TrainingStatistic row. A training statistic without a final test adds nothing
                // here.
                dbFinalTestStatistics.add(FinalTestStatistic(finalTest, statistic.id))
            }
            dbTrainingStatistics.add(dbTrainingStatistic)
        }

        // One ScormStatistic is made per entry, in the same order, and an empty list maps to an
        // empty list.
        val dbScormStatistics = from.scormStatistic.map { ScormStatistic(it) }

        // The arguments are positional, so their order must match the LearnDatabaseModel
        // constructor.
        return LearnDatabaseModel(dbCategories,
                dbTrainings,
                dbTrainingStatistics,
                dbSections,
                dbSectionStatistics,
                dbMaterials,
                dbMaterialStatistics,
                dbInteractions,
                dbInteractionStatistics,
                dbFinalTests,
                dbFinalTestStatistics,
                dbScormStatistics)
    }

    override fun clearArgs() {
    }
}
