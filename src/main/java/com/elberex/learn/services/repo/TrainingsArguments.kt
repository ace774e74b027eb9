package com.elberex.learn.services.repo

/**
 * Arguments of TrainingsRepository.getData, read by TrainingsCacheToViewMapper: which trainings
 * the list shows.
 */
class ByTag(val selectedTag: String)

class ByQuery(val query: String)

class ByCategory(val categoryId: Int)

/**
 * Selects the one training with this id.
 */
class ById(val trainingId: Int)

/** Only the tag chips, without the trainings. */
object OnlyTags
