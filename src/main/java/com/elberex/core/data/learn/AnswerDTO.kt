package com.elberex.core.data.learn

import com.elberex.core.data.common.QuestionImage
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.elberex.core.services.synchronization.synchronizer.validation.Values

/**
 * An answer option of a question. The server's "answer" is either a text (mcqAnswer) or an image
 * (imageAnswer); the services that read it fill the one that fits. correct holds "1" for a right
 * option, or the matching text for drag-and-drop.
 */
class AnswerDTO {
    /**
     * canBeDefault = false: the synchronizer's validation is not to accept an answer whose id
     * stays at DEFAULT_INT.
     */
    @ValidationRule(canBeDefault = false)
    var id = Values.DEFAULT_INT
    var mcqAnswer: String? = null
    var imageAnswer: QuestionImage? = null
    var correct: String? = null
}
