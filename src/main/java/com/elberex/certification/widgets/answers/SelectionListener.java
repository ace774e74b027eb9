package com.elberex.certification.widgets.answers;

/**
 * Told when the user selects or leaves an item at a position of a list.
 */
public interface SelectionListener<T> {
    /**
     * selected is the item's new state: true when chosen, false when left.
     */
    void onSelect(T item, int position, boolean selected);
}
