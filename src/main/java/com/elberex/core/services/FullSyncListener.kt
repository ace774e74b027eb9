package com.elberex.core.services

/**
 * Told by FullSyncService how a sync attempt ended.
 */
interface FullSyncListener {

    /** Nothing is waiting to be sent. */
    fun onSyncNotNeeded()

    fun onSyncFinished()

    /** Statistics are still waiting to be sent. */
    fun onSyncFailed()

    fun onSyncError()
}
