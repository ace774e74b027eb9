/*
 * Declares the Retrofit endpoints for listing events, joining and leaving an event, and fetching
 * chosen events. The list endpoint comes twice with the same query: once as a Call that can be
 * executed or enqueued, and once as an RxJava Single.
 */
package com.elberex.core.services.events

import com.elberex.core.data.api.BaseElberexBean

import io.reactivex.Single

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit description of the events endpoints; every call returns the same BaseElberexBean wrapper.
 */
interface EventsApi {

    /**
     * Each filter value is sent as its own filters[] query parameter. When filters is null, no
     * filter parameter is sent.
     */
    @GET("events")
    fun eventsCall(@Query("scope") scope: String,
                   @Query("filters[]") filters: List<Int>? = null):
            Call<BaseElberexBean<EventsResponse, Any>>

    @GET("events")
    fun events(@Query("scope") scope: String,
               @Query("filters[]") filters: List<Int>? = null):
            Single<BaseElberexBean<EventsResponse, Any>>

    @POST("events/{id}/join")
    fun join(@Path("id") eventId: Int): Single<BaseElberexBean<EventResponse, Any>>

    @POST("events/{id}/leave")
    fun leave(@Path("id") eventId: Int): Single<BaseElberexBean<EventResponse, Any>>

    /**
     * This uses the same "events" path as the GET calls, but it selects events through the request
     * body.
     */
    @POST("events")
    fun getEvents(@Body request: EventsRequest): Single<BaseElberexBean<EventsResponse, Any>>
}
