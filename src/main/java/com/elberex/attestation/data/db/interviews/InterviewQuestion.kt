/*
 * Persists an interview question built from a QuestionDTO and tied to its parent Interview through
 * the interview_id foreign column. Options and the image are stored as serialized values, not as
 * separate tables. isQuestionAnswered checks completion against answer and comment maps keyed by
 * question id. formMcqOptions builds fresh, unselected option items for display.
 */
package com.elberex.attestation.data.db.interviews

import com.elberex.attestation.data.dto.tests.QuestionDTO
import com.elberex.core.data.common.QuestionImage
import com.elberex.core.data.learn.AnswerDTO
import com.elberex.core.utils.StringUtils
import com.elberex.finaltest.data.common.McqOptionItem
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.util.LinkedList

@DatabaseTable(tableName = "interview_questions")
class InterviewQuestion {

    @DatabaseField(id = true)
    var id = 0

    @DatabaseField
    var isCommentAvailable = false

    @DatabaseField
    var isMultipleAnswers = false

    @DatabaseField
    var order = 0

    /**
     * Because the column is DataType.SERIALIZABLE, the list and every InterviewOption in it must
     * stay Serializable or saving fails.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var options: LinkedList<InterviewOption> = LinkedList()

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var image: QuestionImage = QuestionImage()

    @DatabaseField
    var question: String = ""

    /**
     * The foreign field has no auto-refresh, so a loaded question gets an Interview holding only
     * its id until it is refreshed.
     */
    @DatabaseField(columnName = COLUMN_INTERVIEW_ID, foreign = true)
    var interview: Interview = Interview()

    // Used in orm lite db
    constructor() {
        id = 0
        isCommentAvailable = false
        isMultipleAnswers = false
        options = LinkedList()
        image = QuestionImage()
        question = ""
        interview = Interview()
    }

    constructor(dto: QuestionDTO, parent: Interview) {
        this.id = dto.id ?: 0
        this.image = dto.image ?: QuestionImage()
        this.question = dto.question ?: ""
        this.interview = parent
        // Only the value 1 counts as true; 0, 2 or null give false.
        this.isCommentAvailable = dto.isCommentAvailable == 1
        this.isMultipleAnswers = dto.isMultipleAnswers == 1

        options = LinkedList()

        if (dto.options != null) {
            for (optionsDTO: AnswerDTO in dto.options!!) {
                options.add(InterviewOption(optionsDTO))
            }
        }

        this.order = dto.order ?: 0
    }

    /**
     * Returns true as soon as any option item stored under this question's id has userAnswer set,
     * even if other items are unset.
     */
    fun isQuestionAnswered(
        answers: Map<Int, List<McqOptionItem>>,
        comments: Map<Int, String>
    ): Boolean {
        if (answers.containsKey(id)) {
            for (answer: McqOptionItem in (answers[id] ?: emptyList())) {
                if (answer.userAnswer)
                    return true
            }
        }

        // Otherwise the question counts as answered only if it has no options and a non-empty
        // comment exists for its id. So a question with options and only a comment is still
        // unanswered.
        return options.isEmpty() && comments.containsKey(id) && !StringUtils.isEmpty(comments[id])
    }

    /**
     * Reads the options parameter, not the field. Each item copies the option's id and text, with
     * userAnswer cleared.
     */
    fun formMcqOptions(options: List<InterviewOption>): List<McqOptionItem> {
        val result = LinkedList<McqOptionItem>()

        for(option: InterviewOption in options) {
            val item = McqOptionItem()
            item.question = option.answer
            item.id = option.id
            item.userAnswer = false

            result.add(item)
        }

        return result
    }

    companion object {
        const val COLUMN_INTERVIEW_ID = "interview_id"
    }
}
