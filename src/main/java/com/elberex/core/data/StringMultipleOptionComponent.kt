package com.elberex.core.data

/**
 * Text of a multiple-choice answer option.
 */
class StringMultipleOptionComponent(val option: String?)
