/*
 * Lets callers subscribe to phone call state changes through TelephonyManager and does nothing on
 * devices without telephony. Each added OnCallStateListener is wrapped in a
 * SimplePhoneStateListener that is kept in a list, so removeListener can find that same wrapper
 * and unregister it with LISTEN_NONE.
 */
package com.elberex.core.providers

import android.content.Context
import android.content.pm.PackageManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PhoneCallStateManager @Inject constructor(private val context: Context) {
    private val isAvailable: Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
    private val listeners = ArrayList<SimplePhoneStateListener>()

    fun addListener(listener: OnCallStateListener) {
        if (!isAvailable) return

        // The same instance must be registered and kept, so it can be unregistered later
        val phoneStateListener = SimplePhoneStateListener(listener)
        listeners.add(phoneStateListener)

        @Suppress("DEPRECATION")
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
            .listen(
                phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE
            )
    }

    fun removeListener(listener: OnCallStateListener) {
        if (!isAvailable) return

        // Only the first matching wrapper is removed, so a listener added twice needs two
        // removals; a listener that was never added is ignored.
        val phoneStateListener = listeners.firstOrNull { it.hasListener(listener) }
        phoneStateListener?.let {
            @Suppress("DEPRECATION")
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                .listen(
                    it,
                    PhoneStateListener.LISTEN_NONE
                )
            listeners.remove(it)
        }
    }
}
