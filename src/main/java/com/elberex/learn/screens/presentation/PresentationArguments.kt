/*
 * Screen arguments that carry the id of the training to present.
 */
package com.elberex.learn.screens.presentation

import com.elberex.screens.ScreenArguments

open class PresentationArguments(
        val id: Int
) : ScreenArguments
