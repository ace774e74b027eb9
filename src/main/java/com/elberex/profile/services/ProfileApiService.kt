/*
 * Profile network service that builds the Retrofit client for IProfileRetrofit and exposes its
 * calls. Most calls go through mapAndCheckErrors, which passes HTTP error responses and successful
 * wrappers to ErrorChecker before they reach subscribers. The Gson used for parsing gets a custom
 * WidgetData deserializer. Each property getter builds a fresh Single, so every read starts a new
 * request chain when subscribed.
 */
package com.elberex.profile.services

import com.elberex.core.data.ProfileWidgets
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.ProfileBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.ErrorChecker
import com.elberex.core.services.UpdateException
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.core.view.results_widget.LikeDto
import com.elberex.core.view.results_widget.WidgetData
import com.elberex.core.view.results_widget.WidgetDataDeserializer
import com.elberex.profile.data.RatingsDto
import com.elberex.profile.data.UserRatings
import com.elberex.profile.data.beans.RewardsBean
import com.elberex.profile.data.requests.ChangeProfileResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Response
import javax.inject.Inject

/**
 * Volevoy klass dlya vzaimodeystviya s rest api profilja
 */
class ProfileApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    okHttpClient: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<IProfileRetrofit>(baseUrl, okHttpClient, eventBus) {

    /**
     * Reports detected errors through the same event bus the base service receives.
     */
    private val errorChecker: ErrorChecker = ErrorChecker(eventBus)

    /**
     * The lambda returns `gson` when the deserializer needs it rather than at registration, so the
     * deserializer can reach the finished Gson instance.
     */
    override fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(WidgetData::class.java, WidgetDataDeserializer { gson })
            .create()
    }

    override fun getServiceClass(): Class<IProfileRetrofit> {
        return IProfileRetrofit::class.java
    }

    /**
     * Side-effect checks only: the error path rethrows the original error after ErrorChecker runs,
     * and the success path returns the same wrapper unchanged.
     */
    private fun <T : BaseElberexBean<*, *>> mapAndCheckErrors(responseObservable: Single<out T>): Single<T> {
        return responseObservable.doOnError { e: Throwable ->
            if (e is HttpException) {
                // Only HTTP errors carry a response body to inspect; other errors pass through
                // untouched.
                val response = e.response()
                if (response != null) {
                    errorChecker.checkError(response as Response<BaseElberexBean<*, *>>)
                }
            }
        }
            .map { baseElberexBean: T ->
                try {
                    // An UpdateException raised by the check is swallowed so the wrapper still
                    // reaches the subscriber; any other exception thrown here fails the Single.
                    errorChecker.checkError(baseElberexBean)
                } catch (ex: UpdateException) {
                }
                baseElberexBean
            }
    }

    /**
     * A null password or image is stored as JSON null in the object, for example
     * {"pass":null,"avatar":"..."}.
     */
    fun changeProfile(password: String?, imageBase64: String?): Single<ChangeProfileResponse> {
        val json = JsonObject()
        json.addProperty("pass", password)
        json.addProperty("avatar", imageBase64)
        return mapAndCheckErrors(retrofitService.changeProfile(json))
    }

    /**
     * Wraps the single like in a one-element array, giving {"likes":[{...}]}, and returns the raw
     * call without ErrorChecker processing.
     */
    fun sendLike(likeDTO: LikeDto): Single<BaseElberexBean<Int, Any>> {
        val json = JsonObject()
        json.add("likes", gson.toJsonTree(arrayOf(likeDTO)))
        return retrofitService.like(json)
    }

    val userInfo: Single<BaseElberexBean<ProfileBean, Any>>
        get() = mapAndCheckErrors(retrofitService.getUserInfo())

    /**
     * Hits the same profile endpoint as userInfo and returns the same type.
     */
    val userGroupsInfo: Single<BaseElberexBean<ProfileBean, Any>>
        get() = mapAndCheckErrors(retrofitService.getUserInfo())

    val profile: Single<BaseElberexBean<ProfileWidgets, Any>>
        get() = mapAndCheckErrors(retrofitService.getProfile())

    val ratings: Single<BaseElberexBean<RatingsDto, Any>>
        get() = mapAndCheckErrors(retrofitService.getRatings())

    fun userRating(ratingId: Int, userId: Int): Single<BaseElberexBean<UserRatings, Any>> {
        return mapAndCheckErrors(retrofitService.userRating(ratingId, userId))
    }

    val rewards: Single<BaseElberexBean<RewardsBean, Any>>
        get() = mapAndCheckErrors(retrofitService.getRewards())
}
