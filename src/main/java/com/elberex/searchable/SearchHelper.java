/*
 * Filters Searchable items by substring: an item is kept when any non-null string from its search
 * content contains any of the filters, optionally ignoring case.
 */
package com.elberex.searchable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchHelper {

    /**
     * False by default, so matching is case-sensitive until setFilteringIgnoreCase(true) is
     * called.
     */
    private boolean ignoreCase;

    public <T extends Searchable> List<T> filterByOneString(List<T> searchSource, String filter){
        return filterBySetOfFilters(searchSource, Collections.singletonList(filter));
    }

    public <T extends Searchable> List<T> filterBySetOfFilters(List<T> searchSource, List<String> filters){
        List<T> founded = new ArrayList<>();
        for (T entered : searchSource) {
            // Null items are skipped and an item already kept (by equals) is not added twice;
            // input order is preserved.
            if (entered != null && !founded.contains(entered)) {
                if (checkSearchContentByFilter(entered, filters, ignoreCase)) {
                    founded.add(entered);
                }
            }
        }
        return founded;
    }

    private <T extends Searchable> boolean checkSearchContentByFilter(T enteredSearchable, List<String> filters, boolean ignoreCase){
        for (String content : enteredSearchable.getSearchContent()) {
            if (content != null) {
                // With ignoreCase, content "Hello" and filter "ELL" are both lowercased, so
                // "hello" contains "ell" and the item matches.
                if (ignoreCase) {
                    content = content.toLowerCase();
                }
                for (String filter : filters) {
                    if (ignoreCase) {
                        filter = filter.toLowerCase();
                    }
                    if (content.contains(filter)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setFilteringIgnoreCase(boolean ignoreCase){
        this.ignoreCase = ignoreCase;
    }
}
