/*
 * Passes the rating id straight to the API service and returns its Single unchanged; the
 * interactor adds no state or conversion of its own.
 */
package com.elberex.rating.screens.conditions

import com.elberex.rating.services.RatingApiService
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

/**
 * Loads a rating's conditions (HTML).
 */
class ConditionsInteractor @Inject constructor(private val apiService: RatingApiService) : Interactor() {
    fun getConditions(ratingId: Int): Single<String> = apiService.getConditions(ratingId)
}
