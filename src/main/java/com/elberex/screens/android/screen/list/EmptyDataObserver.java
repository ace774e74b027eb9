/*
 * Adapter observer that checks after every full change, range insert or range remove whether the
 * adapter holds at most minCount items, then calls onEmpty or onNotEmpty. Range changes and moves
 * do not trigger a check.
 */
package com.elberex.screens.android.screen.list;

import android.support.v7.widget.RecyclerView;

public class EmptyDataObserver extends RecyclerView.AdapterDataObserver {

    private final RecyclerView.Adapter adapter;
    private final OnEmptyListener listener;
    private final int minCount;

    /**
     * Uses a threshold of 0, so only an adapter with no items counts as empty.
     */
    public EmptyDataObserver(RecyclerView.Adapter adapter, OnEmptyListener listener) {
        this(adapter, listener, 0);
    }

    public EmptyDataObserver(RecyclerView.Adapter adapter, OnEmptyListener listener, int minCount) {
        this.adapter = adapter;
        this.listener = listener;
        this.minCount = minCount;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        updateEmptyState();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        updateEmptyState();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        updateEmptyState();
    }

    private void updateEmptyState() {
        // The comparison is inclusive: with minCount 1, one item counts as empty and two do not.
        if (adapter.getItemCount() <= minCount) {
            listener.onEmpty();
        } else {
            listener.onNotEmpty();
        }
    }

}
