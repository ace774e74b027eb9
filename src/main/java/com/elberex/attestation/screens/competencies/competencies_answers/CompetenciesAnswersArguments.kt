package com.elberex.attestation.screens.competencies.competencies_answers

import com.elberex.screens.ScreenArguments

/**
 * Arguments for the competency answers screen: the test id and the question to open first.
 */
class CompetenciesAnswersArguments(
    val id: Int,
    val position: Int
) : ScreenArguments
