package com.elberex.learn.data.beans

/**
 * A header in a training's list of materials: its title and an optional description.
 */
class CategoryItem(val title: String, val description: String? = null)
