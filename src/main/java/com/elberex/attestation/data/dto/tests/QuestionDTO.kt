/*
 * Gson-mapped question with its answer options and image. `type` is compared against the companion
 * constants to pick how the question is shown.
 */
package com.elberex.attestation.data.dto.tests

import com.elberex.core.data.common.QuestionImage
import com.elberex.core.data.learn.AnswerDTO
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.elberex.core.services.synchronization.synchronizer.validation.Values
import com.google.gson.annotations.SerializedName

class QuestionDTO {

    @ValidationRule(canBeNull = false)
    @SerializedName("question")
    var question: String? = null
        private set

    @SerializedName("options")
    var options: List<AnswerDTO>? = null
        private set

    @SerializedName("type")
    var type: String? = null
        private set

    @ValidationRule(canBeDefault = false)
    @SerializedName("id")
    val id: Int? = Values.DEFAULT_INT

    @SerializedName("image")
    val image = QuestionImage()

    @SerializedName("is_comment_available")
    val isCommentAvailable: Int? = 0

    /**
     * This initializer copies isCommentAvailable's starting 0 when the object is built, before
     * Gson writes the JSON values. It does not follow the comment flag that is later read from
     * JSON.
     */
    @SerializedName("multiple_answers")
    val isMultipleAnswers: Int? = isCommentAvailable

    val order: Int? = isMultipleAnswers

    /**
     * These are the known values of `type`; for example, "mcq" is a multiple-choice question.
     */
    companion object {
        const val TYPE_OPEN_QUESTION = "open-question"
        const val TYPE_IMAGE = "select-image"
        const val TYPE_MCQ = "mcq"
    }
}
