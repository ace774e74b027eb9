package com.elberex.core.data

/**
 * The bean a row was built from, for the click handlers to read back.
 */
class ItemComponent(item: Any) {
    val value: Any = item

    /**
     * Returns value; both read the same bean.
     */
    fun get(): Any = value
}
