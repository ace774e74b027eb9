package com.elberex.core.data.certificates

import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.elberex.core.services.synchronization.synchronizer.validation.Values

/**
 * A certificate as the server sends it; date is in seconds.
 */
class CertificateDto(
        @ValidationRule(canBeDefault = false) val id: Int = Values.DEFAULT_INT,
        val order: Int = 0,
        val name: String? = null,
        val date: Long = 0,
        val url: String? = null
)
