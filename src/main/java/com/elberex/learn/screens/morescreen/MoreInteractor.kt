/*
 * Looks up a TrainingCategory by its integer id and passes the call straight to
 * TrainingCategoryProvider, with no caching or checks here.
 */
package com.elberex.learn.screens.morescreen

import com.elberex.core.data.db.tables.training.TrainingCategory
import com.elberex.learn.data.db.providers.training.TrainingCategoryProvider
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class MoreInteractor @Inject constructor(private val trainingCategoryProvider: TrainingCategoryProvider) : Interactor(){

    fun getCategory(category : Int): TrainingCategory {
        return trainingCategoryProvider.getObject(category)
    }
}
