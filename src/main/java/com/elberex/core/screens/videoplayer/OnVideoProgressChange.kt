/*
 * Callback for playback position updates and seek requests, both in milliseconds.
 */
package com.elberex.core.screens.videoplayer

interface OnVideoProgressChange {

    fun onProgressChanged(timeMs: Long)

    fun seekTo(timeMs: Long)

}
