/*
 * Holds the outcome of one sync run in a single mutable object: a success flag, an optional
 * throwable, and the fetched lists.
 */
package com.elberex.myteam.services.sync

import com.elberex.core.view.results_widget.RewardDataComponent
import com.elberex.dataset.Pair
import com.elberex.myteam.data.beans.EmployeeDetailsMaterialBean
import com.elberex.myteam.data.beans.EmployeeListBean
import com.elberex.myteam.data.beans.MaterialDetailEmployeeBean
import com.elberex.myteam.data.beans.MaterialListBean

class SyncResults(
        var isSuccess: Boolean = false,
        var throwable: Throwable? = null,
        var employees: List<EmployeeListBean> = emptyList(),
        var materials: List<MaterialListBean> = emptyList(),
        var employeesByTraining: List<MaterialDetailEmployeeBean> = emptyList(),
        var trainingsByEmployee: Pair<RewardDataComponent, List<EmployeeDetailsMaterialBean>> = Pair(RewardDataComponent(listOf(), listOf()), listOf())
)
