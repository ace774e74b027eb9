package com.elberex.core.data

/**
 * Texts of the options a user chose.
 */
class StringOptionsComponent(val options: List<String>)
