package com.elberex.core.data

/**
 * Marks a header row.
 */
object IsHeaderComponent
