package com.elberex.learn.services.sync

/**
 * The payload of one learn sync run: what was sent, the trainings to fetch or delete by id, and
 * the exceptions of the send and receive steps.
 */
class SyncState(
    val isStatisticSended: Boolean,
    val isFinalTestSended: Boolean,
    val changes: MutableMap<Int, TrainingChange>,
    val sendException: Exception?,
    val receiveException: Exception?
)
