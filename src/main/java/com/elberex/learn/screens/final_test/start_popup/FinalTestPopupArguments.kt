/*
 * Carries only a training id as screen arguments.
 */
package com.elberex.learn.screens.final_test.start_popup

import com.elberex.screens.ScreenArguments

class FinalTestPopupArguments(val trainingId:Int): ScreenArguments
