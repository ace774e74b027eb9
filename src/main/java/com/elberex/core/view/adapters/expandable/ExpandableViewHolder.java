package com.elberex.core.view.adapters.expandable;

import android.view.View;

import com.elberex.screens.android.screen.list.ScreenViewHolder;
import com.elberex.screens.types.base.presenter.Presenter;

/**
 * Row of an {@link ExpandableListAdapter}; the adapter sets both flags before each bind, so a
 * recycled holder never keeps the state of its last row.
 */
public abstract class ExpandableViewHolder<PRESENTER extends Presenter> extends ScreenViewHolder<Object, PRESENTER> {

    /**
     * Both flags start false until the adapter sets them.
     */
    private boolean expanded;
    private boolean expandable;

    public ExpandableViewHolder(View itemView, PRESENTER presenter) {
        super(itemView, presenter);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Whether the row's group has more items than a collapsed group shows.
     */
    public boolean canExpand() {
        return expandable;
    }

    /**
     * Setter for canExpand(); it has the same name, and the boolean argument tells them apart.
     */
    public void canExpand(boolean expandable) {
        this.expandable = expandable;
    }
}
