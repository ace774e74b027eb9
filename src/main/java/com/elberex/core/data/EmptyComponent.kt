package com.elberex.core.data

/**
 * Marks a row that stands for an empty list.
 */
object EmptyComponent
