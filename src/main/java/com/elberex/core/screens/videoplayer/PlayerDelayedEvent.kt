/*
 * Runs a callback once when a reported time passes the armed threshold, then stays idle until
 * setActiveOn sets a new threshold and arms it again.
 */
package com.elberex.core.screens.videoplayer

internal class PlayerDelayedEvent(val callback: () -> Unit) {

    private var delayedTimeMs = 0L
    private var isAvailable = true

    fun onTimeChanged(timeMs: Long) {
        if (isAvailable && timeMs > delayedTimeMs) {
            isAvailable = false
            callback()
        }
    }

    fun setActiveOn(timeMs: Long) {
        isAvailable = true
        delayedTimeMs = timeMs
    }

    fun isAvailable() = isAvailable
}
