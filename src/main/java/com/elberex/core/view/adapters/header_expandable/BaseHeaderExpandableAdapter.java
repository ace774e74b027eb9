/*
 * Builds a flat row list whose first row is a header value, followed by each Category and that
 * category's first minVisibleElements data items. Each row is mapped to a header, category or item
 * view type. expand and collapse swap one category's short slice for its full list and back, and
 * notify only the changed range. Category holders receive the visible-count threshold so they can
 * show or hide their expand control. They are also flagged when they are the first group or
 * directly follow another category.
 */
package com.elberex.core.view.adapters.header_expandable;

import android.view.ViewGroup;

import com.elberex.core.R;
import com.elberex.screens.android.screen.list.ListAdapter;
import com.elberex.screens.android.screen.list.ListPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseHeaderExpandableAdapter<HEADER_DATA, P extends ListPresenter &
    ExpandablePresenter, DATA>
    extends ListAdapter<P, Object, ScreenViewHolder<Object, P>>
    implements HeaderableAdapter<HEADER_DATA, Category, DATA> {

    public static final int TYPE_CATEGORY = 1;
    protected final int TYPE_STUB = 0;
    protected final int TYPE_ITEM = 2;
    /**
     * Full lists per category, kept in the caller's map order; visibleItems holds only what is on
     * screen.
     */
    protected final Map<Category, List<DATA>> allData = new LinkedHashMap<>();
    protected final List<Object> visibleItems = new ArrayList<>();
    protected int minVisibleElements;

    public BaseHeaderExpandableAdapter(P presenter, int minVisibleElements) {
        super(presenter);
        this.minVisibleElements = minVisibleElements;
    }

    @Override
    public void onBindViewHolder(ScreenViewHolder<Object, P> holder, int position,
                                 List<Object> payloads) {
        if (holder instanceof ExpandableCategoryHolder) {
            // Row 1 is the first category because row 0 is the header. A category directly after
            // another category means the earlier one shows no items.
            if (position == 1) {
                ((ExpandableCategoryHolder) holder).setFirstGroup();
            } else if (position != 0 && visibleItems.get(position - 1) instanceof Category) {
                ((ExpandableCategoryHolder) holder).setIsPreviousCategory();
            }
        }

        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is always treated as the header, whatever object it holds.
        if (position == 0) {
            return TYPE_STUB;
        } else if (getItem(position) instanceof Category) {
            return TYPE_CATEGORY;
        } else {
            return TYPE_ITEM;
        }
    }


    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    protected ScreenViewHolder<Object, P> onCreateViewHolder(ViewGroup parent, int viewType, P presenter) {
        if (viewType == TYPE_STUB) {
            return headerHolder(parent, presenter);
        } else if (viewType == TYPE_CATEGORY) {
            // The category holder receives the same minVisibleElements threshold used to slice
            // each list in setData.
            return categoryHolder(viewType, parent, presenter, minVisibleElements);
        } else {
            return itemHolder(parent, presenter);
        }
    }


    protected abstract ScreenViewHolder<Object, P> headerHolder(ViewGroup parent, P presenter);

    protected abstract ScreenViewHolder<Object, P> itemHolder(ViewGroup parent, P presenter);

    @Override
    protected Object getItem(int position) {
        return visibleItems.get(position);
    }

    protected ScreenViewHolder<Object, P> categoryHolder(int viewType, ViewGroup parent, P presenter,
                                                         int minVisible) {
        return new ExpandableCategoryHolder<>(inflateView(parent, R.layout.status_item), presenter,
            minVisible);
    }

    @Override
    public void setData(HEADER_DATA header, Map<Category, List<DATA>> allData) {
        this.allData.clear();
        this.visibleItems.clear();
        this.allData.putAll(allData);
        // Example with minVisibleElements 3 and categories A with five items and B with one:
        // header, A, a0, a1, a2, B, b0.
        visibleItems.add(0, header);
        for (Map.Entry<Category, List<DATA>> entry : this.allData.entrySet()) {
            List<DATA> dataList = entry.getValue();
            int visibleCount = Math.min(dataList.size(), minVisibleElements);
            visibleItems.add(entry.getKey());
            visibleItems.addAll(dataList.subList(0, visibleCount));
        }
        notifyDataSetChanged();
    }

    public void expand(Category key, int position) {
        List<DATA> data = getBeans(key);
        // Only categories with hidden items can expand, which also means exactly
        // minVisibleElements item rows follow the category when change removes them.
        if (data.size() > minVisibleElements) {
            change(true, key, position);
        }
    }

    protected void change(boolean expanded, Category key, int position) {
        List<DATA> data = getBeans(key);
        // Finds the key in visibleItems with equals, apart from the position argument, which is
        // only used to rebind the category row.
        int index = visibleItems.indexOf(key) + 1;

        if (expanded) {
            // Example: minVisibleElements 3, five items, category at row 1: rows 2 to 4 are
            // removed, all five are added at row 2, and two inserted rows are reported from row 5.
            for (int i = 0; i < minVisibleElements; i++) {
                visibleItems.remove(index);
            }
            visibleItems.addAll(index, data);
        } else {
            // Runs data.size() times at one index, removing the whole shown list; the category
            // must be fully shown, and subList then needs at least minVisibleElements items.
            for (int i = index; i < data.size() + index; i++) {
                visibleItems.remove(index);
            }
            visibleItems.addAll(index, data.subList(0, minVisibleElements));
        }

        if (expanded) {
            notifyItemRangeInserted(index + minVisibleElements, data.size() - minVisibleElements);
        } else {
            notifyItemRangeRemoved(index + minVisibleElements, data.size() - minVisibleElements);
        }

        notifyItemChanged(position);
    }

    /**
     * Matches categories by their status field rather than by identity or equals, and returns the
     * first entry with that status or an immutable empty list.
     */
    protected List<DATA> getBeans(Category key) {
        for (Map.Entry<Category, List<DATA>> entry : allData.entrySet()) {
            if (entry.getKey().status.equals(key.status)) {
                return entry.getValue();
            }
        }
        return Collections.emptyList();
    }

    public void collapse(Category key, int position) {
        change(false, key, position);
    }

}
