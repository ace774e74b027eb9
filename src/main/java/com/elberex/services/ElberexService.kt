/*
 * Implements the API service on the Retrofit interactor base by building JSON bodies and firing
 * requests on the IO scheduler without using their results.
 */
package com.elberex.services

import android.os.Build

import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.ElberexApiService
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.core.services.time.TimeHandler
import com.google.gson.JsonObject

import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import okhttp3.OkHttpClient

class ElberexService @Inject constructor(@BaseUrl baseUrl: String, okClient: OkHttpClient, eventBus: AppEventBus,
                                       private val timeHandler: TimeHandler) : RetrofitInteractorService<ElberexApi>(baseUrl, okClient, eventBus),
    ElberexApiService {

    override fun getServiceClass(): Class<ElberexApi> {
        return ElberexApi::class.java
    }

    override fun sendLastActive() {
        // Sends the time handler's current value under last_active as a fire-and-forget request.
        getRetrofitService()
                .sendActivity(JsonObject().apply { addProperty("last_active", timeHandler.time) })
                .subscribeOn(Schedulers.io())
                .subscribe(BiConsumer { _, _ -> })
    }

    override fun sendToken(token: String) {
        getRetrofitService()
            .sendToken(JsonObject().apply {
                addProperty("token", token)
                addProperty("os","android")
                val version = Build.VERSION.RELEASE
                // A release without a dot gets ".0" appended, so "14" becomes "14.0" while "8.1.0"
                // is sent as is.
                addProperty("version", if (version.contains(".")) version else "$version.0")
            }).subscribeOn(Schedulers.io()).subscribe(BiConsumer { _, _ -> })
    }
}
