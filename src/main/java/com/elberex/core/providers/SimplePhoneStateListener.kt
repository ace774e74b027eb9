/*
 * Adapts the platform PhoneStateListener to OnCallStateListener. onCallStateChanged maps two
 * TelephonyManager states to the listener's two calls, and hasListener lets a caller find the
 * adapter that wraps a given listener.
 */
package com.elberex.core.providers

import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

/**
 * Passes the ringing and idle call states on to one OnCallStateListener.
 */
@Suppress("DEPRECATION")
class SimplePhoneStateListener(private val listener: OnCallStateListener) : PhoneStateListener() {

    /**
     * Compares by identity, not equals, so only the very object passed to the constructor matches.
     */
    fun hasListener(listener: OnCallStateListener): Boolean = this.listener === listener

    @Deprecated("Deprecated in Java")
    override fun onCallStateChanged(state: Int, phoneNumber: String?) {
        // Any other state, such as off-hook, calls nothing.
        when (state) {
            TelephonyManager.CALL_STATE_RINGING -> listener.onCallStateRinging()
            TelephonyManager.CALL_STATE_IDLE -> listener.onCallStateIdle()
        }
    }
}
