package com.elberex.core.data

/**
 * Secondary line of a material card; built from a description text, read back as info.
 */
class InfoComponent(description: String) {
    /**
     * Holds the description text as given.
     */
    val info: String = description
}
