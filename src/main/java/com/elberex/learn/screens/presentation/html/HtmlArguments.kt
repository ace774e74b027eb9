/*
 * Passes the training id to the base arguments and carries the callback the presenter calls after
 * the HTML page opens.
 */
package com.elberex.learn.screens.presentation.html

import com.elberex.learn.screens.presentation.PresentationArguments
import com.elberex.learn.screens.sections.MaterialWatchedCallback

class HtmlArguments(val trainingId: Int,
                    val callback: MaterialWatchedCallback
) : PresentationArguments(trainingId)
