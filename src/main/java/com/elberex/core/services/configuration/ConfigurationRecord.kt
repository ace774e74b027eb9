package com.elberex.core.services.configuration

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * The last configuration received for a company, kept as the server's JSON.
 */
@DatabaseTable
class ConfigurationRecord(
    @DatabaseField(id = true)
    val companyId: Int = 0,
    @DatabaseField
    val json: String = ""
)
