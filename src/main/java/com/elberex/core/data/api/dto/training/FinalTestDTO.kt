package com.elberex.core.data.api.dto.training

/**
 * Final test of a training: its questions.
 */
class FinalTestDTO {
    /**
     * Stays null when the server sends no questions key.
     */
    var questions: List<QuestionDTO>? = null
}
