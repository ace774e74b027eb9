/*
 * Retrofit interface whose property getter issues a POST to external/token and returns the wrapped
 * token response.
 */
package com.elberex.core.providers

import com.elberex.core.data.api.BaseElberexBean
import io.reactivex.Single
import retrofit2.http.POST

interface ExternalTokenApi {
    @get:POST("external/token")
    val externalToken: Single<BaseElberexBean<ExternalTokenDto, Any>>
}
