package com.elberex.core.services

/**
 * Sends the statistics kept on the device and tells its listeners whether that is still needed.
 */
interface FullSyncService {

    /** True while statistics wait to be sent. */
    val hasStatistics: Boolean

    fun sync()

    fun refreshUpdateState()

    /**
     * Listeners hear every sync outcome until they are removed.
     */
    fun addListener(listener: FullSyncListener)

    fun removeListener(listener: FullSyncListener)
}
