package com.elberex.core.view.adapters.header_expandable;

import java.util.List;
import java.util.Map;

/**
 * Adapter of a list that starts with a header row, followed by each category and its items.
 */
public interface HeaderableAdapter<HEADER_DATA, CATEGORY, ITEM> {

    /**
     * Replaces the whole list: the header, then each category with its items.
     */
    void setData(HEADER_DATA header, Map<CATEGORY, List<ITEM>> data);
}
