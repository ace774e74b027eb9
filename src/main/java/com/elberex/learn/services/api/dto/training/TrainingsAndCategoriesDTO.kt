package com.elberex.learn.services.api.dto.training

import com.elberex.core.data.api.dto.training.TrainingCategoryLightweightDTO
import com.elberex.core.data.api.dto.training.TrainingDTO

/**
 * The categories and trainings asked for by id, with the trainings' full content.
 */
class TrainingsAndCategoriesDTO(val categories: ArrayList<TrainingCategoryLightweightDTO>?, val trainings: ArrayList<TrainingDTO>?)
