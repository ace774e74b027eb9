package com.elberex.learn.screens.tags

import com.elberex.screens.ScreenArguments

/**
 * Arguments of the tag picker: the category whose tags it lists (-1 for all) and the callback
 * that gets the chosen tag.
 */
class TagsArgument(val categoryId: Int, val callback: (String) -> Unit) : ScreenArguments
