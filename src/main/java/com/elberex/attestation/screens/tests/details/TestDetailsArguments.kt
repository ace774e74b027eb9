package com.elberex.attestation.screens.tests.details

import com.elberex.screens.ScreenArguments

/**
 * Arguments for the test details screen: the test id.
 */
class TestDetailsArguments(
    val id: Int
) : ScreenArguments
