package com.elberex.gift_store.screens.conditions

import com.elberex.core.services.CodeException
import com.elberex.gift_store.data.GiftStoreApiService
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

/**
 * Loads the shop's conditions; a server error fails with its code.
 */
class ConditionsInteractor @Inject constructor(private val apiService: GiftStoreApiService) : Interactor() {
    fun getConditions(): Single<String> = apiService.conditions.map {
        // An error answer fails the Single with the server's code instead of emitting. Otherwise
        // the conditions text in success is emitted.
        if (it.isError) throw CodeException(it.error.code)
        it.success
    }
}
