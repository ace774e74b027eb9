package com.elberex.core.data

/**
 * Title of a category row.
 */
class CategoryTitleComponent(val title: String)
