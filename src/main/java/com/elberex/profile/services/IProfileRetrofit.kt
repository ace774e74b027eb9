/*
 * Retrofit declaration of the profile REST endpoints, each returning an RxJava Single that
 * performs the HTTP call when subscribed. Most calls return a BaseElberexBean wrapper; the
 * personal-data and profile-change calls return their own response types.
 */
package com.elberex.profile.services

import com.elberex.core.data.ProfileWidgets
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.ProfileBean
import com.elberex.core.screens.personal_data.data.SendPersonalDataResponse
import com.elberex.core.screens.personal_data.data.requests.personal_data.SectionsPersonalDataResponse
import com.elberex.profile.data.RatingsDto
import com.elberex.profile.data.UserRatings
import com.elberex.profile.data.beans.RewardsBean
import com.elberex.profile.data.requests.ChangeProfileResponse
import com.google.gson.JsonElement
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * Интрефейс взаимодействия с api профиля
 */
interface IProfileRetrofit {
    @GET("profile")
    fun getUserInfo(): Single<BaseElberexBean<ProfileBean, Any>>

    @GET("dashboard")
    fun getProfile(): Single<BaseElberexBean<ProfileWidgets, Any>>

    /**
     * Sends the caller-built JSON tree as the body with an explicit JSON content type and gets
     * back an Int payload.
     */
    @POST("discovers/likes")
    @Headers("Content-Type: application/json")
    fun like(@Body likes: JsonElement): Single<BaseElberexBean<Int, Any>>

    @GET("achievements/ratings")
    fun getRatings(): Single<BaseElberexBean<RatingsDto, Any>>

    /**
     * Both ids are substituted into the URL path, for example ratingId 3 and userId 42 give
     * achievements/rating/3/user/42/badges.
     */
    @GET("achievements/rating/{ratingId}/user/{userId}/badges")
    fun userRating(@Path("ratingId") ratingId: Int,
                   @Path("userId") userId: Int): Single<BaseElberexBean<UserRatings, Any>>

    @GET("achievements/badges")
    fun getRewards(): Single<BaseElberexBean<RewardsBean, Any>>

    /**
     * The personal-data calls return their own response types rather than BaseElberexBean, so the
     * generic error mapping in the service cannot wrap them.
     */
    @GET("personal_data/questions")
    fun getPersonalDataSections(): Single<SectionsPersonalDataResponse>

    /**
     * Each part in the list becomes one multipart section of the request body.
     */
    @Multipart
    @POST("personal_data/answers")
    fun sendPersonalData(
            @Part multipartBody: List<MultipartBody.Part>
    ): Single<SendPersonalDataResponse>

    /**
     * Takes an already assembled JSON tree, so field names are chosen by the caller.
     */
    @POST("user")
    fun changeProfile(@Body json: JsonElement): Single<ChangeProfileResponse>
}
