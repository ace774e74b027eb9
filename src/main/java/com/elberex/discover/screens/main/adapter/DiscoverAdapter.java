/*
 * Binds the discover list to DiscoverHolder rows, each inflated from item_discover and given the
 * presenter and the time formatter. set replaces the whole list, while updateItem rebinds a single
 * row.
 */
package com.elberex.discover.screens.main.adapter;

import android.view.ViewGroup;

import com.elberex.core.formatters.TimeFormatter;
import com.elberex.discover.R;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.screens.main.DiscoverCommonPresenter;
import com.elberex.screens.android.screen.list.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiscoverAdapter<P extends DiscoverCommonPresenter> extends ListAdapter<P, DiscoverBean, DiscoverHolder<P>> {

    /**
     * Starts empty so getItemCount is 0 before the first call to set.
     */
    private List<DiscoverBean> data = new ArrayList<>();
    private TimeFormatter timeFormatter;

    public DiscoverAdapter(P presenter, TimeFormatter timeFormatter) {
        super(presenter);
        this.timeFormatter = timeFormatter;
    }

    @Override
    protected DiscoverHolder<P> onCreateViewHolder(ViewGroup parent, int viewType, P presenter) {
        return new DiscoverHolder<>(inflateView(parent, R.layout.item_discover), presenter, timeFormatter);
    }

    @Override
    protected DiscoverBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void set(List<DiscoverBean> data) {
        // Keeps the caller's list reference rather than a copy, then redraws every row.
        this.data = data;
        notifyDataSetChanged();
    }

    public void updateItem(int position) {
        // Rebinds one row from the current list without touching the others.
        notifyItemChanged(position);
    }
}
