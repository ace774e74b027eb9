package com.elberex.core.providers

/**
 * Told when the phone starts ringing and when the call is over.
 */
interface OnCallStateListener {
    /**
     * Only these two states are passed on; going off-hook is not reported.
     */
    fun onCallStateRinging()

    fun onCallStateIdle()
}
