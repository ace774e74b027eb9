package com.elberex.core.data

/**
 * Name of the category an item belongs to.
 */
class CategoryComponent(val category: String)
