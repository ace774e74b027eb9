package com.elberex.attestation.screens.competencies.competencies_result_details

import com.elberex.screens.ScreenArguments

/**
 * Arguments for the competency result details: the test id and the chosen order, which the
 * screen changes when the user picks another one.
 */
class CompetenciesResultDetailsArguments(
    val id: Int,
    var filter: CompetencyFilter
) : ScreenArguments
