package com.elberex.attestation.screens.competencies.competencies_answers_grid

import com.elberex.screens.ScreenArguments

/**
 * Arguments for the competency answers grid: the test id.
 */
class CompetenciesAnswersGridArguments(
    val id: Int
) : ScreenArguments
