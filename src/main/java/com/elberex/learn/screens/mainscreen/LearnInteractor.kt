/*
 * Fetches one training by id from TrainingProvider; the result is nullable, so callers must handle
 * a missing training.
 */
package com.elberex.learn.screens.mainscreen

import com.elberex.core.data.db.tables.training.Training
import com.elberex.learn.data.db.providers.training.TrainingProvider
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class LearnInteractor @Inject constructor(private val trainingProvider: TrainingProvider) : Interactor() {

    fun getTraining(id: Int): Training? = trainingProvider.getObject(id)
}
