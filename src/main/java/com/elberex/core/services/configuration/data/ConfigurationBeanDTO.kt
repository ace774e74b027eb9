/*
 * Holds the Gson-mapped configuration payload: company, groups, support and free-form string
 * settings.
 */
package com.elberex.core.services.configuration.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * SerializedName maps the snake_case JSON keys, and registration availability arrives as an Int,
 * not a Boolean.
 */
class ConfigurationBeanDTO(
    val company: ConfigurationCompanyBean,
    val groups: ConfigurationGroupsBean,
    val support: ConfigurationSupportBean,
    val settings: HashMap<String, String>,
    @SerializedName("notifications_type") val notificationsType: Int,
    @SerializedName("is_registration_available") val isRegistrationAvailable: Int,
    @SerializedName("updated_at") val updatedAt: Long

) : Serializable
