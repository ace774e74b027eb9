/*
 * Carries a material id, an interaction id and a source screen name.
 */
package com.elberex.learn.screens

import com.elberex.screens.ScreenArguments

class TestInteractionScreenArguments(val materialId: Int, val interactionId: Int, val fromScreen: String) : ScreenArguments
