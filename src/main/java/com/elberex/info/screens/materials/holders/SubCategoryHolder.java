/*
 * Binds a subcategory group header in the expandable materials list: its title, a new-items
 * counter and an expand/roll-up button. refreshState reads the holder's current expanded state and
 * routes button taps to MaterialsPresenter's expandGroup or collapseGroup, using the adapter
 * position.
 */
package com.elberex.info.screens.materials.holders;

import android.view.View;
import android.widget.TextView;

import com.elberex.core.view.CounterBadge;
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;
import com.elberex.info.R;
import com.elberex.info.data.SubCategoryForView;
import com.elberex.info.screens.materials.MaterialsPresenter;

public class SubCategoryHolder extends ExpandableViewHolder<MaterialsPresenter> {

    private TextView title;
    private TextView expand;
    private CounterBadge countIsNew;

    public SubCategoryHolder(View itemView, MaterialsPresenter presenter) {
        super(itemView, presenter);
        title = itemView.findViewById(R.id.title);
        expand = itemView.findViewById(R.id.expand);
        countIsNew = itemView.findViewById(R.id.count_is_new);
    }

    @Override
    public void refreshState(Object data) {
        SubCategoryForView category = (SubCategoryForView) data;

        title.setText(category.getTitle());

        // The counter shows only when the category is flagged and the group is collapsed, e.g.
        // flagged and expanded hides it. The count comes from the presenter by category id.
        if (category.isShowIsNew && !isExpanded()) {
            countIsNew.setVisibility(View.VISIBLE);
            countIsNew.setCount(getPresenter().getIsNewCount(category.getId()));
        } else {
            countIsNew.setVisibility(View.GONE);
        }


        if (isExpanded()) {
            expand.setText(R.string.common_roll_up_button);
        } else {
            expand.setText(R.string.common_expand_button);
        }

        if (canExpand()) {
            expand.setVisibility(View.VISIBLE);
            // Expanded state is checked at click time, so one listener collapses an open group and
            // expands a closed one.
            expand.setOnClickListener(v -> {
                if (!isExpanded()) {
                    getPresenter().expandGroup(getAdapterPosition());
                } else {
                    getPresenter().collapseGroup(getAdapterPosition());
                }
            });
        } else {
            // When the group cannot expand, the button is hidden and any click listener on the
            // title is removed.
            expand.setVisibility(View.GONE);
            title.setOnClickListener(null);
        }
    }

}
