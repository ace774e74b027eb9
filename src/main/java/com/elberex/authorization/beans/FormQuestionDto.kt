/*
 * Holds one form question with its mutable value and answers; TYPE_EDIT_TEXT marks text-field
 * questions.
 */
package com.elberex.authorization.beans

class FormQuestionDto {

    val id: Int = 0
    val type: String? = null
    val name: String? = null
    val hint: String? = null
    val order: Int = 0
    var value: String? = null
    var answers: List<String>? = null

    companion object {
        const val TYPE_EDIT_TEXT = "textfield"
    }

}
