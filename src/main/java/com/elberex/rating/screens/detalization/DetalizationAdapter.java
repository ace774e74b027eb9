/*
 * Gives the base header-expandable adapter its three holder kinds: one profile header, category
 * rows and material item rows. Each holder gets the presenter. The maxVisibleItems limit goes to
 * the base adapter and to category holders, the time handler only to item holders, and the tablet
 * flag only to the header.
 */
package com.elberex.rating.screens.detalization;

import android.view.ViewGroup;

import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.view.adapters.header_expandable.BaseHeaderExpandableAdapter;
import com.elberex.rating.R;
import com.elberex.rating.data.beans.HeaderBean;
import com.elberex.rating.screens.detalization.holders.CategoryHolder;
import com.elberex.rating.screens.detalization.holders.ItemHolder;
import com.elberex.rating.screens.detalization.holders.ProfileHeaderHolder;
import com.elberex.rating.services.dtos.MaterialsDto;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

/**
 * Адаптер детализации рейтинга
 */
public class DetalizationAdapter extends BaseHeaderExpandableAdapter<
        HeaderBean, DetalizationPresenter, MaterialsDto> {

    private final TimeHandler timeHandler;
    private final boolean isTablet;

    public DetalizationAdapter(
            DetalizationPresenter presenter,
            int maxVisibleItems,
            TimeHandler timeHandler,
            boolean isTablet) {
        super(presenter, maxVisibleItems);
        this.timeHandler = timeHandler;
        this.isTablet = isTablet;
    }

    @Override
    protected ScreenViewHolder<Object, DetalizationPresenter> headerHolder(ViewGroup viewGroup, DetalizationPresenter presenter) {
        // The header uses the profile layout and gets the tablet flag so it can lay itself out per
        // device.
        return new ProfileHeaderHolder(inflateView(viewGroup, R.layout.item_detalization_profile), presenter, isTablet);
    }

    @Override
    protected ScreenViewHolder<Object, DetalizationPresenter> categoryHolder(
            int viewType,
            ViewGroup viewGroup,
            DetalizationPresenter presenter,
            int maxVisibleItems) {
        // viewType is ignored, so every category row uses the same status_item layout and
        // visible-item limit.
        return new CategoryHolder(inflateView(viewGroup, R.layout.status_item),
                presenter, maxVisibleItems);
    }

    @Override
    protected ScreenViewHolder<Object, DetalizationPresenter> itemHolder(ViewGroup viewGroup, DetalizationPresenter presenter) {
        // Only material rows get the time handler, presumably to format times on the item.
        return new ItemHolder(
                inflateView(viewGroup, R.layout.item_training_holder), presenter,
                timeHandler);
    }
}
