/*
 * Holds the data the employee details screen needs: the employee, header data, manager id, a
 * rewards flag, and a needUpdate reload switch.
 */
package com.elberex.myteam.screens.employee_details

import com.elberex.core.screens.profile.ProfileMainArguments
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.data.beans.EmployeeListBean

class EmployeeDetailsArgument(
    val employee: EmployeeListBean,
    val headerData: HeaderData,
    val managerId: Int,
    val enableRewardsActions: Boolean,
    var needUpdate: Boolean = true
) : ProfileMainArguments(null)
