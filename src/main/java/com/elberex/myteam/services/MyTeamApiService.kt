/*
 * Wraps the team-management Retrofit API behind Rx Singles for the manager screens. Most public
 * methods call one endpoint, pass the Single through checkErrors, and then either map it through
 * MyTeamConverter, pull out its success payload or return it unchanged. The Retrofit service and
 * Gson come from the base class. This class supplies the interface type and a Gson configured with
 * two custom deserializers. The only state it keeps is the injected converter and error checker.
 */
package com.elberex.myteam.services

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.ErrorChecker
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.core.view.results_widget.WidgetData
import com.elberex.core.view.results_widget.WidgetDataDeserializer
import com.elberex.myteam.data.AveragePassingResponse
import com.elberex.myteam.data.ReportMaterialsResponse
import com.elberex.myteam.data.TeamResultsResponse
import com.elberex.myteam.data.UserActivityResponse
import com.elberex.myteam.data.beans.AnswerStatus
import com.elberex.myteam.data.beans.EmployeeListBean
import com.elberex.myteam.data.beans.MaterialDetailEmployeeBean
import com.elberex.myteam.data.beans.MaterialListBean
import com.elberex.myteam.data.beans.Question
import com.elberex.myteam.services.dtos.answers.AnswersResponse
import com.elberex.myteam.services.dtos.answers.Option
import com.elberex.myteam.services.dtos.employee_details.ReportListDto
import com.elberex.myteam.services.dtos.material_details.MaterialFullDetailsResponse
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Response
import javax.inject.Inject
import javax.inject.Singleton

/**
 * baseUrl, okClient and eventBus go only to the base class. converter and errorChecker are kept
 * for mapping and validating responses.
 */
