/*
 * Keeps a map of groups to their items and flattens it into one list of rows. In that list each
 * group key is followed by all of its items when the group is expanded, or by only its first
 * minimalCount items when it is not. set and setExpandedItems rebuild every row through
 * prepareList. expandGroup and collapseGroup splice only one group's tail in or out and report the
 * exact changed range. Expanded state is stored by group key, not by position, so it carries over
 * when the rows are rebuilt.
 */
package com.elberex.core.view.adapters.expandable;

import com.elberex.screens.android.screen.list.ListAdapter;
import com.elberex.screens.types.base.presenter.Presenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class ExpandableListAdapter<PRESENTER extends Presenter, GROUP, ITEM>
    extends ListAdapter<PRESENTER, Object, ExpandableViewHolder<PRESENTER>> {

    /**
     * Rows as shown, mixing GROUP keys and ITEM values; every position argument in this class
     * indexes into this list.
     */
    private final List<Object> visibleItems = new LinkedList<>();
    private final Map<GROUP, List<ITEM>> groups = new LinkedHashMap<>();
    /**
     * Expanded group keys, matched with equals against the object at a row, so item rows count as
     * not expanded unless an item equals a group key.
     */
    private final List<GROUP> expandedItems = new ArrayList<>();
    private int minimalCount;
    private boolean removeEmptyGroups;

    public ExpandableListAdapter(PRESENTER presenter) {
        super(presenter);
    }

    @Override
    public void onBindViewHolder(ExpandableViewHolder<PRESENTER> holder, int position,
                                 List<Object> payloads) {
        holder.setExpanded(isExpanded(position));
        holder.canExpand(canExpand(position));
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    protected Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    protected List<Object> getItems() {
        return this.visibleItems;
    }

    public void set(Map<GROUP, List<ITEM>> items) {
        groups.clear();

        // When this flag is set, empty groups are removed from the caller's own map through its
        // iterator, so that map must allow removal.
        if (removeEmptyGroups) {
            Iterator<Map.Entry<GROUP, List<ITEM>>> iterator = items.entrySet().iterator();

            while (iterator.hasNext()) {
                List<ITEM> itemList = iterator.next().getValue();
                if(itemList.size() == 0) {
                    iterator.remove();
                }
            }
        }

        groups.putAll(items);
        prepareList();
    }

    public void prepareList() {
        visibleItems.clear();
        for (GROUP group : groups.keySet()) {
            visibleItems.add(group);
            List<ITEM> groupItems = groups.get(group);
            // The last index is the key just added, so this checks whether this group is expanded.
            // Example: with minimalCount 2, a collapsed group of five items adds its key plus its
            // first two items.
            if (isExpanded(visibleItems.size() - 1)) {
                visibleItems.addAll(groupItems);
            } else {
                visibleItems.addAll(groupItems.subList(0, Math.min(minimalCount, groupItems.size())));
            }
        }
        notifyDataSetChanged();
    }

    public void expandGroup(int position) {
        Object groupKey = visibleItems.get(position);
        if (!isExpanded(position)) {
            expandedItems.add((GROUP) groupKey);
            // Passing the full size as adNext makes size minus adNext zero, which picks the insert
            // branch below.
            expandGroup((GROUP) groupKey, position, groups.get(groupKey).size());
        }
    }

    public void collapseGroup(int position) {
        Object groupKey = visibleItems.get(position);
        if (isExpanded(position)) {
            expandedItems.remove(groupKey);
            // Passing minimalCount picks the remove branch whenever the group holds more than
            // minimalCount items.
            expandGroup((GROUP) groupKey, position, minimalCount);
        }
    }

    // Shows or hides the group's items beyond the first minimalCount ones
    public void expandGroup(GROUP group, int fromPosition, int adNext) {
        List<ITEM> expanded = groups.get(group);
        if (expanded.size() > 0) {
            int max = Math.min(adNext, expanded.size());
            int min = Math.min(minimalCount, expanded.size());
            if (expanded.size() - adNext > 0) {
                // Removing at one fixed index works because each removal shifts the next hidden
                // item into that index. Example: a group at row 3 with five items and minimalCount
                // 2 loses, or gains, rows 6 to 8, reported as a range of three starting at 6.
                for (int i = min; i < expanded.size(); i++) {
                    visibleItems.remove(fromPosition + 1 + min);
                }
                notifyItemRangeRemoved(fromPosition + min + 1, expanded.size() - min);
            } else {
                // If the group holds no more than minimalCount items, min equals the size, so
                // nothing is added and the reported range is empty.
                visibleItems.addAll(fromPosition + 1 + min, expanded.subList(min, expanded.size()));
                notifyItemRangeInserted(fromPosition + min + 1, max - min);
            }
            // Rebinds the group row so its holder picks up the new expanded state; the next call
            // rebinds the row right after the group's visible items.
            notifyItemChanged(fromPosition);
            if (getItemCount() >= fromPosition + adNext + 1) {
                notifyItemChanged(fromPosition + adNext + 1);
            }
        }
    }

    public boolean isExpanded(int position) {
        return expandedItems.contains(visibleItems.get(position));
    }

    public boolean canExpand(int position) {
        List<ITEM> items = groups.get(visibleItems.get(position));
        // groups.get returns null for item rows, so only a group row with more than minimalCount
        // items can expand.
        return items != null && items.size() > minimalCount;
    }

    /**
     * Takes effect only on the next prepareList; rows already shown keep their current length.
     */
    protected void setMinimalVisibleItems(int count) {
        this.minimalCount = count;
    }

    protected Map<GROUP, List<ITEM>> getGroups() {
        return groups;
    }

    protected List<Object> getVisibleItems() {
        return visibleItems;
    }

    /**
     * Returns the live list, so changes made through it are not reflected in the rows until
     * prepareList runs.
     */
    public List<GROUP> getExpandedItems() {
        return expandedItems;
    }

    /**
     * Copies the given keys instead of keeping the caller's list, then rebuilds every row.
     */
    public void setExpandedItems(List<GROUP> expandedItems) {
        this.expandedItems.clear();
        this.expandedItems.addAll(expandedItems);
        prepareList();
    }

    public void setRemoveEmptyGroups(boolean removeEmptyGroups) {
        this.removeEmptyGroups = removeEmptyGroups;
    }
}
