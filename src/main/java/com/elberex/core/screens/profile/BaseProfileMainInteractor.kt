/*
 * Declares the data side of the profile screen: a connectivity check and a Single that loads
 * widgets for an id and a managerId.
 */
package com.elberex.core.screens.profile

import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

abstract class BaseProfileMainInteractor (val manager: ConfigurationManager): Interactor() {
    abstract fun isOnline(): Boolean
    abstract fun getWidgets(id: Int, managerId: Int): Single<TabsWidgets>
}
