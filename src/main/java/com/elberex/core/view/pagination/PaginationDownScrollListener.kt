/*
 * Watches a RecyclerView's scroll and asks the listener for the next page once the end of the
 * loaded items is on screen. The page number comes from the item count and the page size held in
 * the meta given to setPaginationMeta. Until that meta is set, scrolling does nothing.
 */
package com.elberex.core.view.pagination

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager

/**
 * Компонент отслеживания событий скролла списка
 */
class PaginationDownScrollListener(val listener: PaginationListener) : RecyclerView.OnScrollListener() {

    /**
     * Shared with the caller, so changes to page made here are seen by whoever holds the same
     * object.
     */
    private var paginationMeta: PaginationMetaInfo? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val meta = paginationMeta ?: return
        recyclerView.apply {
            val layoutManager = layoutManager ?: return@onScrolled
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val pastItemCount: Int = when (layoutManager) {
                is GridLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                is StaggeredGridLayoutManager -> {
                    val positions = IntArray(1)
                    layoutManager.findFirstVisibleItemPositions(positions)
                    positions.firstOrNull() ?: 0
                }
                else -> 0
            }
            // If one page's limit is larger than the items held, the page counter is reset to 1.
            if (meta.limit > totalItemCount) {
                meta.page = 1
            }
            // Pages already loaded, rounded: with limit 20 and 40 items this is 2, so the next
            // request asks for page 3.
            val currentPages = Math.round(totalItemCount.toFloat() / meta.limit)
            // No request is made while a load is in progress, so repeated scroll events send no
            // duplicate requests.
            if (listener.isLoading) return
            // A request goes out only below maxPage, and only when the first visible position plus
            // the visible child count reaches the item count.
            if (meta.page < meta.maxPage && (visibleItemCount + pastItemCount) >= totalItemCount && pastItemCount >= 0) {
                meta.page = currentPages + 1
                listener.onRequestItem(visibleItemCount + pastItemCount, meta.page)
            }
        }
    }
    fun setPaginationMeta(meta: PaginationMetaInfo) {
        paginationMeta = meta
    }
}
