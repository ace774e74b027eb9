/*
 * Wraps ExternalTokenApi in the shared RetrofitInteractorService base, which receives the base
 * URL, HTTP client and event bus; getServiceClass tells the base which interface to build.
 */
package com.elberex.core.providers

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import io.reactivex.Single
import javax.inject.Inject
import okhttp3.OkHttpClient

class ExternalTokenApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    okClient: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<ExternalTokenApi>(
    baseUrl,
    okClient,
    eventBus
) {
    override fun getServiceClass(): Class<ExternalTokenApi> {
        return ExternalTokenApi::class.java
    }

    /**
     * Each read returns a new Retrofit call from the service; nothing is cached here.
     */
    val externalToken: Single<BaseElberexBean<ExternalTokenDto, Any>>
        get() = retrofitService.externalToken
}
