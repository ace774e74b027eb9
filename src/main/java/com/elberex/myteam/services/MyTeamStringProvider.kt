/*
 * Resolves localized text for the team screens and report widgets from Android resources through
 * one application Context. The Context is fetched once from the app's assembly when the provider
 * is built. After that, every property and method looks up a single resource on each call, with no
 * caching and no mutable state. Counted labels pass their number both as the quantity and as the
 * format argument, while percent labels take an already formatted string and insert it unchanged.
 */
package com.elberex.myteam.services

import android.content.Context

import com.elberex.core.quantityString
import com.elberex.core.string
import com.elberex.core.app.BaseApp
import com.elberex.myteam.R

class MyTeamStringProvider {

    /**
     * Looked up once when the provider is constructed, so BaseApp's application and its assembly
     * must already be able to supply a Context; every member below reads this same instance.
     */
    private val context: Context = BaseApp.getApplication().getAssembly().getInstance(Context::class.java)

    /**
     * Custom getter, so the resource is read again on each access rather than stored in a backing
     * field; the same holds for every get() property in this class.
     */
    val resultsWidgetTitle: String get() {
        return context.string(R.string.myteam_results_title_text)
    }

    val rewardsWidgetTitle: String get() {
        return context.string(R.string.myteam_badges_title_text)
    }

    fun getManagersGroupTitle(): String {
        return context.string(R.string.myteam_managers_text)
    }

    fun getManagerWidgetTitle(): String {
        return context.string(R.string.myteam_team_manager_text)
    }

    /**
     * The size goes in twice, as the quantity and as the format argument; getCountUsers makes the
     * same call on the same plural resource, so both return equal text for equal input.
     */
    fun getUsersGroupTitle(size: Int): String {
        return context.quantityString(R.plurals.myteam_d_users_text, size, size)
    }

    fun getTeamReportsGroupTitle(): String {
        return context.string(R.string.myteam_reports_title_text)
    }

    /**
     * Reads the same resource as userActivityString.
     */
    fun getReportUsersActivityTitle(): String {
        return context.string(R.string.myteam_reports_user_activity_title_text)
    }

    /**
     * Reads the same resource as getMaterialsPassingAll.
     */
    fun getReportMaterialsPassingTitle(): String {
        return context.string(R.string.myteam_reports_progress_all_materials_text)
    }

    /**
     * Shares its resource with getReportScoresTitle and getTestResultsTitle, so editing that
     * string changes all three titles.
     */
    fun getReportTestsAveragePassingTitle(): String {
        return context.string(R.string.myteam_reports_test_results_title_text)
    }

    fun getReportScoresTitle(): String {
        return context.string(R.string.myteam_reports_test_results_title_text)
    }

    fun getReportUsersActivityDescription(): String {
        return context.string(R.string.myteam_reports_activity_widget_text)
    }

    fun getReportMaterialsPassingDescription(): String {
        return context.string(R.string.myteam_reports_all_materials_widget_text)
    }

    fun getReportTestsAveragePassingDescription(): String {
        return context.string(R.string.myteam_reports_average_score_widget_text)
    }

    fun getReportScoresDescription(): String {
        return context.string(R.string.myteam_reports_team_result_widget_text)
    }

    /**
     * Uses common_d_materials_text_caps, while the course, test and survey counts use resources
     * without that suffix; for 3 materials the call passes (3, 3).
     */
    fun getMaterialText(countMaterials: Int): String {
        return context.quantityString(R.plurals.common_d_materials_text_caps, countMaterials, countMaterials)

    }

    fun getCourseText(countCourses: Int): String {
        return context.quantityString(R.plurals.common_d_courses_text, countCourses, countCourses)
    }

    fun getTestText(countTests: Int): String {
        return context.quantityString(R.plurals.common_d_tests_text, countTests, countTests)
    }

    fun getSurveyText(countSurveys: Int): String {
        return context.quantityString(R.plurals.common_d_surveys_text, countSurveys, countSurveys)
    }

    /**
     * The percent arrives already formatted as text, and Android's getString substitutes it
     * unchanged into the resource's format placeholder; the failed and not-started variants below
     * work the same way.
     */
    fun getPassedMaterials(percent: String): String {
        return context.getString(R.string.myteam_reports_passed_by_d_users_text, percent)
    }

    fun getFailedMaterials(percent: String): String {
        return context.getString(R.string.myteam_reports_failed_by_d_users_text, percent)
    }

    fun getNotStartedMaterials(percent: String): String {
        return context.getString(R.string.myteam_reports_not_started_by_d_users_text, percent)
    }

    /**
     * Prefixes and status titles call Android's getString directly instead of the string extension
     * used elsewhere.
     */
    val testPrefix: String get() {
        return context.getString(R.string.common_test_prefix_text)
    }

    val surveyPrefix: String get() {
        return context.getString(R.string.common_survey_prefix_text)
    }

