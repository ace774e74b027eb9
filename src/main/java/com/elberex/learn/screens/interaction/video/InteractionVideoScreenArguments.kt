/*
 * Carries the interaction id and the fromScreen string that the presenter forwards to the popup.
 */
package com.elberex.learn.screens.interaction.video

import com.elberex.screens.ScreenArguments

class InteractionVideoScreenArguments(val interactionId: Int, val fromScreen: String) : ScreenArguments
