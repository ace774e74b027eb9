/*
 * Loads the people assigned to one material under a manager and shapes them for display.
 * getMaterialEmployees fetches on the io scheduler and delivers on the main thread. Its map step
 * turns each user's progress into a MaterialDetailEmployeeBean and turns the material into a
 * HeaderData header. Prefixes and image attributes come from the context service, and dates come
 * from the time handler.
 */
package com.elberex.myteam.screens.material_details

import com.elberex.core.formatters.TimeFormatter
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.utils.StringUtils
import com.elberex.core.view.adapters.header_expandable.Status
import com.elberex.myteam.MyTeamContextService
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.data.beans.MaterialDetailEmployeeBean
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.myteam.services.dtos.material_details.MaterialDetailsBean
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import javax.inject.Inject

class MaterialDetailsInteractor @Inject constructor(
    private val contextService: MyTeamContextService,
    private val api: MyTeamApiService,
    private val timeHandler: ElberexTimeHandler,
    private val timeFormatter: TimeFormatter
) : Interactor() {

    fun isOnline() = contextService.isOnline()

    fun getMaterialEmployees(
        type: String,
        trainingId: Int,
        managerId: Int
    ): Single<MaterialDetailsBean> {
        // observeOn comes before map, so the conversion below runs on the main thread rather than
        // on io.
        return api.getMaterialEmployeesNew(type, trainingId, managerId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { response ->

                val result = response.success.users.map {
                    val score: Int
                    val count: Int
                    val time: Int
                    val date: Long
                    val isChecking: Boolean
                    val isChecked: Boolean
                    // -1 means no event status applies; only the event branch carries a real
                    // userStatus.
                    val userStatus: Int
                    val finalTest = it.progress.finalTest
                    val test = it.progress.test
                    val interview = it.progress.interview
                    val event = it.progress.event
                    // Progress sources are checked in a fixed order: final test, then test, then
                    // interview, then event, and only the first non-null one fills the fields. For
                    // example, a user with both a finalTest and a test takes score, count and time
                    // from the finalTest.
                    if (finalTest != null) {
                        score = finalTest.currentTurn
                        count = finalTest.turnsCount
                        time = finalTest.testTime
                        date = finalTest.completeDate
                        isChecking = false
                        isChecked = false
                        userStatus = -1
                    } else if (test != null) {
                        score = test.currentTurn
                        count = test.turnsCount
                        // A regular test takes its time limit from the material, not from the
                        // user's progress, and falls back to 0 when the material has no test.
                        time = response.success.material.test?.timeLimit ?: 0
                        date = test.completeDate
                        isChecking = test.isChecking == 1
                        isChecked = test.isChecked == 1
                        userStatus = -1
                    } else if (interview != null) {
                        score = 0
                        count = interview.questions
                        time = 0
                        date = interview.completeDate
                        isChecking = false
                        isChecked = false
                        userStatus = -1
                    } else if (event != null) {
                        score = 0
                        count = 0
                        time = 0
                        date = 0
                        isChecking = false
                        isChecked = false
                        userStatus = event.userStatus
                    } else {
                        score = 0
                        count = 0
                        time = 0
                        date = 0
                        isChecking = false
                        isChecked = false
                        userStatus = -1
                    }

                    MaterialDetailEmployeeBean(
                        it.id,
                        it.progress.status.getStatus(),
                        it.name,
                        it.image,
                        it.order,
                        score,
                        count,
                        formatDate(date),
                        date,
                        time,
                        response.success.material.type,
                        userStatus,
                        isChecking,
                        isChecked
                    )
                }
                val material = response.success.material
                // The header title is the type prefix, a space and the material name, formatted
                // with the default locale.
                val lessonName = String.format(
                    Locale.getDefault(),
                    "%s %s",
                    getPrefix(material.type),
                    material.name
                )
                val startDate = when (material.type) {
                    "events" -> {
                        // Only events with a positive startDate get a date. The Long becomes a
                        // string here and is parsed back in getDateString.
                        val date = if (material.event != null && material.event.startDate > 0)
                            material.event.startDate.toString() else ""
                        if (StringUtils.isEmpty(date)) null else getDateString(date)
                    }
                    else -> null
                }

                // The header texts depend on the material type: tests read from test, trainings
                // read from finalTest, and other types get empty text.
                val finalPercent = when (material.type) {
                    "tests" -> material.test?.scores.toString()
                    "trainings" -> material.finalTest?.scores.toString()
                    else -> ""
                }

                // The timer shows the time limit of the test or final test, or 0 for any other
                // type.
                val finalTimer = timeFormatter.formatTimerTest(
                    when (material.type) {
                        "tests" -> (material.test?.timeLimit ?: 0).toLong()
                        "trainings" -> (material.finalTest?.timeLimit ?: 0).toLong()
                        else -> 0
                    }
                )

                val finalCount = when (material.type) {
                    "tests" -> material.test?.turnsCount.toString()
                    "trainings" -> material.finalTest?.turnsCount.toString()
                    else -> ""
                }
                val image = material.image
                val imageAttrs = getImageAttrs(material.type)
                // percent and testCount are the numeric counterparts of the texts above, passed as
                // plural counts; missing values become 0.
                val percent = when (material.type) {
                    "tests" -> material.test?.scores ?: 0
                    "trainings" -> material.finalTest?.scores ?: 0
                    else -> 0
                }
                val testCount = when (material.type) {
                    "tests" -> material.test?.turnsCount ?: 0
                    "trainings" -> material.finalTest?.turnsCount ?: 0
                    else -> 0
                }

                // centerPlurals is fixed at 0, and date stays null unless the material is an event
                // with a start date.
                val materialBean = HeaderData(
                    name = lessonName,
                    left = finalPercent,
                    center = finalTimer,
                    right = finalCount,
                    image = image,
                    isShowingImage = true,
                    attr = imageAttrs,
                    leftPlurals = percent,
                    centerPlurals = 0,
                    rightPlurals = testCount,
                    date = startDate
                )
                MaterialDetailsBean(
                    header = materialBean,
                    users = result.toList()
                )
            }
    }

    /**
     * As a member extension, this is callable only in this interactor's scope, such as inside the
     * map above; null and unknown strings give NOT_STARTED.
     */
    fun String?.getStatus(): Status {
        return when (this) {
            "fail" -> Status.FAIL
            "success" -> Status.SUCCESS
            "not_started" -> Status.NOT_STARTED
            else -> Status.NOT_STARTED
        }
    }

    private fun formatDate(date: Long): String? {
        return when {
            // Zero or negative timestamps mean no date, so the formatted value is null while the
            // raw date still goes into the bean.
            date > 0 -> timeHandler.getFormattedDate(date)
            else -> null
        }
    }

    fun getPrefix(type: String) = contextService.getPrefix(type)

    fun getImageAttrs(type: String) = contextService.getImageAttrs(type)

    /**
     * toLong throws NumberFormatException on a non-numeric string; the startDate branch only
     * passes the digits of a positive Long.
     */
    fun getDateString(date: String): String {
        return timeHandler.getFormattedDate(date.toLong())
    }
}
