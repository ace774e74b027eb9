package com.elberex.attestation.screens.tests.answers

import com.elberex.screens.ScreenArguments

/**
 * Arguments for the test answers screen: the test id, the question to open first and whether the
 * best result is shown instead of the last one.
 */
class TestAnswersArguments(
    val id: Int,
    val initialPosition: Int,
    val isShowBest: Boolean
) : ScreenArguments
