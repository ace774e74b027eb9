package com.elberex.learn.screens.final_test.answers

import com.elberex.screens.ScreenArguments

/**
 * Answers of a final test from the question at initialPosition; isShowBest picks the best attempt
 * over the last one.
 */
class FinalTestAnswersArguments(val finalTestId: Int, val initialPosition: Int, val isShowBest: Boolean) : ScreenArguments
