/*
 * Wraps a Retrofit service for the training catalog and the training and SCORM statistic
 * endpoints. The suspend methods build a JSON body where one is needed, call the service and
 * return only the unwrapped success payload. The non-suspend methods return unexecuted Call
 * objects, which the caller runs and inspects. ID lookups send the ID lists inside a JSON object,
 * under "items" or under "trainings" and "categories". createGson supplies a Gson that reads
 * AnswerDTO's polymorphic "answer" field.
 */
package com.elberex.learn.services.api

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.dto.training.TrainingCategoryDTO
import com.elberex.core.data.common.QuestionImage
import com.elberex.core.data.learn.AnswerDTO
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.learn.services.api.dto.ScormStatisticUpdateResponse
import com.elberex.learn.services.api.dto.final_test_statistic.FinalTestStatisticDTO
import com.elberex.learn.services.api.dto.training.ScormStatisticDto
import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticUpdateDTO
import com.elberex.learn.services.api.requests_data.response.FinalTestStatisticUpdateResponse
import com.elberex.learn.services.api.requests_data.response.TrainingAndCategoriesResponse
import com.elberex.learn.services.api.requests_data.response.TrainingCategoriesResponse
import com.elberex.learn.services.api.requests_data.response.TrainingStatisticResponse
import com.elberex.learn.services.api.requests_data.response.TrainingStatisticUpdateResponse
import com.elberex.learn.services.api.requests_data.response.TrainingUpdateResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Call

