package com.elberex.core.data

/**
 * Marks an item the user has not seen yet.
 */
object IsNewComponent
