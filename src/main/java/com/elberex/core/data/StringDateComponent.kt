package com.elberex.core.data

/**
 * A date, or a text in its place, already formatted for display.
 */
class StringDateComponent(val date: String)
