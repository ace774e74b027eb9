package com.elberex.myteam.services.dtos.employees

import com.elberex.core.data.api.BaseElberexBean

/**
 * The manager's team.
 */
class EmployeesResponse : BaseElberexBean<List<EmployeesEmployeeDto>, Any>()
