package com.elberex.myteam.widgets

import androidx.annotation.ColorRes

/**
 * One part of a team header: a value with its caption below, the value in the given colour when
 * one is set.
 */
class PartDescription @JvmOverloads constructor(text: String?, bottomText: String?, @ColorRes val color: Int = 0) {
    /**
     * A color of 0 means no colour is set, because 0 is never a valid resource id.
     */
    val value: String? = text
    val title: String? = bottomText
}
