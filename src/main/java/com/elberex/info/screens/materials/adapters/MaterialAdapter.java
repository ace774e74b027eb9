/*
 * Feeds an expandable list in which subcategory headers and material rows are told apart by item
 * class. Material holders get their selected state from the presenter before binding.
 * setAllExpanded() makes every item visible and blocks further expanding.
 */
package com.elberex.info.screens.materials.adapters;

import android.view.ViewGroup;

import com.elberex.core.view.adapters.expandable.ExpandableListAdapter;
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;
import com.elberex.info.R;
import com.elberex.info.data.SubCategoryForView;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.screens.materials.MaterialsPresenter;
import com.elberex.info.screens.materials.holders.MaterialHolder;
import com.elberex.info.screens.materials.holders.SubCategoryHolder;

import java.util.List;

public class MaterialAdapter extends ExpandableListAdapter<MaterialsPresenter, SubCategoryForView, InfoMaterialBean> {

    public static final int TYPE_HEADER = 2;
    private static final int TYPE_MATERIAL = 3;

    private boolean allExpanded;

    public MaterialAdapter(final MaterialsPresenter presenter, final int minimalVisibleItems) {
        super(presenter);
        setMinimalVisibleItems(minimalVisibleItems);
    }

    @Override
    public void onBindViewHolder(final ExpandableViewHolder<MaterialsPresenter> holder, final int position, final List<Object> payloads) {
        // The selection state is set before the base class binds, so the holder can use it while
        // binding. The item at position 0 is never marked.
        if (position > 0 && holder instanceof MaterialHolder) {
            final MaterialHolder h = (MaterialHolder) holder;
            h.setSelected(getPresenter().isSelected(((InfoMaterialBean) getItem(position)).getId()));
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public boolean canExpand(final int position) {
        // Groups cannot be expanded while every item is already visible.
        return super.canExpand(position) && !allExpanded;
    }

    @Override
    protected ExpandableViewHolder<MaterialsPresenter> onCreateViewHolder(final ViewGroup parent, final int viewType, final MaterialsPresenter presenter) {
        if (viewType == TYPE_MATERIAL) {
            return new MaterialHolder(inflateView(parent, R.layout.item_info_material), presenter);
        } else {
            return new SubCategoryHolder(inflateView(parent, R.layout.item_info_subcategory), presenter);
        }
    }

    @Override
    public int getItemViewType(final int position) {
        if (getItem(position) instanceof InfoMaterialBean) {
            return TYPE_MATERIAL;
        }
        return TYPE_HEADER;
    }

    @Override
    public long getItemId(final int position) {
        final Object item = super.getItem(position);
        if (item instanceof InfoMaterialBean) {
            return ((InfoMaterialBean) item).getId();
        }
        // Every header shares the id -1, and material rows use their material id.
        return -1;
    }

    public void setAllExpanded(final boolean allExpanded) {
        this.allExpanded = allExpanded;
        // Integer.MAX_VALUE makes every item visible. Turning it off resets to 2, not to the value
        // given to the constructor.
        setMinimalVisibleItems(allExpanded ? Integer.MAX_VALUE : 2);
    }

}
