/*
 * Integer ids for report kinds and groups, with 0 meaning unknown. The values 0 to 11 are each
 * used once, so a new id needs a fresh number.
 */
package com.elberex.myteam.data

class Reports {
    companion object {
        const val TypeUnknownId = 0
        const val TypeUsersActivityId = 1
        const val TypeMaterialsPassingId = 2
        const val TypeMaterialsPassingCoursesId = 3
        const val TypeMaterialsPassingTestsId = 4
        const val TypeMaterialsPassingSurveysId = 5
        const val TypeTestsAveragePassingId = 6
        const val TypeTeamResultsId = 7
        const val TypeReportsGroup = 8
        const val TypeUsersGroup = 9
        const val TypeManagersGroup = 10
        const val TypeManagerWidgetId = 11
    }
}
