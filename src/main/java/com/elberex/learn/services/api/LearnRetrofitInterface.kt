/*
 * Declares the Retrofit endpoints for trainings, categories, SCORM statistics, training statistics
 * and final-test results, with every path relative to the Retrofit base URL. Most requests come in
 * two forms: one returns a Call that the caller must execute or enqueue, and a suspend form
 * returns the parsed body directly and throws on a non-2xx status. Request bodies are prebuilt
 * Gson JsonElement trees, so the caller fixes the JSON shape. The same path can be parsed into
 * different types depending on which method is called.
 */
package com.elberex.learn.services.api

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.learn.services.api.dto.ScormStatisticUpdateResponse
import com.elberex.learn.services.api.dto.training.ScormStatisticDto
import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticUpdateDTO
import com.elberex.learn.services.api.requests_data.response.FinalTestStatisticUpdateResponse
import com.elberex.learn.services.api.requests_data.response.TrainingAndCategoriesResponse
import com.elberex.learn.services.api.requests_data.response.TrainingCategoriesResponse
import com.elberex.learn.services.api.requests_data.response.TrainingStatisticResponse
import com.elberex.learn.services.api.requests_data.response.TrainingStatisticUpdateResponse
import com.elberex.learn.services.api.requests_data.response.TrainingUpdateResponse
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface LearnRetrofitInterface {
    @GET("trainings/updates")
    @Headers("Content-Type: application/json")
    fun getActualTrainings(): Call<TrainingUpdateResponse>
    @GET("trainings")
    @Headers("Content-Type: application/json")
    fun getCategories(): Call<TrainingCategoriesResponse>
    /**
     * Posts to the same trainings path as getSpecificTrainings, but parses the reply as
     * BaseElberexBean wrapping Categories instead of TrainingAndCategoriesResponse.
     */
    @POST("trainings")
    @Headers("Content-Type: application/json")
    suspend fun categoriesByIdAsync(
        @Body ids: JsonElement
    ): BaseElberexBean<TrainingCategoriesResponse.Categories, Any>

    /**
     * Sends no body and declares no Content-Type header, unlike getCategories on the same path.
     */
    @GET("trainings")
    suspend fun categoriesAsync(): BaseElberexBean<TrainingCategoriesResponse.Categories, Any>

    /**
     * Retrofit rejects a null argument for a Body parameter with IllegalArgumentException rather
     * than sending an empty request.
     */
    @POST("trainings")
    @Headers("Content-Type: application/json")
    fun getSpecificTrainings(
        @Body ids: JsonElement?
    ): Call<TrainingAndCategoriesResponse>

    /**
     * This Call form and the suspend form below share this GET path, and both expect a list of
     * ScormStatisticDto inside BaseElberexBean.
     */
    @GET("trainings/statistic/scorm")
    @Headers("Content-Type: application/json")
    fun getScormsStatistic(): Call<BaseElberexBean<List<ScormStatisticDto>, Any>>

    @GET("trainings/statistic/scorm")
    suspend fun getScormsStatisticAsync(): BaseElberexBean<List<ScormStatisticDto>, Any>

    @POST("trainings/statistic/scorm")
    @Headers("Content-Type: application/json")
    fun getScormsStatisticById(
        @Body ids: JsonElement?
    ): Call<BaseElberexBean<List<ScormStatisticDto>, Any>>

    @POST("trainings/statistic/scorm")
    @Headers("Content-Type: application/json")
    suspend fun getScormsStatisticByIdAsync(
        @Body ids: JsonElement?
    ): BaseElberexBean<List<ScormStatisticDto>, Any>

    /**
     * The Call variants parse into TrainingStatisticResponse, while the suspend variants read
     * BaseElberexBean with a list of TrainingStatisticUpdateDTO.
     */
    @GET("trainings/statistic")
    @Headers("Content-Type: application/json")
    fun getStatistic(): Call<TrainingStatisticResponse>

    @GET("trainings/statistic")
    suspend fun getStatisticAsync(): BaseElberexBean<List<TrainingStatisticUpdateDTO>, Any>

    @POST("trainings/statistic")
    @Headers("Content-Type: application/json")
    fun getStatisticById(
        @Body ids: JsonElement
    ): Call<TrainingStatisticResponse>

    @POST("trainings/statistic")
    @Headers("Content-Type: application/json")
    suspend fun getStatisticByIdAsync(
        @Body ids: JsonElement
    ): BaseElberexBean<List<TrainingStatisticUpdateDTO>, Any>

    /**
     * These three send methods post caller-built JSON to write endpoints, and each parses the
     * reply into its own update response type.
     */
    @POST("trainings/update-statistic")
    @Headers("Content-Type: application/json")
    fun sendTrainingStatistic(
        @Body trainingStatistic: JsonElement
    ): Call<TrainingStatisticUpdateResponse>

    @POST("trainings/update-statistic/scorm")
    @Headers("Content-Type: application/json")
    fun sendScormStatistic(
        @Body scormStatistic: JsonElement?
    ): Call<ScormStatisticUpdateResponse>

    @POST("trainings/final-tests")
    @Headers("Content-Type: application/json")
    fun sendFinalTestStatistic(
        @Body finalTestStatistic: JsonElement
    ): Call<FinalTestStatisticUpdateResponse>
}
