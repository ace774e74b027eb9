/*
 * Carries a final test id and whether its time ran out.
 */
package com.elberex.learn.screens.final_test.result_popup

import com.elberex.screens.ScreenArguments

class FinalTestResultArguments(val finalTestId: Int, val isTimeOver: Boolean) : ScreenArguments
