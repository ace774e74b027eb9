/*
 * Gson-mapped level that groups attestation tests. All setters are private, so values are set only
 * by deserialization or by initializers.
 */
package com.elberex.attestation.data.dto.tests

import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.elberex.core.services.synchronization.synchronizer.validation.Values
import com.google.gson.annotations.SerializedName

class LevelDTO {
    /**
     * The field starts at Values.DEFAULT_INT, so the canBeDefault=false rule catches a level whose
     * JSON has no id.
     */
    @ValidationRule(canBeDefault = false)
    @SerializedName("id")
    val id = Values.DEFAULT_INT

    @SerializedName("is_available")
    var isAvailable = 0
        private set

    @ValidationRule(canBeNull = false)
    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("order")
    var order = 0
        private set

    /**
     * Stays null when the JSON has no "tests" key.
     */
    @SerializedName("tests")
    var tests: List<AttestationItemDTO>? = null
        private set

    @SerializedName("updated_at")
    var updatedAt: Long = 0
        private set
}
