/*
 * Screen arguments holding an integer id and a nullable manager id.
 */
package com.elberex.myteam.screens.reports

import com.elberex.screens.ScreenArguments

class ReportsArguments(val id: Int, val managerId: Int?) : ScreenArguments
