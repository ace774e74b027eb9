/*
 * Sends the discover requests through the Retrofit interface returned by getRetrofitService().
 * Each method except getDiscovers first builds a Gson JSON body from its arguments. Every method
 * returns the Single from the interface without subscribing, so the caller decides when the
 * request runs.
 */
package com.elberex.discover.services

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.discover.data.dto.post.DiscoverLikeDTO
import com.elberex.discover.data.responses.DiscoversGETResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Single
import javax.inject.Inject
import okhttp3.OkHttpClient

class DiscoverRetrofitService @Inject constructor(@BaseUrl baseUrl: String, okClient: OkHttpClient, eventBus: AppEventBus) : RetrofitInteractorService<DiscoverRetrofitInterface>(baseUrl, okClient, eventBus) {

    /**
     * Reports the Retrofit interface type to the base RetrofitInteractorService.
     */
    override fun getServiceClass(): Class<DiscoverRetrofitInterface> {
        return DiscoverRetrofitInterface::class.java
    }

    fun getDiscovers() = getRetrofitService().getAllDiscovers()

    /**
     * The body has the form {"likes": [...]}, and Gson serializes each DTO into that array.
     */
    fun sendLikes(likes: List<DiscoverLikeDTO>): Single<BaseElberexBean<Int, Any>> {
        val jsonObject = JsonObject()
        jsonObject.add("likes", Gson().toJsonTree(likes))
        return getRetrofitService().like(jsonObject)
    }

    /**
     * For views [4, 9] the body is {"views":[4,9]}.
     */
    fun sendViews(views: List<Int>): Single<BaseElberexBean<Int, Any>> {
        val jsonObject = JsonObject()
        jsonObject.add("views", Gson().toJsonTree(views))
        return getRetrofitService().view(Gson().toJsonTree(jsonObject))
    }

    /**
     * A single id is wrapped in an array. For id 7 the body is {"discovers":[7]}.
     */
    fun getDiscover(id: Int): Single<DiscoversGETResponse> {
        val jsonObject = JsonObject()
        val jsonArray = JsonArray()
        jsonArray.add(id)
        jsonObject.add("discovers", jsonArray)
        return getRetrofitService().getDiscover(jsonObject)
    }
}
