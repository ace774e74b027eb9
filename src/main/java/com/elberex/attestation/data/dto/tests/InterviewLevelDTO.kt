package com.elberex.attestation.data.dto.tests

import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.elberex.core.services.synchronization.synchronizer.validation.Values
import com.google.gson.annotations.SerializedName

/**
 * A level of interviews as the server sends it. The id must not remain Values.DEFAULT_INT and the
 * name must not be null.
 */
class InterviewLevelDTO {
    /**
     * Stays at Values.DEFAULT_INT when the server omits the id, and the validation rule rejects
     * that.
     */
    @ValidationRule(canBeDefault = false)
    @SerializedName("id")
    val id = Values.DEFAULT_INT

    @ValidationRule(canBeNull = false)
    @SerializedName("name")
    val name: String? = null

    /**
     * 0 when the response has no order.
     */
    @SerializedName("order")
    val order = 0

    /**
     * InterviewLevel's constructor does not copy these.
     */
    @SerializedName("interviews")
    val interviews: List<AttestationItemDTO>? = null

    @SerializedName("updated_at")
    val updatedAt: Long = 0
}
