package com.elberex.myteam.services.sync

/**
 * Hears a team sync start and end.
 */
interface SyncListener {
    /**
     * Called when a sync begins, before its results exist.
     */
    fun onSyncStart()
    /**
     * Receives what the finished sync fetched for this listener's type.
     */
    fun onSyncComplete(results: SyncResults)
}
