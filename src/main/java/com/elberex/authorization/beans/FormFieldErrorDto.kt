package com.elberex.authorization.beans

/**
 * A form field the server refused; id is the id of its question.
 */
class FormFieldErrorDto {

    /**
     * Matches the "id" sent for that answer in sendForm's body.
     */
    val id: Int = 0
}
