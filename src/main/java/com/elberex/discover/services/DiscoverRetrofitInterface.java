/*
 * Declares the Retrofit endpoints for discover materials: a list fetch, a single fetch, and like
 * and view reports. Each call returns an RxJava Single.
 */
package com.elberex.discover.services;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.discover.data.responses.DiscoversGETResponse;
import com.google.gson.JsonElement;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface DiscoverRetrofitInterface {

    /**
     * Fetches all discover materials with no request body.
     */
    @GET("discovers")
    Single<DiscoversGETResponse> getAllDiscovers();

    /**
     * Same path as the list fetch, but sent as a POST with a JSON body selecting the material.
     */
    @POST("discovers")
    Single<DiscoversGETResponse> getDiscover(@Body JsonElement data);

    /**
     * Reports a like with a JSON body. The reply is a base bean with an Integer first type
     * argument.
     */
    @Headers({"Content-Type: application/json"})
    @POST("discovers/likes")
    Single<BaseElberexBean<Integer,Object>> like(@Body JsonElement data);

    /**
     * Reports a view in the same form as like, on its own path.
     */
    @Headers({"Content-Type: application/json"})
    @POST("discovers/views")
    Single<BaseElberexBean<Integer,Object>> view(@Body JsonElement data);
}
