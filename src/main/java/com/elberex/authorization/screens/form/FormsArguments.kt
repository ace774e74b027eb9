package com.elberex.authorization.screens.form

import com.elberex.authorization.beans.FormSectionDto
import com.elberex.screens.ScreenArguments

/**
 * page indexes sections; sectionPage throws when page is out of range.
 */
class FormsArguments(val sections: MutableList<FormSectionDto>, val page: Int) : ScreenArguments {
    val sectionPage: FormSectionDto
        get() = sections[page]

    // Merges the questions of all given sections, each sorted by order, into a single section
    fun setSections(items: List<FormSectionDto>) {
        // Section order is kept and only questions within each section are sorted, so questions
        // stay grouped by section.
        val defaultSection = FormSectionDto()
        items.forEach { section ->
            defaultSection.questions.addAll(section.questions.sortedBy { it.order })
        }

        // Clears in place because the list is shared with anything holding these arguments.
        sections.clear()
        sections.add(defaultSection)
    }
}
