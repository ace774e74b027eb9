package com.elberex.myteam.screens.employee_materials

import com.elberex.core.data.ResultType
import com.elberex.screens.ScreenArguments

/**
 *The screen arguments for the employee materials screen.
 *
 * @param userId The id of the employee.
 * @param userName The name of the employee.
 * @param filter The type of [ResultType].
 * @param managerId The id of the manager.
 * */
class EmployeeMaterialsArg(val userId: Int, val userName: String, val filter: ResultType, val managerId: Int): ScreenArguments
