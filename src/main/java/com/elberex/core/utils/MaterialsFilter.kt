/*
 * Keeps a full copy of the data together with checkable filter options. filter and isItemVisible
 * both treat "nothing checked" as "show everything". Otherwise an item passes only when its
 * filterType equals the id of a checked option.
 */
package com.elberex.core.utils

import com.elberex.core.dialogs.FilterItem

class MaterialsFilter<T : Filterable<*>> {
    private val allData = mutableListOf<T>()
    var filterItems = arrayOf<FilterItem>()

    fun setChecked(checked: Array<*>) {
        filterItems.forEach { it.checked = checked.contains(it.id) }
    }

    fun filter(callback: (T) -> Unit) {
        val isFiltered = isFiltered()

        val checkedFilter = filterItems
                .filter { it.checked }
                .map { it.id }

        allData.forEach {
            // For example, if options 1 and 2 exist and only 2 is checked, items of type 2 reach
            // the callback and type 1 items are skipped.
            if (!isFiltered || checkedFilter.contains(it.filterType)) {
                callback.invoke(it)
            }
        }
    }

    fun setData(data: List<T>) {
        allData.clear()
        allData.addAll(data)
    }

    fun isFiltered(): Boolean = filterItems.any { it.checked }

    /**
     * Returns null when no option is checked and also when several are checked.
     */
    fun getSingleSelected(): FilterItem? {
        val selectedFilters = filterItems.filter { it.checked }
        return if (selectedFilters.size == 1) selectedFilters.first() else null
    }

    /**
     * Filtering is only offered when there is data and more than one option to choose from.
     */
    fun isFilterAvailable(): Boolean = allData.isNotEmpty() && filterItems.size > 1

    fun isItemVisible(item: T): Boolean {
        if (!allData.contains(item)) return false
        if (filterItems.all { !it.checked }) return true
        return filterItems.find { it.id == item.filterType }?.checked == true
    }
}
