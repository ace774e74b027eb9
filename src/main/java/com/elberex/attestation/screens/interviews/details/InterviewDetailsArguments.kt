package com.elberex.attestation.screens.interviews.details

import com.elberex.screens.ScreenArguments

/**
 * Arguments for the interview details screen: the interview id.
 */
class InterviewDetailsArguments(
    val id: Int
) : ScreenArguments
