/*
 * Wraps the access-code request. The constructor hands the base URL, client and bus to
 * RetrofitInteractorService, and getServiceClass names the Retrofit interface that the base class
 * builds. sendAccessCode then wraps the code in a JSON object and calls that interface.
 */
package com.elberex.core.module.accesscode.api;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.network.RetrofitInteractorService;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

/**
 * Sends the access code the user typed; the answer is returned as it is, errors included.
 */
public class AccessCodeApiService extends RetrofitInteractorService<AccessCodeRetrofitApi> {

    @Inject
    public AccessCodeApiService(@BaseUrl String baseUrl, OkHttpClient client, AppEventBus bus) {
        super(baseUrl, client, bus);
    }

    public Single<BaseElberexBean<Object, AccessLogError>> sendAccessCode(String code) {
        // A new body is built on each call, and the code is its only property, so the request
        // carries nothing else.
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        return getRetrofitService().sendAccessCode(body);
    }

    @Override
    protected Class<AccessCodeRetrofitApi> getServiceClass() {
        return AccessCodeRetrofitApi.class;
    }
}
