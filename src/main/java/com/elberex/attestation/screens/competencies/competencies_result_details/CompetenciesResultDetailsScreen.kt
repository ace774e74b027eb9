/*
 * Builds the competency result details screen from a presenter, view and interactor, each fetched
 * from the application's assembly when the screen is constructed, so the assembly must be able to
 * supply all three types.
 */
package com.elberex.attestation.screens.competencies.competencies_result_details

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.core.app.BaseApp
import com.elberex.screens.Screen

class CompetenciesResultDetailsScreen : Screen<AttestationAndroidRouter, CompetenciesResultDetailsPresenter,
        CompetenciesResultDetailsView, CompetenciesResultDetailsInteractor,
        CompetenciesResultDetailsArguments>(
        BaseApp.getApplication().assembly.getInstance(CompetenciesResultDetailsPresenter::class.java),
        BaseApp.getApplication().assembly.getInstance(CompetenciesResultDetailsView::class.java),
        BaseApp.getApplication().assembly.getInstance(CompetenciesResultDetailsInteractor::class.java)
)
