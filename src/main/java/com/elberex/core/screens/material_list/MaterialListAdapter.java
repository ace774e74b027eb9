/*
 * Feeds the expandable materials list. Group beans get GroupHolder rows inflated from group_item,
 * and all other items get MaterialHolder rows from item_training_results. Material rows never show
 * scores and are faded only when the adapter is built for the team view. The minimal visible item
 * count is passed to the base adapter during construction.
 */
package com.elberex.core.screens.material_list;

import android.view.ViewGroup;

import com.elberex.core.R;
import com.elberex.core.data.MaterialGroupBean;
import com.elberex.core.data.MaterialListBean;
import com.elberex.core.view.adapters.expandable.ExpandableListAdapter;
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;

import java.util.List;

public class MaterialListAdapter<PRESENTER extends MaterialCommonListPresenter>
        extends ExpandableListAdapter<PRESENTER, MaterialGroupBean, MaterialListBean> {

    /**
     * The view type returned for group beans, which onCreateViewHolder checks to decide which
     * holder to build.
     */
    public static final int group = -1;

    private final boolean isForMyTeam;

    public MaterialListAdapter(PRESENTER presenter, int minimalVisibleItems, boolean isForMyTeam) {
        super(presenter);
        this.isForMyTeam = isForMyTeam;
        setMinimalVisibleItems(minimalVisibleItems);
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof MaterialGroupBean)
            return group;
        // All other items use the base type, and onCreateViewHolder treats every type other than
        // group as a material row.
        return super.getItemViewType(position);
    }

    @Override
    protected ExpandableViewHolder<PRESENTER> onCreateViewHolder(ViewGroup parent, int viewType, PRESENTER presenter) {
        if (viewType == group)
            return new GroupHolder<>(inflateView(parent, R.layout.group_item), presenter);
        return new MaterialHolder<>(inflateView(parent, R.layout.item_training_results), presenter,
                false, isForMyTeam);
    }

    /**
     * Compares each visible item with equals and refreshes only the first match, using its index
     * among the visible items as the position. A material that is not among the visible items
     * causes no update.
     */
    public void notifyItemChanged(MaterialListBean material) {
        List<Object> visibleItems = getVisibleItems();
        for (int i = 0; i < visibleItems.size(); i++) {
            if (visibleItems.get(i).equals(material)) {
                notifyItemChanged(i);
                break;
            }
        }
    }
}
