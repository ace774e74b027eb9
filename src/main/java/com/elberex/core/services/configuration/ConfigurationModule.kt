/*
 * Persists one configuration module as an ORMLite table row whose primary key is key.
 */
package com.elberex.core.services.configuration

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

/**
 * All parameters have defaults, which gives a no-argument constructor, and defaultSettings is
 * stored as one serialized column.
 */
@DatabaseTable
class ConfigurationModule(
    @DatabaseField(id = true)
    val key: String = "",
    @DatabaseField
    val title: String? = "",
    @DatabaseField
    val isAvailable: Boolean = false,
    @DatabaseField
    val order: Int? = 0,
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    val defaultSettings: HashMap<String, Any>? = null
) : Serializable
