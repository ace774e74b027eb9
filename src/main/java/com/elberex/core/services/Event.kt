package com.elberex.core.services

/**
 * What a [Repository] emits while it serves data: loading starts and stops, data arrives, the
 * database was refreshed, or the load failed.
 */
sealed class Event<out T>

/**
 * Typed with Nothing so they fit an Event of any data type.
 */
class StartLoading : Event<Nothing>()

class StopLoading : Event<Nothing>()

class Success<out T>(val data: T) : Event<T>()

class DatabaseUpdated : Event<Nothing>()

class Failure(val error: Throwable) : Event<Nothing>()
