package com.elberex.core.data

/**
 * Header of a group of items. Headers sort by order; the name may be filled in after grouping.
 * Type 0 is drawn in the not-started color, any other type in the usual one.
 */
class HeaderComponent(
        var name: String,
        val order: Int,
        val type: Int = 1,
        val isHiddenInfo: Boolean = false,
        val clickable: Boolean = false
) : Comparable<HeaderComponent> {

    /**
     * Compares order only, so two headers with the same order are equal whatever their names.
     */
    override fun compareTo(other: HeaderComponent): Int = order.compareTo(other.order)
}