@Singleton
class LearnApiInteractorService
@Inject
constructor(
        @BaseUrl baseUrl: String,
        okClient: OkHttpClient,
        eventBus: AppEventBus
) : RetrofitInteractorService<LearnRetrofitInterface>(baseUrl, okClient, eventBus) {


    // The categories array is always sent empty, so trainings [3,5] becomes
    // {"trainings":[3,5],"categories":[]}. Only the categories list from the success payload is
    // returned.
    suspend fun getTrainingByIdAsync(trainings: List<Int>): List<TrainingCategoryDTO> {
        val body = JsonObject().apply {
            add("trainings", gson.toJsonTree(trainings))
            add("categories", gson.toJsonTree(listOf<Int>()))
        }
        return retrofitService.categoriesByIdAsync(body)
                .success.categories
    }

    // The body is {"items":[ids]}, and the success payload is returned directly as the statistic
    // list. An empty ids list is sent as "items":[].
    suspend fun getStatisticByIdAsync(ids: List<Int>): List<TrainingStatisticUpdateDTO> {
        val body = JsonObject().apply {
            add("items", gson.toJsonTree(ids))
        }
        return retrofitService.getStatisticByIdAsync(body).success
    }

    suspend fun getScormStatisticByIdAsync(ids: List<Int>): List<ScormStatisticDto> {
        val body = JsonObject().apply {
            add("items", gson.toJsonTree(ids))
        }
        return retrofitService.getScormsStatisticByIdAsync(body).success
    }

    suspend fun getAllTrainingsAsync(): List<TrainingCategoryDTO> =
            retrofitService.categoriesAsync().success.categories

    suspend fun getStatisticAsync(): List<TrainingStatisticUpdateDTO> =
            retrofitService.getStatisticAsync().success

    suspend fun getScormStatisticAsync(): List<ScormStatisticDto> =
            retrofitService.getScormsStatisticAsync().success

    // Only AnswerDTO gets a custom adapter; every other type uses default Gson mapping.
    override fun createGson(): Gson {
        return GsonBuilder()
                .registerTypeAdapter(AnswerDTO::class.java, AnswerDtoDeserialaizer())
                .create()
    }

    // Builds the DTO from the plain fields first, then fills imageAnswer or mcqAnswer according to
    // the JSON type of "answer".
    private class AnswerDtoDeserialaizer : JsonDeserializer<AnswerDTO> {

        /**
         * This Gson has no adapters registered, so the fromJson calls below do not re-enter this
         * deserializer and recurse.
         */
        private val gson = Gson()

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AnswerDTO {
            val dto = gson.fromJson(json, AnswerDTO::class.java)
            // asJsonObject throws if the element is not a JSON object, so each answer entry must
            // be an object.
            val root = json.asJsonObject
            if (!root.has("answer"))
                return dto
            val answer = root.get("answer")
            // A missing or JSON-null answer returns the DTO as default Gson built it, with neither
            // answer field set.
            if (answer == null || answer.isJsonNull)
                return dto
            // An object such as {"url":...} is parsed into imageAnswer as a QuestionImage. A
            // primitive such as "B" or 2 is stored in mcqAnswer as its string "B" or "2". An array
            // sets neither field.
            if (answer.isJsonObject) {
                dto.imageAnswer = gson.fromJson(answer, QuestionImage::class.java)
            } else if (answer.isJsonPrimitive) {
                dto.mcqAnswer = answer.asString
            }
            return dto
        }

    }

    override fun getServiceClass(): Class<LearnRetrofitInterface> = LearnRetrofitInterface::class.java


    // Each Call-returning method only creates the request; nothing is sent until the caller
    // executes or enqueues the Call.
    fun getUpdates(): Call<TrainingUpdateResponse> =
            retrofitService.getActualTrainings()

    fun getAllTrainings(): Call<TrainingCategoriesResponse> =
            retrofitService.getCategories()


    fun getTrainingsStatistic(): Call<TrainingStatisticResponse> =
            retrofitService.getStatistic()

    fun getScormsStatistic():Call<BaseElberexBean<List<ScormStatisticDto>, Any>> =
            retrofitService.getScormsStatistic()

    // Builds the same {"items":[ids]} body as getStatisticByIdAsync but returns the whole response
    // wrapper, not just its payload.
    fun getTrainingsStatisticById(ids: List<Int>): Call<TrainingStatisticResponse> {
        val date = JsonObject().apply {
            add("items", gson.toJsonTree(ids))
        }
        return retrofitService.getStatisticById(date)
    }

    fun getScormStatisticById(ids: List<Int>): Call<BaseElberexBean<List<ScormStatisticDto>, Any>> {
        val date = JsonObject().apply {
            add("items", gson.toJsonTree(ids))
        }
        return retrofitService.getScormsStatisticById(date)
    }


    // Unlike getTrainingByIdAsync, both lists are sent as given, so categories can be requested as
    // well as trainings.
    fun getUpdatesById(categories: List<Int>, trainings: List<Int>): Call<TrainingAndCategoriesResponse> {
        val body = JsonObject().apply {
            add("trainings", gson.toJsonTree(trainings))
            add("categories", gson.toJsonTree(categories))
        }
        return retrofitService.getSpecificTrainings(body)
    }

    // These send methods serialize with a fresh default Gson rather than the gson field, so
    // adapters registered in createGson do not affect the outgoing body. The DTO list is wrapped
    // as {"items":[...]}.
    fun sendFinalTestStatistic(dtos: List<FinalTestStatisticDTO>): Call<FinalTestStatisticUpdateResponse> {
        val body = JsonObject().apply {
            add("items", Gson().toJsonTree(dtos))
        }
        return retrofitService.sendFinalTestStatistic(body)
    }

    fun sendTrainingStatistic(dtos: List<TrainingStatisticUpdateDTO>): Call<TrainingStatisticUpdateResponse> {
        val body = JsonObject().apply {
            add("items", Gson().toJsonTree(dtos))
        }
        return retrofitService.sendTrainingStatistic(body)
    }

    fun sendScormStatistic(dtos: List<ScormStatisticDto>): Call<ScormStatisticUpdateResponse> {
        val body = JsonObject().apply {
            add("items", Gson().toJsonTree(dtos))
        }
        return retrofitService.sendScormStatistic(body)
    }

}
