package com.elberex.core.data

/**
 * A badge category as the server sends it; order -1 marks a category made up by the app, such as
 * "all".
 */
class Category(val id: Int, val name: String?, val order: Int)
