package com.elberex.core.data

/**
 * Marks an item that can't be opened.
 */
object IsLockComponent
