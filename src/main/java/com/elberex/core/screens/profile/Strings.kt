package com.elberex.core.screens.profile

/**
 * The value, or the placeholder when the value is null or empty.
 */
fun ifNullOrEmpty(value: String?, placeholder: String): String =
        if (value.isNullOrEmpty()) placeholder else value
