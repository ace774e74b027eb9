/*
 * Gson maps one employee entry of a team list, renaming the keys last_active, employees_count and
 * is_chief onto camelCase properties.
 */
package com.elberex.myteam.services.dtos.employees

import com.elberex.core.data.api.Image
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.google.gson.annotations.SerializedName

/**
 * isChief stays an Int as received, progress may be absent, and name is marked
 * ValidationRule(canBeNull = false).
 */
class EmployeesEmployeeDto(
    val id: Int,
    @ValidationRule(canBeNull = false) val name: String,
    val order: Int,
    @SerializedName("last_active") val lastActivity: Int,
    val image: Image,
    @SerializedName("employees_count") val employeesCount: Int,
    @SerializedName("is_chief") val isChief: Int,
    val progress: EmployeesProgressDto?
)
