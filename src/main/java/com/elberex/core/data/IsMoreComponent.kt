package com.elberex.core.data

/**
 * Marks the trailing "more" item of a shortened list.
 */
object IsMoreComponent
