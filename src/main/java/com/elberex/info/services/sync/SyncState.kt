/*
 * Holds the outcome of one sync run: flags for whether favorites and views were sent, material and
 * category changes keyed by Int, and the exception from the send or receive step.
 */
package com.elberex.info.services.sync

import com.elberex.core.data.MaterialChange

class SyncState(
    val isFavoritesSended: Boolean,
    val isViewsSended: Boolean,
    changes: Map<Int, MaterialChange>?,
    categoryChanges: Map<Int, MaterialChange>?,
    sendException: Exception?, receiveException: Exception?
) {
    val changes: Map<Int, MaterialChange>?
    val categoryChanges: Map<Int, MaterialChange>?
    val sendException: Exception?
    val receiveException: Exception?

    init {
        this.changes = changes
        this.categoryChanges = categoryChanges
        this.sendException = sendException
        this.receiveException = receiveException
    }
}
