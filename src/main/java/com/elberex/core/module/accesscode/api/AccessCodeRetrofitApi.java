package com.elberex.core.module.accesscode.api;

import com.elberex.core.data.api.BaseElberexBean;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AccessCodeRetrofitApi {
    /**
     * Sends {"code": code}; a wrong code answers with an error whose log is an AccessLogError.
     */
    @POST("access-code")
    Single<BaseElberexBean<Object, AccessLogError>> sendAccessCode(@Body JsonObject body);
}
