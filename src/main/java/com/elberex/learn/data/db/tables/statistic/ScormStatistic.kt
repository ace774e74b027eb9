/*
 * Persists SCORM state for one item as a raw data string, with a timestamp and a changed flag. The
 * DTO constructor copies the id, timestamp and data and leaves changed false. status reads the
 * lesson status from data as JSON.
 */
package com.elberex.learn.data.db.tables.statistic

import com.elberex.learn.services.api.dto.training.ScormDataDto
import com.elberex.learn.services.api.dto.training.ScormStatisticDto
import com.google.gson.Gson
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable
class ScormStatistic (
        @DatabaseField(id = true)
        var id: Int = 0,
        @DatabaseField
        var timestamp: Long = 0L,
        @DatabaseField
        var data: String? = null,
        @DatabaseField
        var changed: Boolean = false
) : Serializable {

    companion object {
        const val statusAvailable = "available"
        const val statusPassed = "passed"
        const val statusCompleted = "completed"
        const val statusFailed = "failed"
        const val statusIncomplete = "incomplete"
        const val statusNotAttempted = "not attempted"
        const val statusUnknown = "unknown"
    }

    constructor(statistic: ScormStatisticDto) : this() {
        id = statistic.id
        timestamp = statistic.timestamp
        statistic.data?.let { data = it }
    }

    fun status(gson: Gson) = when {
        // Null or empty data means "available"; otherwise data is parsed as ScormDataDto with the
        // given Gson and its status is returned.
        data.isNullOrEmpty() -> statusAvailable
        else -> gson.fromJson(data, ScormDataDto::class.java).status
    }

}