@Singleton
class MyTeamApiService @Inject constructor(
        @BaseUrl baseUrl: String,
        okClient: OkHttpClient,
        eventBus: AppEventBus,
        private val converter: MyTeamConverter,
        private val errorChecker: ErrorChecker
) : RetrofitInteractorService<MyTeamRetrofitApi>(baseUrl, okClient, eventBus) {

    /**
     * Returns the same interface type as the generic argument of the base class.
     */
    override fun getServiceClass() = MyTeamRetrofitApi::class.java

    /**
     * Each deserializer receives a lambda rather than a Gson instance. The lambda reads gson only
     * when it is invoked, so nested values are parsed with the fully built instance, which
     * includes both adapters.
     */
    override fun createGson() = GsonBuilder()
            .registerTypeAdapter(
                    WidgetData::class.java,
                    WidgetDataDeserializer { gson }
            )
            .registerTypeAdapter(
                    Option::class.java,
                    AnswerDeserializer { gson }
            ).create()

    fun getMaterials(managerId: Int): Single<List<MaterialListBean>> {
        return checkErrors(retrofitService.getMaterials(managerId))
                .map(converter::mapToListMaterialListBean)
    }

    fun getEmployees(managerId: Int): Single<List<EmployeeListBean>> {
        return checkErrors(retrofitService.getAllEmployees(managerId))
                .map(converter::mapToListEmployeeListBean)
    }

    fun getMaterialEmployees(type: String, trainingId: Int): Single<List<MaterialDetailEmployeeBean>> {
        return checkErrors(retrofitService.getEmployeesForMaterial(type, trainingId))
                .map(converter::mapToListMaterialDetailEmployeeBean)
    }

    /**
     * Unlike getMaterialEmployees, this version also sends managerId and returns the parsed
     * response without converting it.
     */
    fun getMaterialEmployeesNew(type: String, trainingId: Int, managerId: Int): Single<MaterialFullDetailsResponse> {
        return checkErrors(retrofitService.getEmployeesForMaterialNew(type, trainingId, managerId))
    }

    fun getAnswers(
        type: String,
        trainingId: Int,
        userId: Int,
        managerId: Int
    ): Single<Map<AnswerStatus, List<Question>>> {
        // The converter groups the returned questions into lists keyed by their AnswerStatus.
        return checkErrors(retrofitService.getAnswers(type, trainingId, userId, managerId))
                .map(converter::convert)
    }

    fun getSurveyAnswersList(
        surveyId: Int,
        userId: Int,
        managerId: Int
    ): Single<AnswersResponse> {
        // Calls the same endpoint as getAnswers with the type fixed to "interviews". The raw
        // AnswersResponse is returned instead of the status-grouped map.
        return checkErrors(retrofitService.getAnswers(
                "interviews",
                surveyId,
                userId,
                managerId
        ))
    }

    /**
     * Sends badge_id, user_id and comment as a JSON body. The returned Single does not go through
     * checkErrors.
     */
    fun assignReward(badgeId: Int, userId: Int, comment: String): Single<BaseElberexBean<Int, Any>> =
            retrofitService.assignReward(
                    JsonObject().apply {
                        addProperty("badge_id", badgeId)
                        addProperty("user_id", userId)
                        addProperty("comment", comment)
                    })

    /**
     * Passes null as the second argument. A response flagged isError makes the Single fail with an
     * Exception carrying the server's message; otherwise only its success part is converted.
     */
    fun getUserMaterials(userId: Int) =
            checkErrors(retrofitService.getMaterialsForUser(userId, null)).map { response ->
                if (response.isError) throw Exception(response.error.message)
                return@map converter.mapToListEmployeeDetailsMaterialBean(
                        response.success
                )
            }

    /**
     * Errors are inspected, not swallowed: doOnError runs errorChecker on the HTTP error response
     * and the same exception still reaches the subscriber.
     */
    private fun <T : Any> checkErrors(single: Single<T>) =
            single
                    .doOnError { e ->
                        if (e is HttpException) {
                            // The cast is unchecked, so errorChecker receives the response typed
                            // as a String/String bean whatever the endpoint declared.
                            e.response()?.let { errorChecker.checkError(it as Response<BaseElberexBean<String, String>>) }
                        }
                    }
                    .map {
                        // Only responses that are BaseElberexBean get the error check; other payload
                        // types pass through untouched.
                        if (it is BaseElberexBean<*, *>) errorChecker.checkError(it)
                        // The item is returned unchanged, so the Single keeps its original type T.
                        return@map it
                    }

    /**
     * Returns the whole checked response; callers read its fields themselves.
     */
    fun getInfoEmployee(employeeId: Int, managerId: Int)  = checkErrors(
                retrofitService.getInfoEmployee(
                        employeeId,
                        managerId
                ))

    /**
     * Only the success payload reaches subscribers.
     */
    fun getEmployeeMaterials(userId: Int, managerId: Int) =
            checkErrors(retrofitService.getEmployeeMaterials(
                    userId,
                    managerId
            )).map { it.success }

    /**
     * The assignment id is sent under the key badge_assignment_id in a JSON body.
     */
    fun revokeAward(assignmentId: Int) = checkErrors(retrofitService.revokeAward(JsonObject().apply {
                addProperty("badge_assignment_id", assignmentId)
            }))

    fun getReports(managerId: Int): Single<ReportListDto> = checkErrors(retrofitService.getReports(managerId)).map { it.success }

    /**
     * The nullable managerId and type are passed to the endpoint as they are. The full bean is
     * returned, so callers handle both its success and error parts.
     */
    fun getMaterialsPassing(managerId: Int?, type: String?): Single<BaseElberexBean<ReportMaterialsResponse, Any>> = checkErrors(retrofitService.getMaterialsPassing(managerId, type))

    fun getUserActivity(managerId: Int?): Single<BaseElberexBean<UserActivityResponse, Any>> = checkErrors(retrofitService.getUserActivity(managerId))

    fun getAveragePassing(managerId: Int?): Single<BaseElberexBean<AveragePassingResponse, Any>> = checkErrors(retrofitService.getAveragePassing(managerId))

    /**
     * Like the three methods above, this returns the unmapped bean after checkErrors.
     */
    fun getTeamResults(managerId: Int?): Single<BaseElberexBean<TeamResultsResponse, Any>> = checkErrors(retrofitService.getTeamResults(managerId))
}
