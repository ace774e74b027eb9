/*
 * Gives the reward screens typed calls to the rewards backend through the Retrofit interface
 * RewardRetrofitApi, set up by RetrofitInteractorService with the injected base URL, HTTP client
 * and event bus. Write calls build a JSON body from their arguments, and the read calls mostly
 * pass straight through as RxJava Singles. getRewardsResponse alone returns a plain Retrofit Call,
 * which the caller must execute or enqueue itself.
 */
package com.elberex.core.screens.rewards_cmn

import com.elberex.core.data.RatingsDto
import com.elberex.core.data.RewardsResponse
import com.elberex.core.data.RewardsWithCategoryResponse
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Call
import javax.inject.Inject

class RewardsApiService @Inject constructor(@BaseUrl baseUrl: String, okClient: OkHttpClient, eventBus: AppEventBus) : RetrofitInteractorService<RewardRetrofitApi>(baseUrl, okClient, eventBus) {

    override fun getServiceClass() = RewardRetrofitApi::class.java

    /**
     * Rewards objects inside RewardsResponse are parsed by RewardsDeserializer; every other type
     * uses Gson's default mapping.
     */
    override fun createGson(): Gson = GsonBuilder()
            .registerTypeAdapter(RewardsResponse.Rewards::class.java, RewardsResponse.RewardsDeserializer())
            .create()

    fun assignReward(badgeId: Int, userId: Int, comment: String): Single<BaseElberexBean<Int, Any>> {
        val json = JsonObject().apply {
            addProperty("badge_id", badgeId)
            addProperty("user_id", userId)
            addProperty("comment", comment)
        }
        return retrofitService.assignReward(json)
    }

    fun revokeAward(assignmentId: Int): Single<BaseElberexBean<Int, Any>> {
        val json = JsonObject().apply {
            addProperty("badge_assignment_id", assignmentId)
        }
        return retrofitService.revokeAward(json)
    }

    fun getRewardsWithCategory(): Single<RewardsWithCategoryResponse> {
        return retrofitService.getRewardsWithCategory()
    }

    fun getRewardForAssign(userId: Int): Single<RewardsWithCategoryResponse> {
        return retrofitService.getRewardForAssign(userId)
    }

    fun getRewardsResponse(): Call<RewardsResponse> {
        return retrofitService.getRewardsResponse()
    }

    fun getUserMaterials(userId: Int, managerId: Int): Single<RewardsWithCategoryResponse> {
        return retrofitService.getMaterialsForUser(userId, managerId)
    }

    /**
     * Makes two requests in sequence: the ratings are fetched first, and the id in their data
     * selects the rating from which the user's badges are requested. If the first request fails,
     * the second is never sent and the error goes to the subscriber.
     */
    fun getRatingBadgeUser(userId: Int): Single<RewardsWithCategoryResponse> {
        return retrofitService.getRatings()
                .map { response -> response.data }
                .flatMap { ratingsDto: RatingsDto ->
                    retrofitService.getRatingBadgeUser(ratingsDto.id, userId)
                }
    }

    fun getSingleReward(badgeId: Int): Single<RewardsWithCategoryResponse> {
        return retrofitService.getSingleReward(badgeId)
    }
}
