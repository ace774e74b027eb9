package com.elberex.attestation.screens.common.competency

import com.elberex.screens.ScreenArguments

/**
 * Arguments of the competency screens: the competency test id.
 */
class CompetenciesArguments(
    val id: Int
) : ScreenArguments
