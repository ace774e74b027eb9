/*
 * Builds a link to open, optionally fetching an external token first and appending it as a query
 * parameter; the request runs on the IO scheduler and the result is delivered on the Android main
 * thread.
 */
package com.elberex.core.providers

import com.elberex.core.app.BaseApp
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Singleton

@Singleton
class AdaptationLinkProvider {
    private val apiService =
        BaseApp.getApplication().assembly.getInstance<ExternalTokenApiService>(ExternalTokenApiService::class.java)

    operator fun get(url: String, withToken: Boolean): Single<String> {
        return Single.just(url)
            .let {
                if (withToken)
                    it.flatMap { apiService.externalToken }
                        .map {
                            val token = it.success?.token ?: ""
                            // For example, /page?id=1 becomes /page?id=1&token=T, while /page
                            // becomes /page?token=T; a missing success body leaves the token
                            // empty.
                            val queryParam = if (url.contains('?')) "&" else "?"
                            return@map url + queryParam + "token=" + token
                        }
                else it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
