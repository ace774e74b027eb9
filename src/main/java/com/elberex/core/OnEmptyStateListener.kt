package com.elberex.core

/**
 * Told when a list becomes empty or gets items again.
 */
interface OnEmptyStateListener {
    /**
     * isEmpty is true when the list has no items left.
     */
    fun onStateChanged(isEmpty: Boolean)
}
