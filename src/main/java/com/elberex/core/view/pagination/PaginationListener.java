package com.elberex.core.view.pagination;

/**
 * The list that {@link PaginationDownScrollListener} asks for further pages.
 */
public interface PaginationListener {

    /**
     * While true, scrolling asks for nothing.
     */
    boolean isLoading();

    /**
     * index is the count of items seen so far, page the page to load.
     */
    void onRequestItem(int index, int page);
}
