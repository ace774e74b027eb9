/*
 * Holds one training question as received from the API; validation rules require the id to differ
 * from its default value and the question text to be non-null.
 */
package com.elberex.core.data.api.dto.training

import com.elberex.core.data.common.QuestionImage
import com.elberex.core.data.learn.AnswerDTO
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.elberex.core.services.synchronization.synchronizer.validation.Values

import java.util.LinkedList

class QuestionDTO {
    @ValidationRule(canBeDefault = false)
    var id = Values.DEFAULT_INT
    @ValidationRule(canBeNull = false)
    var question: String? = null
    var answers: LinkedList<AnswerDTO>? = null
    var image: QuestionImage? = null
    var order = 0
}
