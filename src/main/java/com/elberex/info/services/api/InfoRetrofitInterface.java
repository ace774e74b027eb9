/*
 * Declares the info endpoints relative to the base URL. GET info returns the full tree, and GET
 * info/updates returns per-item update times. POST info, info/favorites and info/views each take a
 * raw JsonElement body. Because the bodies are raw JSON, their shape is built by hand in
 * InfoApiInteractorService instead of by a bean.
 */
package com.elberex.info.services.api;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.info.data.beans.requests.GetAllInfoRequestBean;
import com.elberex.info.data.beans.requests.GetInfoByIdRequestBean;
import com.elberex.info.data.beans.requests.GetInfoUpdatesRequestBean;
import com.elberex.info.data.beans.requests.InfoSendViewedRequestBean;
import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface InfoRetrofitInterface {

    @Headers("Content-Type: application/json")
    @GET("info")
    Call<GetAllInfoRequestBean> getInfo();

    @Headers("Content-Type: application/json")
    @GET("info/updates")
    Call<GetInfoUpdatesRequestBean> getUpdatesInfo();

    /**
     * The path is the same as the GET above. Only the HTTP method and the id body tell the two
     * requests apart.
     */
    @POST("info")
    @Headers("Content-Type: application/json")
    Call<GetInfoByIdRequestBean> getInfoByIds(@Body JsonElement body);

    @Headers("Content-Type: application/json")
    @POST("info/favorites")
    Call<BaseElberexBean<Integer, Object>> sendFavoriteInfo(@Body JsonElement jsonElement);

    @Headers("Content-Type: application/json")
    @POST("info/views")
    Call<InfoSendViewedRequestBean> sendInfoViews(@Body JsonElement jsonElement);

}
