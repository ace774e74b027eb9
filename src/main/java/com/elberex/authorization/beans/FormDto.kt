package com.elberex.authorization.beans

/**
 * The registration form the server asks the user to fill in, section by section.
 */
class FormDto {

    /**
     * Starts as null, not an empty list; a reader must handle null.
     */
    val sections: List<FormSectionDto>? = null
}
