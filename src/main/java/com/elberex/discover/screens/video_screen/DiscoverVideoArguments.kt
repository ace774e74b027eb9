/*
 * Carries the id of the discover item to play, which defaults to 0.
 */
package com.elberex.discover.screens.video_screen

import com.elberex.screens.ScreenArguments

class DiscoverVideoArguments(val discoverId: Int = 0) : ScreenArguments
