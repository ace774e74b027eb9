package com.elberex.certification.widgets;

/**
 * Told when the pager settles on another page.
 */
public interface OnPageChangeListener {
    /**
     * position is the index of the page the pager settled on.
     */
    void onPageChanged(int position);
}
