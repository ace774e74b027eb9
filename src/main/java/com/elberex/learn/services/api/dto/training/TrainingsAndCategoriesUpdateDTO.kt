package com.elberex.learn.services.api.dto.training

/**
 * Every category and training the user may see, without content, to find what changed.
 */
class TrainingsAndCategoriesUpdateDTO(val categories: List<CategoryUpdateDTO>, val trainings: List<TrainingUpdateDTO>)
