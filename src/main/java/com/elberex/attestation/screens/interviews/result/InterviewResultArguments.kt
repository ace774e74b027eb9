package com.elberex.attestation.screens.interviews.result

import com.elberex.screens.ScreenArguments

/**
 * Arguments for the interview result screen: the name of the finished interview.
 */
class InterviewResultArguments(
    val name: String
) : ScreenArguments
