package com.elberex.myteam.screens.material_details

import com.elberex.myteam.data.beans.MaterialListBean
import com.elberex.screens.ScreenArguments

/**
 * A material of a manager's team; needUpdate tells whether setting it reloads the employees.
 */
class MaterialDetailsArgument(val bean: MaterialListBean, val managerId: Int, var needUpdate: Boolean = true) : ScreenArguments
