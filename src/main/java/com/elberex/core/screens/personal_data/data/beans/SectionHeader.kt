package com.elberex.core.screens.personal_data.data.beans

/**
 * A section of the form, heading its questions.
 */
class SectionHeader(val id: Int, val name: String)
