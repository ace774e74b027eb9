package com.elberex.profile.utils

/**
 * Takes the picture a user picked (a path or a content URI), or null when none was picked.
 */
interface OnTransferUri {
    /**
     * Implementations must accept both a file path and a content URI string, and must also accept
     * null.
     */
    fun onTransfer(path: String?)
}
