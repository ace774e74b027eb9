package com.elberex.core.services

/**
 * App-wide calls to the server that are not part of a module.
 */
interface ElberexApiService {

    /**
     * Both calls return nothing, so callers cannot learn whether they succeeded.
     */
    fun sendLastActive()

    fun sendToken(token: String)
}
