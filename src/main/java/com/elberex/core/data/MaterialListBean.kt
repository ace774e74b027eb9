/*
 * MaterialListBean is an immutable list row for one material. It can be sorted, filtered by result
 * type and compared by id and type together.
 */
package com.elberex.core.data

import com.elberex.core.data.api.Image
import com.elberex.core.utils.Filterable

class MaterialListBean(
        val id: Int,
        val name: String?,
        val image: Image?,
        val currentTurn: Int,
        val turns: Int,
        val startDate: Long,
        val activity: Long,
        val order: Int,
        val status: MaterialStatus,
        val type: ResultType,
        val isNew: Boolean,
        val isAvailable: Boolean,
        val hasNewResults: Boolean,
        val isChecking: Boolean,
        val maxScores: Int,
        val userScore: Int,
        val certificate: Certificate? = null
) : Comparable<MaterialListBean>, Filterable<Int> {
    override fun getFilterType(): Int {
        // The filter key is the ResultType ordinal, so reordering that enum's entries changes the
        // filter values.
        return type.ordinal
    }

    override fun compareTo(other: MaterialListBean): Int {
        // Sorting is descending by order: an item with order 5 comes before one with order 2.
        return other.order.compareTo(this.order)
    }

    override fun equals(other: Any?): Boolean {
        return other is MaterialListBean && other.id == this.id && other.type == this.type
    }

    override fun hashCode(): Int {
        // Hashing uses only the id. Items with the same id but different types are unequal but
        // share a hash.
        return id
    }
}
