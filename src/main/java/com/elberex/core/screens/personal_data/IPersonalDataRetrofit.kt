package com.elberex.core.screens.personal_data

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.screens.personal_data.data.SendPersonalDataErrorResponse
import com.elberex.core.screens.personal_data.data.SendPersonalDataResponse
import com.elberex.core.screens.personal_data.data.requests.personal_data.SectionsPersonalDataResponse
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Server calls of the personal data form.
 */
interface IPersonalDataRetrofit {

    /**
     * The sections come in server order; PersonalDataInteractor keeps that order in a
     * LinkedHashMap.
     */
    @GET("personal_data/questions")
    fun getPersonalDataSections(): Single<SectionsPersonalDataResponse>

    /**
     * One part per answered question, named by the question's id.
     */
    @Multipart
    @POST("personal_data/answers")
    fun sendPersonalData(@Part multipartBody: List<MultipartBody.Part>): Single<SendPersonalDataResponse>

    /**
     * Checks one answer before the form is sent; an error means the answer is refused.
     */
    @FormUrlEncoded
    @POST("personal_data/validate")
    fun validate(@Field("question_id") id: Int,
                 @Field("value") value: String): Single<BaseElberexBean<Int, SendPersonalDataErrorResponse>>
}
