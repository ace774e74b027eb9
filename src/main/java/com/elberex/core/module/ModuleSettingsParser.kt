/*
 * Turns a settings map into a typed object: the injected Gson serializes the map to JSON, then
 * parses that JSON as the requested class.
 */
package com.elberex.core.module

import com.google.gson.Gson

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ModuleSettingsParser @Inject constructor(val gson: Gson) {

    private inline fun <reified T> parse(settings: Map<String, *>): T {
        return gson.fromJson(gson.toJson(settings), T::class.java)
    }

    fun <T> parse(settings: Map<String, *>, cls: Class<T>): T {
        return gson.fromJson(gson.toJson(settings), cls)
    }
}
