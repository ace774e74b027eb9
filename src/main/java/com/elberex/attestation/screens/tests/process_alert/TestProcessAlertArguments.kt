/*
 * Carries the id of the test that the screen opened with these arguments works on.
 */
package com.elberex.attestation.screens.tests.process_alert

import com.elberex.screens.ScreenArguments

class TestProcessAlertArguments(
    val id: Int
) : ScreenArguments
