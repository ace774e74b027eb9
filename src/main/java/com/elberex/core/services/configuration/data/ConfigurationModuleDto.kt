/*
 * Describes one module as received, which ModulesProvider copies into a ConfigurationModule keyed
 * by the map entry's key.
 */
package com.elberex.core.services.configuration.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ConfigurationModuleDto(
    val title: String,
    val available: Boolean,
    val order: Int,
    @SerializedName("default_settings")
    val defaultSettings: HashMap<String, Any>
) : Serializable
