package com.elberex.myteam.services.dtos.employee_details

import com.elberex.core.data.Category
import com.elberex.core.services.dto.RewardDto

/**
 * An employee's materials with their badges and the badges' categories.
 */
class EmployeeDetailsResponse(
    val materials: List<EmployeeDetailsMaterialDto>,
    val badges: List<RewardDto>,
    val categories: List<Category>
)
