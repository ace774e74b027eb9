/*
 * Holds the report id to open, which the presenter clears once used, and the manager id for every
 * page.
 */
package com.elberex.myteam.screens.report_progress_learning

import com.elberex.screens.ScreenArguments

class ReportProgressLearningScreenArgument(
    var id: Int,
    val managerId: Int?

): ScreenArguments
