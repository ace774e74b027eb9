/*
 * Holds success, fail and not-started counts; Gson reads the last from not_started.
 */
package com.elberex.myteam.services.dtos.employees

import com.google.gson.annotations.SerializedName

class EmployeesDetailsProgressDto(
    val success: Int,
    val fail: Int,
    @SerializedName("not_started")
    val notStarted: Int
)
