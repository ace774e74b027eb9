package com.elberex.myteam.services.dtos.employee_details

import com.google.gson.annotations.SerializedName

/**
 * An employee's status in an event.
 */
class EmployeeDetailsEventDto(@SerializedName("user_status") val status: Int)
