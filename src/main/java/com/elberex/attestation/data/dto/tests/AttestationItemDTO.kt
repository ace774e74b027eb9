/*
 * Gson-mapped transfer object for one test inside a level. Each field binds to the JSON key in its
 * @SerializedName, and the questions and custom settings arrive as nested DTOs. @ValidationRule
 * marks the fields that synchronization validation rejects when they are left at their default
 * value (id, percentGood) or left null (name).
 */
package com.elberex.attestation.data.dto.tests

import com.elberex.core.data.common.dto.TestSettingDto
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.google.gson.annotations.SerializedName

class AttestationItemDTO(
        @ValidationRule(canBeDefault = false)
        @SerializedName("id")
        var id: Int?,

        @ValidationRule(canBeNull = false)
        @SerializedName("name")
        var name: String?,

        @SerializedName("description")
        var description: String?,

        @SerializedName("level_id")
        var levelId: Int?,

        @ValidationRule(canBeDefault = false)
        @SerializedName("percent_good")
        var percentGood: Int?,

        @SerializedName("turns_count")
        var turnsCount: Int?,

        @SerializedName("order")
        var order: Int?,

        @SerializedName("time_limit")
        var timeLimit: Int?,

        @SerializedName("is_new")
        var isNew: Int?,

        @SerializedName("updated_at")
        var updatedAt: Long?,

        @SerializedName("questions")
        var questions: List<QuestionDTO>?,

        @SerializedName("custom_settings")
        var customSettings: TestSettingDto?,

        var scores: Int?,

        @SerializedName("is_rating")
        var isRating: Int?,

        @SerializedName("is_checked")
        var isChecked: Int?,

        @SerializedName("scores_for_open_question")
        val openQuestionMaxScore: Int? = 0
)
