/*
 * Holds one learning material as read by Gson, with scores and completion fields mapped from
 * snake_case keys; the predicates classify it by comparing its raw status and type strings with
 * the companion constants.
 */
package com.elberex.rating.services.dtos

import com.elberex.core.data.api.Image
import com.google.gson.annotations.SerializedName

class MaterialsDto(
        val id: Int,
        val name: String,
        val type: String,
        val image: Image,
        val status: String,
        @SerializedName("max_scores")
        val maxScores: Int, // Количество максимальных очков
        @SerializedName("current_scores")
        val currentScores: Int, // количество очков, которое текущий пользователь получил
        @SerializedName("complete_date")
        val completeDate: Int,  // дата прохождения
        @SerializedName("is_checking")
        val isChecking: Int,
        @SerializedName("is_checked")
        val isChecked: Int
) {
    /**
     * Status values are private and type values public, so outside code can match types directly
     * but reads status only through the predicates.
     */
    companion object {
        private const val NOT_STARTED = "not_started"
        private const val FAIL = "fail"
        private const val SUCCESS = "success"

        const val TYPE_TEST = "tests"
        const val TYPE_TRAINING = "trainings"
        const val TYPE_INTERVIEW = "interviews"
    }

    /**
     * A status other than the three known values makes isNotStarted, isFail and isSuccess all
     * return false.
     */
    fun isNotStarted() = status == NOT_STARTED

    fun isFail() = status == FAIL

    fun isSuccess() = status == SUCCESS

    fun isTraining() = type == TYPE_TRAINING

    fun isTest() = type == TYPE_TEST

    fun isSurvey() = type == TYPE_INTERVIEW
}
