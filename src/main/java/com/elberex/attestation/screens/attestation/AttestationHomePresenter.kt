/*
 * Presenter for the attestation home screen; its only logic of its own is asking the module
 * availability provider whether the competencies module is enabled.
 */
package com.elberex.attestation.screens.attestation

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

public class AttestationHomePresenter @Inject constructor(
    private val moduleAvailabilityProvider: ModuleAvailabilityProvider
) : Presenter<AttestationAndroidRouter, AttestationHomeView, Interactor, ScreenArguments>() {

    /**
     * AttestationHomeScreen calls this each time it builds its list of pages, so the result
     * decides whether a third page exists.
     */
    fun isCompetenciesAvailable(): Boolean {
        // 19032019 is the id of the competencies module
        return moduleAvailabilityProvider.isModuleAvailable(19032019)
    }
}
