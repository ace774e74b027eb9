/*
 * Retrofit interface for two POST endpoints, each taking a raw JSON body and emitting one generic
 * response bean.
 */
package com.elberex.services

import com.elberex.core.data.api.BaseElberexBean
import com.google.gson.JsonObject

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface ElberexApi {

    @POST("last-active")
    fun sendActivity(@Body jsonObject: JsonObject) : Single<BaseElberexBean<Any,Any>>

    @POST("push")
    fun sendToken(@Body token : JsonObject) : Single<BaseElberexBean<Any,Any>>

}
