package com.elberex.learn.screens

import com.elberex.screens.ScreenArguments

/**
 * Arguments of a training's screen: the training's id.
 */
class LearnScreenArguments(val trainingId: Int) : ScreenArguments