    val coursePrefix: String get() {
        return context.getString(R.string.common_course_prefix_text)
    }

    val passedTitle: String get() {
        return context.getString(R.string.common_passed_text)
    }

    val failedTitle: String get() {
        return context.getString(R.string.common_failed_text)
    }

    val notStartedTitle: String get() {
        return context.getString(R.string.common_not_started_text)
    }

    fun getCountUsers(count: Int): String {
        return context.quantityString(R.plurals.myteam_d_users_text, count, count)
    }

    val activeUsers: String get() {
        return context.getString(R.string.myteam_reports_activity_active_section_text)
    }

    val notActiveUsers: String get() {
        return context.getString(R.string.myteam_reports_activity_inactive_section_text)
    }

    /**
     * days is both the quantity and the format argument, so for 5 the call passes (5, 5).
     */
    fun getCountDaysAgo(days: Int): String {
        return context.quantityString(R.plurals.common_d_days_ago_text, days, days)
    }

    /**
     * Reads the report-user-activity variant of the never-active text; getUserNotActivityInList
     * reads a different resource for the main user list.
     */
    val dontEnterUser: String get() {
        return context.string(R.string.myteam_last_active_never_text_reports_user_activity)
    }

    fun getAveragePercent(percent: String): String {
        return context.getString(R.string.myteam_reports_average_score_by_test_text, percent)
    }

    /**
     * current is passed as the quantity and as the first format argument, and max as the second,
     * so 7 out of 10 calls quantityString(id, 7, 7, 10).
     */
    fun getTeamResultValue(max: Int, current: Int): String {
        return context.quantityString(R.plurals.common_d_from_d_points_text, current, current, max)
    }

    val userActivityString: String get() {
        return context.string(R.string.myteam_reports_user_activity_title_text)
    }

    fun getMaterialsPassingAll(): String {
        return context.string(R.string.myteam_reports_progress_all_materials_text)
    }

    fun getCoursesTitle(): String {
        return context.string(R.string.myteam_reports_progress_courses_text)
    }

    fun getTestsTitle(): String {
        return context.string(R.string.myteam_reports_progress_tests_text)
    }

    fun getSurveysTitle(): String {
        return context.string(R.string.myteam_reports_progress_surveys_text)
    }

    fun getMaterialsPassingGroupTitle(): String {
        return context.string(R.string.myteam_reports_progress_title_text)
    }

    fun getTestResultsTitle(): String {
        return context.string(R.string.myteam_reports_test_results_title_text)
    }

    val averageResultsTitle: String get() {
        return context.string(R.string.myteam_reports_average_score_text)
    }

    val teamResultsTitle: String get() {
        return context.string(R.string.myteam_reports_team_result_text)
    }

    val userActivityDialogDescription: String get() {
        return context.string(R.string.myteam_reports_activity_hint_text)
    }

    val allMaterialsPassingDialogTitle: String get() {
        return context.string(R.string.myteam_reports_overall_progress_title_text)
    }

    val allMaterialsPassingDialogDescription: String get() {
        return context.string(R.string.myteam_reports_progress_all_materials_hint_text)
    }

    val testPassingDialogTitle: String get() {
        return context.string(R.string.myteam_reports_tests_progress_title_text)
    }

    val testPassingDialogDescription: String get() {
        return context.string(R.string.myteam_reports_progress_tests_hint_text)
    }

    val surveyPassingDialogTitle: String get() {
        return context.string(R.string.myteam_reports_surveys_progress_title_text)
    }

    val surveyPassingDialogDescription: String get() {
        return context.string(R.string.myteam_reports_progress_survey_hint_text)
    }

    val coursePassingDialogTitle: String get() {
        return context.string(R.string.myteam_reports_course_progress_title_text)
    }

    val coursePassingDialogDescription: String get() {
        return context.string(R.string.myteam_reports_progress_courses_hint_text)
    }

    val averageResultsDialogDescription: String get() {
        return context.string(R.string.myteam_reports_average_score_hint_text)
    }

    val teamResultsDialogDescription: String get() {
        return context.string(R.string.myteam_reports_team_result_hint_text)
    }

    /**
     * passed and total fill the format arguments in that order, so 3 of 5 passes (3, 5) to the
     * string extension; swapping them swaps the numbers in the text.
     */
    fun getUserMaterialProgressDescription(passed: Int, total: Int): String {
        return context.string(R.string.myteam_usr_crses_prgrs_pass_text, passed, total)
    }

    fun getUserNotActivityInList(): String {
        return context.string(R.string.myteam_last_active_never_text_main_user_list)
    }

    /**
     * Uses the users-in-team plural rather than the plain users plural of getCountUsers, with the
     * count passed as both quantity and argument.
     */
    fun getManagerUserCount(employeesCount: Int): String {
        return context.quantityString(R.plurals.myteam_d_users_in_team_text, employeesCount, employeesCount)
    }
}
