/*
 * Describes a training section with its name, sort order, task strings and materials; only the id
 * carries a validation rule, requiring a non-default value.
 */
package com.elberex.core.data.api.dto.training

import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.elberex.core.services.synchronization.synchronizer.validation.Values

class SectionDTO(
        @ValidationRule(canBeDefault = false) val id: Int = Values.DEFAULT_INT,
        val name: String,
        val order: Int,
        val tasks: List<String>,
        val materials: List<MaterialDTO>
)
