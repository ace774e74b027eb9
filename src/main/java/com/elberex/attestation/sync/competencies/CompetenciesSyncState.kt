package com.elberex.attestation.sync.competencies

import com.elberex.attestation.sync.Change

/**
 * Payload of one competencies sync run: the tests to fetch again or delete, and the errors of the
 * send and receive steps.
 */
class CompetenciesSyncState(
    val isUserResultSended: Boolean,
    val testChanges: HashMap<Int, Change>?,
    val sendExeption: Exception?,
    val recieveExeption: Exception?
)
