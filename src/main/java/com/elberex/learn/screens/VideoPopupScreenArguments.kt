package com.elberex.learn.screens

import com.elberex.screens.ScreenArguments

/**
 * Arguments of the popup shown before an interaction's question: the ids as the test screens take
 * them, the screen that opened it and the title shown on the popup.
 */
class VideoPopupScreenArguments(val materialId: Int, val interactionId: Int, val fromScreen: String, val materialTitle: String) : ScreenArguments
