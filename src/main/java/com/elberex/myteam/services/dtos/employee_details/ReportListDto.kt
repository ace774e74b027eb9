package com.elberex.myteam.services.dtos.employee_details

/**
 * The reports on the manager's team, each with its type and percent.
 */
class ReportListDto(val reports: List<Report>?) {

    /**
     * Either field may be null when the server leaves it out.
     */
    class Report(val type: String?, val percent: Float?)
}
