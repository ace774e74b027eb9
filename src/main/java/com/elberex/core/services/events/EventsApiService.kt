/*
 * A singleton, injected through its constructor, that supplies EventsApi to
 * RetrofitInteractorService and forwards each call to the proxy returned by getRetrofitService().
 * The list calls replace a null scope with scopeAll, so callers can leave the scope out. The join,
 * leave and fetch-by-id calls pass their arguments through unchanged.
 */
package com.elberex.core.services.events

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService

import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Call

@Singleton
class EventsApiService @Inject constructor(
        @BaseUrl baseUrl: String,
        client: OkHttpClient,
        appEventBus: AppEventBus
) : RetrofitInteractorService<EventsApi>(baseUrl, client, appEventBus) {
    /**
     * The base class uses this to know which interface to build the Retrofit service for.
     */
    override fun getServiceClass(): Class<EventsApi> {
        return EventsApi::class.java
    }

    /**
     * For example, events() with no arguments requests scope "all" and sends no filters.
     */
    fun events(scope: String? = null, filters: List<Int>? = null): Single<BaseElberexBean<EventsResponse, Any>> {
        return getRetrofitService().events(scope ?: scopeAll, filters)
    }

    fun eventsCall(scope: String? = null,
                   filters: List<Int>? = null): Call<BaseElberexBean<EventsResponse, Any>> {
        return getRetrofitService().eventsCall(scope ?: scopeAll, filters)
    }

    fun join(eventId: Int): Single<BaseElberexBean<EventResponse, Any>> {
        return getRetrofitService().join(eventId)
    }

    fun leave(eventId: Int): Single<BaseElberexBean<EventResponse, Any>> {
        return getRetrofitService().leave(eventId)
    }

    /**
     * The ids arrive as an IntArray and are wrapped in EventsRequest. A call with no ids sends an
     * empty array.
     */
    fun getEvents(vararg ids: Int): Single<BaseElberexBean<EventsResponse, Any>> {
        return getRetrofitService().getEvents(EventsRequest(ids))
    }
}
