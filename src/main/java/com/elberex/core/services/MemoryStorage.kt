package com.elberex.core.services

/**
 * Data kept in memory by a [Repository].
 */
interface MemoryStorage<T> {

    val cache: T

    /**
     * Tells whether cache holds data that can be served.
     */
    val hasCache: Boolean

    fun save(newData: T)
}
