/*
 * Holds the rating table as a flat list of RatingItem rows that mixes user rating rows with
 * loading placeholders, and keeps a RecyclerView in step through fine-grained notify calls. set
 * either merges a page fetched above or below the loaded window or replaces everything.
 * showTopLoading and showBottomLoading add the placeholders that set later strips. Selection is
 * tracked by user id and resolved to a row through indexOf.
 */
package com.elberex.rating.screens.main;

import android.view.ViewGroup;

import com.elberex.rating.R;
import com.elberex.rating.screens.main.holders.LoadingHolder;
import com.elberex.rating.screens.main.holders.RatingHolder;
import com.elberex.rating.screens.main.holders.RatingItem;
import com.elberex.screens.android.screen.list.ListAdapter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RatingAdapter extends ListAdapter<RatingMainPresenter, RatingItem, ScreenViewHolder<RatingItem, RatingMainPresenter>> {


    /**
     * User id of the highlighted row; -1 means none has been selected yet.
     */
    private int selectedUserId = -1;
    private List<RatingItem> data = new ArrayList<>();

    public RatingAdapter(RatingMainPresenter presenter) {
        super(presenter);
    }

    @Override
    protected ScreenViewHolder<RatingItem, RatingMainPresenter> onCreateViewHolder(ViewGroup parent, int viewType, RatingMainPresenter presenter) {
        // View type comes from RatingItem.getType: 0 builds a rating row, any other value a
        // loading row.
        switch (viewType) {
            case 0:
                return new RatingHolder(inflateView(parent, R.layout.item_rating), presenter);

            default:
                return new LoadingHolder(inflateView(parent, R.layout.item_progress), presenter);
        }
    }

    @Override
    public RatingItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @SuppressWarnings("ConstantConditions")
    public void set(List<RatingItem> source, int direction) {
        // Loading rows are dropped before merging; the list is checked again before index 0 is
        // read, since a single row is both first and last.
        if (!data.isEmpty()) {
            int idx = data.size() - 1;
            if (data.get(idx).isLoading()) {
                data.remove(idx);
                notifyItemRemoved(idx);
            }

            if (!data.isEmpty() && data.get(0).isLoading()) {
                data.remove(0);
                notifyItemRemoved(0);
            }
        }

        switch (direction) {
            case 0: {
                // Direction 0 is a page above the first row, so at least one row must remain once
                // the loading rows are dropped. Rows ordered before it are new and the rest
                // overlap. E.g. with orders 11..30 loaded and a page of 1..15, rows 1..10 are new
                // and 11..15 overlap. The last 10 rows (21..30) are removed, 11..15 are replaced
                // and 1..10 are prepended, which leaves 1..20, so the row count stays 20.
                int order = data.get(0).getRating().getOrder();

                List<RatingItem> top = new ArrayList<>();
                List<RatingItem> bottom = new ArrayList<>();

                for (RatingItem item : source) {
                    if (item.getRating().getOrder() < order) {
                        bottom.add(item);
                    } else {
                        top.add(item);
                    }
                }

                int oldBottomCount = data.size();
                int oldCount = data.size() - bottom.size();

                data.subList(oldCount, oldBottomCount).clear();
                notifyItemRangeRemoved(oldCount, oldBottomCount - oldCount);

                if (data.size() >= top.size()) {
                    data.subList(0, top.size()).clear();
                    data.addAll(0, top);
                    notifyItemRangeChanged(0, top.size());
                } else {
                    oldBottomCount = data.size();
                    data.clear();
                    data.addAll(0, top);
                    notifyItemRangeChanged(0, oldBottomCount);
                    notifyItemRangeInserted(oldBottomCount, top.size() - oldBottomCount);
                }

                data.addAll(0, bottom);
                notifyItemRangeInserted(0, bottom.size());

                break;
            }

            case 2: {
                // Direction 2 drops everything and takes source as the whole list.
                data.clear();
                data.addAll(source);
                notifyDataSetChanged();
                break;
            }

            case 1: {
                // Direction 1 mirrors direction 0 for a page below the last row. E.g. with orders
                // 1..20 and a page of 16..30, rows 21..30 are new and 16..20 overlap. The first 10
                // rows are removed, the last 5 of the remaining 11..20 are replaced and 21..30 are
                // appended, giving 11..30.
                int order = data.get(data.size() - 1).getRating().getOrder();

                List<RatingItem> top = new ArrayList<>();
                List<RatingItem> bottom = new ArrayList<>();

                for (RatingItem item : source) {
                    if (item.getRating().getOrder() > order) {
                        bottom.add(item);
                    } else {
                        top.add(item);
                    }
                }

                data.subList(0, bottom.size()).clear();
                notifyItemRangeRemoved(0, bottom.size());

                int tailStart = data.size() - top.size();
                data.subList(tailStart, data.size()).clear();
                data.addAll(tailStart, top);
                notifyItemRangeChanged(tailStart, top.size());

                int insertIndex = data.size();

                data.addAll(bottom);
                notifyItemRangeInserted(insertIndex, bottom.size());

            }
        }
    }

    /**
     * Clears the flag on the previously selected row if that row is still loaded, then marks the
     * row of the new user. An id that is not currently in the list is still stored, but rows added
     * later by set are not marked here.
     */
    public void setSelected(int userId) {
        if (selectedUserId >= 0) {
            int selectedIndex = indexOf(selectedUserId);
            if (selectedIndex >= 0) {
                data.get(selectedIndex).setSelected(false);
                notifyItemChanged(selectedIndex);
            }
        }

        selectedUserId = userId;

        int index = indexOf(selectedUserId);
        if (index >= 0) {
            data.get(index).setSelected(true);
            notifyItemChanged(index);
        }
    }

    /**
     * Linear scan that skips loading rows and returns the first rating row for the user, or -1.
     */
    public int indexOf(int userId) {
        for (int i = 0; i < data.size(); i++) {
            RatingItem rating = data.get(i);
            if (rating.isRating() && rating.getRating().getUserId() == userId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The placeholder added here is removed again by the next call to set.
     */
    void showBottomLoading() {
        int index = data.size();
        data.add(RatingItem.loading());
        notifyItemInserted(index);
    }

    void showTopLoading() {
        data.add(0, RatingItem.loading());
        notifyItemInserted(0);
    }
}
