package com.elberex.core.services

/**
 * Converts one model into another; arguments set before [map] stay until [clearArgs].
 */
interface Mapper<From, To> {

    fun map(from: From): To

    /**
     * Arguments outlive one map call; clear them before reusing the mapper.
     */
    fun setArg(arg: Any?)

    fun clearArgs()
}
