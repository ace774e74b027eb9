/*
 * Describes a competencies test as parsed from JSON, with snake_case keys bound to camelCase
 * properties by @SerializedName. In the constructor defaults, the numeric values are 0 and the
 * text values are null. When customSettings is present, it nests a CompetenciesTestSettingsDto.
 */
package com.elberex.attestation.data.dto.competencies

import com.google.gson.annotations.SerializedName

class CompetenciesTestDto(val id: Int = 0,
                          val name: String? = null,
                          val description: String? = null,
                          val order: Int = 0,
                          @SerializedName("turns_count")
                          val turnsCount: Int = 0,
                          @SerializedName("time_limit")
                          val timeLimit: Int = 0,
                          @SerializedName("is_new")
                          val isNew: Int = 0,
                          @SerializedName("updated_at")
                          val updayedAt: Long = 0L,
                          @SerializedName("complete_date")
                          val completeDate: Long = 0L,
                          @SerializedName("current_turn")
                          val currentTurn: Int = 0,
                          @SerializedName("count_questions")
                          val countQuestions: Int = 0,
                          @SerializedName("custom_settings")
                          val customSettings: CompetenciesTestSettingsDto? = null
)
