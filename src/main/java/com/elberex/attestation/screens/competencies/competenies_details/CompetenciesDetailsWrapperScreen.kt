package com.elberex.attestation.screens.competencies.competenies_details

/**
 * The competency details screen under the name the router opens it by.
 */
typealias CompetenciesDetailsWrapperScreen = CompetenciesDetailsScreen

/**
 * The presenter goes under the same wrapper name as the screen.
 */
typealias CompetenciesDetailsWrapperPresenter = CompetenciesDetailsPresenter
