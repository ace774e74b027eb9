/*
 * Maps a row of the tests_questions table and builds it from a QuestionDTO, linking it to its
 * parent Test through a foreign column. The constructor copies the id, image, text, type and
 * order, turning a missing id or order into 0. It wraps each option DTO in an OptionImpl in a new
 * list, and a null options list leaves that list empty.
 */
package com.elberex.attestation.data.db.tests

import com.elberex.attestation.data.dto.tests.QuestionDTO
import com.elberex.finaltest.data.common.OptionImpl
import com.elberex.finaltest.data.common.QuestionCommonImpl
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import java.util.LinkedList

@DatabaseTable(tableName = "tests_questions")
class TestQuestion : QuestionCommonImpl, Serializable {

    @DatabaseField(foreign = true)
    var test: Test<*>? = null

    constructor()

    constructor(dto: QuestionDTO, parent: Test<*>) {
        id = dto.id?.toInt() ?: 0
        image = dto.image
        question = dto.question
        test = parent
        options = LinkedList()

        dto.options?.let {
            for (item in it) {
                options.add(OptionImpl(item))
            }
        }
        type = dto.type
        order = dto.order?.toInt() ?: 0
    }
}
