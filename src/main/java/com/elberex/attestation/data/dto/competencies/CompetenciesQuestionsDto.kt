/*
 * Holds one competencies question as parsed from JSON, with each property bound to its key by
 * @SerializedName. The constructor defaults give an empty text and type, no image and an empty
 * list of options, and each option reuses the statistics answer DTO.
 */
package com.elberex.attestation.data.dto.competencies

import com.elberex.core.data.common.QuestionImage
import com.elberex.core.services.synchronization.synchronizer.validation.Values
import com.google.gson.annotations.SerializedName

class CompetenciesQuestionsDto(@SerializedName("id")
                               val id: Int = Values.DEFAULT_INT,
                               @SerializedName("image")
                               val image: QuestionImage? = null,
                               @SerializedName("question")
                               val question: String = "",
                               @SerializedName("options")
                               val options: @JvmSuppressWildcards List<CompetenciesStatisticUserAnswerDto> = ArrayList(),
                               @SerializedName("type")
                               val type: String = ""
) {
    /**
     * These are type strings to compare against the type property: one for text options and one
     * for image options.
     */
    companion object {
        val TYPE_MCQ = "mcq"
        val TYPE_IMAGE = "select-image"
    }
}
