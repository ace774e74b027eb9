/*
 * Carries the network payload for TrainingsNetworkToCacheMapper: categories holding the trainings
 * to map, plus training and SCORM statistics keyed by training id.
 */
package com.elberex.learn.services.repo

import com.elberex.core.data.api.dto.training.TrainingCategoryDTO
import com.elberex.core.data.api.dto.training.TrainingDTO
import com.elberex.learn.services.api.dto.training.ScormStatisticDto
import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticUpdateDTO

class LearnNetworkModel(
        val categories: List<TrainingCategoryDTO>,
        val trainings: List<TrainingDTO>,
        val statistics: List<TrainingStatisticUpdateDTO>,
        val scormStatistic: List<ScormStatisticDto>
)
