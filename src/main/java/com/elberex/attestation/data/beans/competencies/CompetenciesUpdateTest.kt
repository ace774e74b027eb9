package com.elberex.attestation.data.beans.competencies

import com.elberex.attestation.data.dto.UpdateItem

/**
 * A competencies test the server still has, with the times its content and its statistic changed.
 */
class CompetenciesUpdateTest(item: UpdateItem) {
    val id: Int = item.id
    val timestamp: Long = item.timestamp
    /**
     * Read from updated_at, a separate time from timestamp.
     */
    val updatedAt: Long = item.updated_at
}
