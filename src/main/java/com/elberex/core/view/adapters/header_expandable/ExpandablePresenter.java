package com.elberex.core.view.adapters.header_expandable;

/**
 * Hears the expand and roll-up button of a category row.
 */
public interface ExpandablePresenter {

    /**
     * Called for both expand and roll-up; the presenter flips category.isExpanded.
     */
    void onExpandClick(Category category, int position);
}
