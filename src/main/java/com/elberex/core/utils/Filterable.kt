package com.elberex.core.utils

/**
 * Lets MaterialsFilter match items against FilterItem ids by filterType.
 */
interface Filterable<T> {
    val filterType: T?
}
