/*
 * Carries a test id and a best-result flag as screen arguments.
 */
package com.elberex.attestation.screens.tests.final_details

import com.elberex.screens.ScreenArguments

internal class TestFinalDetailsArguments(
    val id: Int,
    val isShowBestResult: Boolean
) : ScreenArguments
