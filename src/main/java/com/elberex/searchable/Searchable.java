package com.elberex.searchable;

/**
 * An item SearchHelper can filter; null entries in the content are skipped.
 */
public interface Searchable {

    /**
     * The texts a query is matched against for this item.
     */
    String[] getSearchContent();
}
