package com.elberex.learn.screens.morescreen

import com.elberex.screens.ScreenArguments

/**
 * Arguments of a category's screen: the category's id.
 */
class MoreScreenArguments(val categoryId: Int) : ScreenArguments
