/*
 * Stores one answer option of an interview question, built from an AnswerDTO. It is Serializable
 * because InterviewQuestion keeps its options in a serialized column.
 */
package com.elberex.attestation.data.db.interviews

import com.elberex.core.data.api.Image
import com.elberex.core.data.learn.AnswerDTO
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

@DatabaseTable
class InterviewOption: Serializable {

    @DatabaseField(columnName = "id", id = true)
    @ValidationRule(canBeDefault = false)
    var id: Int = 0

    @DatabaseField(columnName = "answer")
    var answer: String? = null

    @DatabaseField(columnName = "imageAnswer")
    var imageAnswer: Image? = null

    // Used in orm lite db
    constructor()

    constructor(dto: AnswerDTO) {
        this.id = dto.id
        this.answer = dto.mcqAnswer
        // The cast needs imageAnswer to be null or an Image; any other object throws
        // ClassCastException.
        this.imageAnswer = dto.imageAnswer as Image?
    }
}
