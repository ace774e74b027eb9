package com.elberex.core.data

/**
 * Marks a row that heads a group of rows.
 */
object IsGroupComponent
