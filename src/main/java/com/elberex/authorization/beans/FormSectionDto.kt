package com.elberex.authorization.beans

/**
 * One page of the form; FormsArguments merges all fetched sections into a single one.
 */
class FormSectionDto {

    /**
     * Starts empty rather than null, and is mutable, so questions can be added in place.
     */
    val questions: MutableList<FormQuestionDto> = mutableListOf()
}
