package com.elberex.core.screens.rewards_cmn

import com.elberex.core.data.RewardsResponse
import com.elberex.core.data.RewardsWithCategoryResponse
import com.elberex.core.data.api.BaseElberexBean
import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Server calls for badges: the user's own, those of another user, those a manager can give, and
 * giving or taking one back.
 */
interface RewardRetrofitApi {

    /**
     * Body: badge_id, user_id, comment; answers the id of the assignment.
     */
    @POST("achievements/badges/users/assign")
    fun assignReward(@Body body: JsonObject): Single<BaseElberexBean<Int, Any>>

    /**
     * Body: badge_assignment_id.
     */
    @POST("achievements/badges/users/remove")
    fun revokeAward(@Body body: JsonObject): Single<BaseElberexBean<Int, Any>>

    /**
     * All badges with their categories, for the signed-in user.
     */
    @GET("achievements/badges")
    fun getRewardsWithCategory(): Single<RewardsWithCategoryResponse>

    /**
     * Every badge with its categories, to be given to the user.
     */
    @GET("achievements/badges/assign")
    fun getRewardForAssign(@Query("user_id") userId: Int): Single<RewardsWithCategoryResponse>

    /**
     * The same path as getRewardsWithCategory, but as a Call to be executed or enqueued outside
     * Rx.
     */
    @GET("achievements/badges")
    fun getRewardsResponse(): Call<RewardsResponse>

    /**
     * The badges of an employee, as their manager sees them.
     */
    @GET("myteam/employees/{userId}/badges")
    fun getMaterialsForUser(@Path("userId") userId: Int,
                            @Query("manager_id") managerId: Int): Single<RewardsWithCategoryResponse>

    /**
     * The ratings; the first is the one the user takes part in.
     */
    @GET("achievements/ratings")
    fun getRatings(): Single<RatingResponse>

    /**
     * The badges one user holds within one rating. Both ids go in the path.
     */
    @GET("achievements/rating/{ratingId}/user/{userId}/badges")
    fun getRatingBadgeUser(@Path("ratingId") ratingId: Int,
                           @Path("userId") userId: Int): Single<RewardsWithCategoryResponse>

    /**
     * One badge, with its category as the only one.
     */
    @GET("achievements/badges/{badgeId}")
    fun getSingleReward(@Path("badgeId") badgeId: Int): Single<RewardsWithCategoryResponse>
}
