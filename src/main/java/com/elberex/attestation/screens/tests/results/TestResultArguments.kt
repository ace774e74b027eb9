package com.elberex.attestation.screens.tests.results

import com.elberex.screens.ScreenArguments

/**
 * Arguments for the test result screen: the test id and whether the time ran out.
 */
class TestResultArguments(
    val id: Int,
    val isTimeOver: Boolean
) : ScreenArguments
