/*
 * Assembles the competency details screen from presenter, view and interactor instances taken from
 * the application assembly, typed to the attestation router and CompetenciesArguments.
 */
package com.elberex.attestation.screens.competencies.competenies_details

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.common.competency.CompetenciesArguments
import com.elberex.core.app.BaseApp
import com.elberex.screens.Screen

/**
 * All three instances are fetched once, when the screen object is constructed.
 */
class CompetenciesDetailsScreen : Screen<AttestationAndroidRouter, CompetenciesDetailsPresenter, CompetenciesDetailsView, CompetenciesDetailsInteractor, CompetenciesArguments>(
        BaseApp.getApplication().assembly.getInstance(CompetenciesDetailsPresenter::class.java),
        BaseApp.getApplication().assembly.getInstance(CompetenciesDetailsView::class.java),
        BaseApp.getApplication().assembly.getInstance(CompetenciesDetailsInteractor::class.java)
)
