package com.elberex.myteam.services.sync

/**
 * Registers one listener per sync type.
 */
interface SyncListenerRegistrator {
    fun register(type: SyncType, listener: SyncListener)
    /**
     * Takes only the type, because each type holds at most one listener.
     */
    fun unregister(type: SyncType)
}
