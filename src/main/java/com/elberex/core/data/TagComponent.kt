package com.elberex.core.data

/**
 * One tag, built from its title.
 */
class TagComponent(tag: String) {
    /**
     * The tag text as given, shown as the title.
     */
    val tagTitle: String = tag
}
