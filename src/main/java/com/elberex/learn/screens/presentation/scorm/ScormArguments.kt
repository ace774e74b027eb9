/*
 * Holds the training id for the base arguments and optional data handed to the SCORM page, where
 * null becomes "{}". It also holds the watched callback.
 */
package com.elberex.learn.screens.presentation.scorm

import com.elberex.learn.screens.presentation.PresentationArguments
import com.elberex.learn.screens.sections.MaterialWatchedCallback

class ScormArguments(val trainingId: Int,
                     val data: String?,
                     val callback: MaterialWatchedCallback
) : PresentationArguments(trainingId)
