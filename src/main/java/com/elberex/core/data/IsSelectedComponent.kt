package com.elberex.core.data

/**
 * Marks the selected item of a list.
 */
object IsSelectedComponent
