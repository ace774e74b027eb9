/*
 * Answers whether the KPI and certificate modules are available by querying the availability
 * provider with one fixed module id each; MainResultScreen picks its tabs from these answers.
 */
package com.elberex.results.screens.main

import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class MainResultsInteractor
@Inject constructor(private val moduleAvailabilityProvider: ModuleAvailabilityProvider) : Interactor() {

    fun kpiEnabled() : Boolean = moduleAvailabilityProvider.isModuleAvailable(290319)

    fun certificateEnabled() : Boolean = moduleAvailabilityProvider.isModuleAvailable(1488)

}
