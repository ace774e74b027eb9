package com.elberex.core.dialogs

/**
 * One choice of the filter dialog: its id (the type it lets through), its label and whether it is
 * ticked. The dialog ticks and unticks it in place.
 */
class FilterItem(type: Int?, val name: String, isSelected: Boolean) {
    /**
     * id is just the type passed in, and may be null.
     */
    val id: Int? = type
    var checked: Boolean = isSelected
}
