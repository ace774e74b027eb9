/*
 * Holds one question: nullable text, image, status and answers, plus an order and a non-null
 * comment.
 */
package com.elberex.myteam.services.dtos.answers

import com.elberex.core.data.api.Image

class QuestionDto(
    val id: Int,
    val question: String?,
    val image: Image?,
    val status: String?,
    val order: Int,
    val answers: List<AnswerDto>?,
    val comment: String
)
