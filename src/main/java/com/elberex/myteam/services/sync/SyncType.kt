package com.elberex.myteam.services.sync

/**
 * What a sync fetches for its listener; NONE fetches nothing and only hears the sync's start and
 * end.
 */
enum class SyncType {
    /**
     * Each value holds its own listener in SyncListenerRegistrator.
     */
    EMPLOYEES, MATERIALS, EMPLOYEES_BY_MATERIAL, MATERIALS_BY_EMPLOYEE, NONE
}
