/*
 * Describes an event that is both parsed from JSON by Gson and stored as a table row by ORMLite.
 * The SerializedName annotations map the snake_case JSON keys onto these fields. The companion
 * constants name the columns that queries sort or filter on, and give the codes that userStatus
 * takes. canPartisipate reads several of these fields together to decide whether a join request
 * may still be made.
 */
package com.elberex.core.services.events

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * The id column is the primary key, so a row saved again with the same id replaces the earlier
 * one. The materials field is written into a single column as a serialized object.
 */
@DatabaseTable
open class EventDto(
        @DatabaseField(id = true) val id: Int,
        @DatabaseField val name: String?,
        @DatabaseField(columnName = columnType) val type: Int,
        @SerializedName("without_date") @DatabaseField val withoutDate: Int,
        @SerializedName("start_date") @DatabaseField(columnName = columnStartDate) val startDate: Long,
        @SerializedName("end_date") @DatabaseField(columnName = columnDate) val endDate: Long,
        @SerializedName("event_time") @DatabaseField val eventTime: Long,
        @SerializedName("register_end_date") @DatabaseField val registerEndDate: Long,
        @SerializedName("visit_type") @DatabaseField(columnName = columnVisitType) val visitType: Int,
        @SerializedName("confirm_visit") @DatabaseField val confirmVisit: Int,
        @SerializedName("user_status") @DatabaseField val userStatus: Int,
        @SerializedName("admin_comment") @DatabaseField val adminComment: String,
        @DatabaseField val scores: Int,
        @DatabaseField val address: String,
        @DatabaseField val url: String,
        @SerializedName("is_limit_reached") @DatabaseField val isLimitReached: Int,
        @SerializedName("trainer_name") @DatabaseField val trainerName: String,
        @SerializedName("trainer_organization") @DatabaseField val trainerOrganization: String,
        @DatabaseField val description: String?,
        @DatabaseField val schedule: String?,
        @DatabaseField(dataType = DataType.SERIALIZABLE) val materials: EventMaterialsDto?
) {
    // ORMLite builds a row object through this constructor and then sets each field from its
    // column. It starts from zeros, empty strings and null materials.
    constructor() : this(
            id = 0,
            name = "",
            type = 0,
            withoutDate = 0,
            startDate = 0,
            endDate = 0,
            eventTime = 0,
            registerEndDate = 0,
            visitType = 0,
            confirmVisit = 0,
            userStatus = 0,
            adminComment = "",
            scores = 0,
            address = "",
            url = "",
            isLimitReached = 0,
            trainerName = "",
            trainerOrganization = "",
            description = "",
            schedule = "",
            materials = null
    )

    // The values are const, so the DatabaseField annotations above can use them as column names.
    // The numbered codes 0 to 6 are the values that userStatus can hold.
    companion object {
        const val columnType = "type"

        //пользователь не запрашивал участие в событии
        const val notRequested = 0

        //пользователь запросил участие в событии
        const val requested = 1

        //администратор одобрил запрос пользователя
        const val confirmed = 2

        //пользователь подтвердил свое участие (для офлайн мероприятий)
        const val waitingConfirmation = 3

        //пользователь участвовал в мероприятии
        const val participated = 4

        //участие администратор отклонил участие пользователя
        const val rejected = 5

        //пользователь не участвовал
        const val notParticipated = 6

        const val columnStartDate = "startDate"
        // This is the column name for endDate, even though the constant is named columnDate.
        const val columnDate = "endDate"
        const val columnVisitType = "visit_type"
    }

    // Returns true only when the event has a date, its limit is not reached, the user has not
    // requested to take part (status 0), and the current time in seconds is still before
    // startDate. For example, with startDate 1000 and the clock at 999500 ms, 999 < 1000 gives
    // true. At 1000000 ms the result is false.
    fun canPartisipate(): Boolean {
        return withoutDate != 1
                && isLimitReached == 0
                && userStatus == 0
                && ((System.currentTimeMillis() / 1000) < startDate)
    }
}
