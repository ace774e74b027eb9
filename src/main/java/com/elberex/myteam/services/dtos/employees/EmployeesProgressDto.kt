/*
 * Groups one employee's progress by material kind; each JSON key (trainings, tests, interviews,
 * events) maps to a nullable set of counts.
 */
package com.elberex.myteam.services.dtos.employees

import com.google.gson.annotations.SerializedName

class EmployeesProgressDto(
    @SerializedName("trainings") val trainingsProgress: EmployeesDetailsProgressDto?,
    @SerializedName("tests") val testsProgress: EmployeesDetailsProgressDto?,
    @SerializedName("interviews") val interviewsProgress: EmployeesDetailsProgressDto?,
    @SerializedName("events") val eventsProgress: EmployeesDetailsProgressDto?
)
