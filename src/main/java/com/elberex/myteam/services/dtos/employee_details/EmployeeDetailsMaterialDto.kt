/*
 * Describes one material of an employee; name is marked with a validation rule of canBeNull =
 * false, and progress nests the per-type progress breakdown.
 */
package com.elberex.myteam.services.dtos.employee_details

import com.elberex.core.data.api.Image
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule

class EmployeeDetailsMaterialDto(
        val id: Int,
        @ValidationRule(canBeNull = false)
        val name: String,
        val order: Int,
        val type: String,
        val image: Image,
        val progress: EmployeeDetailsMaterialProgressDto) {}
