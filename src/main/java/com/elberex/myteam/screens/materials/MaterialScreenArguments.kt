/*
 * Carries the id of the manager whose materials are listed.
 */
package com.elberex.myteam.screens.materials

import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class MaterialScreenArguments @Inject constructor(
    val managerId: Int
) : ScreenArguments
