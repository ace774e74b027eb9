package com.elberex.core.data

/**
 * Text of a single-choice answer option.
 */
class StringOptionComponent(val option: String?)
