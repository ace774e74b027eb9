/*
 * Wraps the Retrofit interface for competency tests, with each endpoint method forwarding to the
 * base class's retrofitService as either an RxJava Single or a raw Call. The Gson returned by
 * createGson registers a custom deserializer for user-answer DTOs, so any response that contains
 * those answers is parsed through it. The deserializer first parses the whole object with a plain
 * Gson and then fills imageAnswer or mcqAnswer depending on the JSON shape of "answer".
 */
package com.elberex.attestation.data.services

import com.elberex.attestation.data.dto.competencies.CompetenciesSendStatisticDto
import com.elberex.attestation.data.dto.competencies.CompetenciesStatisticUserAnswerDto
import com.elberex.attestation.data.response.competencies.CompetenciesSendStatisticBody
import com.elberex.attestation.data.response.competencies.CompetenciesStatisticResponse
import com.elberex.attestation.data.response.competencies.CompetenciesTestByIdResponse
import com.elberex.attestation.data.response.competencies.CompetenciesTestQuestionsResponse
import com.elberex.attestation.data.response.competencies.CompetenciesTestResponse
import com.elberex.attestation.data.response.competencies.CompetenciesTestUpdatesResponse
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.common.QuestionImage
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import io.reactivex.Single
import java.lang.reflect.Type
import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.Call

public class CompetenciesApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    client: OkHttpClient,
    appEventBus: AppEventBus
) : RetrofitInteractorService<CompetenciesApi>(baseUrl, client, appEventBus) {

    /**
     * Plain Gson without the custom adapter. The deserializer parses its own DTO type with it,
     * because the Gson that has the adapter registered would call the same deserializer again and
     * recurse without end.
     */
    private val simpleGson = Gson()

    /**
     * Overrides the base hook to return a Gson that has the answer deserializer registered; every
     * other type keeps Gson's default handling.
     */
    override fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(
                CompetenciesStatisticUserAnswerDto::class.java,
                CompetencyAnswersDtoDeserialaizer()
            )
            .create()
    }

    override fun getServiceClass(): Class<CompetenciesApi> = CompetenciesApi::class.java

    /**
     * The Single variants suit reactive callers, and the matching Call variants let callers
     * execute or enqueue the request themselves.
     */
    fun tests(): Single<BaseElberexBean<CompetenciesTestResponse, Any>> =
        retrofitService.tests()

    fun testsCall(): Call<BaseElberexBean<CompetenciesTestResponse, Any>> =
        retrofitService.testsCall()

    fun getTestsByIdCall(body: CompetenciesTestByIdResponse): Call<BaseElberexBean<CompetenciesTestResponse, Any>> =
        retrofitService.getTestsByIdCall(body)

    fun getTestsById(body: CompetenciesTestByIdResponse): Single<BaseElberexBean<CompetenciesTestResponse, Any>> =
        retrofitService.getTestsById(body)

    fun updatesCall(): Call<BaseElberexBean<CompetenciesTestUpdatesResponse, Any>> =
        retrofitService.updatesCall()

    fun questionsByTestId(id: Int): Single<BaseElberexBean<CompetenciesTestQuestionsResponse, Any>> =
        retrofitService.questionsByTestId(id)

    fun getTestsStatistic(): Single<BaseElberexBean<CompetenciesStatisticResponse, Any>> =
        retrofitService.getTestsStatistic()

    fun getTestsStatisticCall(body: CompetenciesTestByIdResponse): Call<BaseElberexBean<CompetenciesStatisticResponse, Any>> =
        retrofitService.getTestsStatisticCall(body)

    fun getAllTestsStatisticCall(): Call<BaseElberexBean<CompetenciesStatisticResponse, Any>> =
        retrofitService.getAllTestsStatisticCall()

    fun sendTestStatistic(
        id: Int,
        body: CompetenciesSendStatisticBody
    ): Single<BaseElberexBean<CompetenciesSendStatisticDto, Any>> =
        retrofitService.sendTestStatistic(id, body)

    fun sendTestStatisticCall(
        id: Int,
        body: CompetenciesSendStatisticBody
    ): Call<BaseElberexBean<CompetenciesSendStatisticDto, Any>> =
        retrofitService.sendTestStatisticCall(id, body)

    // The "answer" field is either an image object or a plain string value.
    private inner class CompetencyAnswersDtoDeserialaizer : JsonDeserializer<CompetenciesStatisticUserAnswerDto> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): CompetenciesStatisticUserAnswerDto {
            // Fills every field from the raw JSON. The answer-specific fields are then set below
            // from the actual shape of "answer".
            val dto = simpleGson.fromJson(json, CompetenciesStatisticUserAnswerDto::class.java)
            // Each answer entry must be a JSON object; for any other element asJsonObject throws
            // instead of returning.
            val jsonObject = json.asJsonObject
            if (jsonObject.has("answer")) {
                val element = jsonObject.get("answer")
                // A missing, absent or JSON-null answer leaves both answer fields as the plain
                // parse left them.
                if (element != null && !element.isJsonNull) {
                    if (element.isJsonObject) {
                        // The class is inner so it can reach the service's gson, which is used to
                        // parse the nested image object.
                        dto.imageAnswer = gson.fromJson(element, QuestionImage::class.java)
                    } else if (element.isJsonPrimitive) {
                        // asString turns any primitive into text, so a numeric answer 3 becomes
                        // "3". An array answer matches neither branch and is left unchanged.
                        dto.mcqAnswer = element.asString
                    }
                }
            }
            return dto
        }

    }
}
