package com.elberex.learn.screens.final_test.details

import com.elberex.screens.ScreenArguments

/**
 * Details of a final test's results; isShowBest picks the best attempt over the last one.
 */
class FinalTestDetailsArguments(val finalTestId: Int, val isShowBest: Boolean) : ScreenArguments
