/*
 * Turns a question DTO into a Question with its id, image, text, order and one OptionImpl per
 * answer.
 */
package com.elberex.learn.data.db.tables.final_test

import com.elberex.core.data.api.dto.training.QuestionDTO
import com.elberex.finaltest.data.common.OptionImpl
import com.elberex.finaltest.data.common.QuestionCommonImpl
import java.util.LinkedList

class Question : QuestionCommonImpl {
    constructor() : super() {}

    constructor(questionDTO: QuestionDTO) : super() {
        this.id = questionDTO.id
        this.image = questionDTO.image
        this.question = questionDTO.question
        this.options = LinkedList()
        // Null answers leave the options list empty rather than null.
        if (questionDTO.answers != null) {
            for (answerDTO in questionDTO.answers!!) {
                options?.add(OptionImpl(answerDTO))
            }
        }
        this.order = questionDTO.order
    }
}
