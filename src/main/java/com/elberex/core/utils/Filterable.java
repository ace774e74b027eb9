package com.elberex.core.utils;

/**
 * Lets MaterialsFilter match items against FilterItem ids by filter type.
 */
public interface Filterable<T> {

    /**
     * The filter type whose ids this item is checked against.
     */
    T getFilterType();
}
