package com.elberex.attestation.screens.competencies.competency_process

import com.elberex.screens.ScreenArguments

/**
 * Arguments for the competency test process: the test id.
 */
class CompetencyProcessArg(
    val id: Int
) : ScreenArguments
