package com.elberex.core.data.api.dto.training

import com.elberex.core.data.learn.AnswerDTO
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.elberex.core.services.synchronization.synchronizer.validation.Values

/**
 * Interactive element of a material: a question shown at a moment of the video, or a video of its
 * own.
 *
 * @param required 1 when the user must answer it
 * @param timestamp second of the material's video at which it shows
 */
class InteractionDTO(
        @ValidationRule(canBeDefault = false) var id: Int = Values.DEFAULT_INT,
        var name: String? = null,
        var type: String? = null,
        var required: Int = 0,
        var video: TrainingVideoDTO? = null,
        var timestamp: Int = 0,
        var duration: Int = 0,
        var answers: List<AnswerDTO>? = null
)
