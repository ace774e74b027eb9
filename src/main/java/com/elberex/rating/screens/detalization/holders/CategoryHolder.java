package com.elberex.rating.screens.detalization.holders;

import android.view.View;

import com.elberex.core.view.adapters.header_expandable.ExpandableCategoryHolder;
import com.elberex.rating.screens.detalization.DetalizationPresenter;

/**
 * A group of the detalization's items: not started, failed or passed.
 */
public class CategoryHolder extends ExpandableCategoryHolder<DetalizationPresenter> {

    /**
     * minVisible goes to ExpandableCategoryHolder unchanged.
     */
    public CategoryHolder(View view, DetalizationPresenter presenter, int minVisible) {
        super(view, presenter, minVisible);
    }
}
