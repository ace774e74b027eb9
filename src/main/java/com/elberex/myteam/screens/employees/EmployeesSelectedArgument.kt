package com.elberex.myteam.screens.employees

import com.elberex.myteam.data.beans.EmployeeListBean
import com.elberex.screens.ScreenArguments

/**
 * @property previusManagerId ID предыдущего руководителя
 */
class EmployeesSelectedArgument(
    val employeeListBean: EmployeeListBean?,
    var managerId: Int = -1,
    val managerBean: EmployeeListBean?,
    val previusManagerId: Int
) : ScreenArguments
