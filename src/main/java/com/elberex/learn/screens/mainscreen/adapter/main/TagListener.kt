/*
 * Callbacks a presenter implements for tag taps and for clearing the tag filter.
 */
package com.elberex.learn.screens.mainscreen.adapter.main

import com.elberex.core.data.ComponentData

interface TagListener {

    fun onTagClick(tagData: ComponentData)

    fun onClearFilterClick() {}
}
