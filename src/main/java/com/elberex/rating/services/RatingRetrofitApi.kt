package com.elberex.rating.services

import com.elberex.core.data.RatingsResponse
import com.elberex.core.data.RewardsResponse
import com.elberex.core.data.RewardsWithCategoryResponse
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.rating.services.dtos.ConditionsResponse
import com.elberex.rating.services.dtos.RatingResponse
import com.elberex.rating.services.dtos.RatingUserResponse
import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Endpoints resolve against the Retrofit base URL. Single calls run when subscribed, while the
 * Call result runs only when executed or enqueued.
 */
interface RatingRetrofitApi {

    /**
     * Получения списка рейтингов
     */
    @GET("achievements/ratings")
    fun getRatings(): Single<RatingsResponse>

    /**
     * Получения рейтинга
     * @param id идентификатор рейтинга
     * @param offset сдвиг списка
     * @param limit лимит возвращаемых данных
     */
    @GET("achievements/ratings/{ratingId}/users")
    fun getRating(@Path("ratingId") id: Int, @Query("offset") offset: Int?, @Query("limit") limit: Int?): Single<BaseElberexBean<RatingResponse, Any>>

    /**
     * Получения уровня пользователя
     * @param id идентификатор рейтинга
     */
    @GET("achievements/ratings/{ratingId}/conditions")
    fun getConditions(@Path("ratingId") id: Int): Single<ConditionsResponse>

    /**
     * Получения наград пользователя
     * @param ratingId идентификатор рейтинга
     * @param userId идентификатор пользователя
     */
    @GET("achievements/rating/{ratingId}/user/{userId}/badges")
    fun getRatingBadgeUser(@Path("ratingId") ratingId: Int, @Path("userId") userId: Int): Single<RatingUserResponse>

    /**
     * Получения списка наград
     */
    @GET("achievements/badges")
    fun getRewardsResponse(): Call<RewardsResponse>

    /**
     * Получения списка наград
     */
    @GET("achievements/badges")
    fun getRewards(): Single<RewardsWithCategoryResponse>

    /**
     * Отметить награды прочитанными
     */
    @POST("achievements/badges/clear-is-new")
    fun sendRewardIsNew(@Body body: JsonObject): Single<BaseElberexBean<*, *>>
}
