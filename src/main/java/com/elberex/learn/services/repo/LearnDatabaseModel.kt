/*
 * Bundles the stored learning tables as flat, unlinked lists; TrainingsDatabaseToCacheMapper takes
 * it as input and joins the rows into one tree per training by training, section and material ids.
 */
package com.elberex.learn.services.repo

import com.elberex.core.data.db.tables.training.Training
import com.elberex.core.data.db.tables.training.TrainingCategory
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

/**
 * Each content list sits beside its statistic list, and the mapper matches trainingStatistics and
 * scormStatistics to a training by their own id and finalTests by idTest.
 */
class LearnDatabaseModel(
        val categories: List<TrainingCategory>,
        val trainings: List<Training>,
        val trainingStatistics: List<TrainingStatistic>,
        val sections: List<Section>,
        val sectionStatistic: List<SectionStatistic>,
        val materials: List<Material>,
        val materialStatistic: List<MaterialStatistic>,
        val interaction: List<Interaction>,
        val interactionStatistic: List<InteractionStatistic>,
        val finalTests: List<FinalTest>,
        val finalTestStatistic: List<FinalTestStatistic>,
        val scormStatistics: List<ScormStatistic>
)
