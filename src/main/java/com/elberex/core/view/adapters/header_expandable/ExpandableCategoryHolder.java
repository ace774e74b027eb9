/*
 * Binds a category row: a marker drawable, title colour and count text chosen by status, and an
 * expand button. The button's visibility follows the category count and its label follows the
 * isExpanded flag. Clicks on the button pass the currently bound Category and its adapter position
 * to the presenter's onExpandClick.
 */
package com.elberex.core.view.adapters.header_expandable;

import android.view.View;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.screens.android.screen.list.ListPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

public class ExpandableCategoryHolder<PRESENTER extends ListPresenter & ExpandablePresenter>
    extends ScreenViewHolder<Object, PRESENTER> {

    protected Category category;
    private View leftMarker;
    private TextView title;
    private TextView expand;
    private boolean isFirstGroup;
    private boolean isPreviousCategory;
    /**
     * Same threshold the adapter uses for collapsed categories; the expand button shows only above
     * it.
     */
    private final int minVisibleCount;

    public ExpandableCategoryHolder(View view, PRESENTER presenter, int minVisible) {
        super(view, presenter);
        this.minVisibleCount = minVisible;
        this.leftMarker = view.findViewById(R.id.marker);
        this.title = (TextView) view.findViewById(R.id.sectionTitle);
        this.expand = (TextView) view.findViewById(R.id.expand);
        // The listener reads the bound data and position at click time, so it stays correct after
        // the holder is rebound to another row.
        expand.setOnClickListener(v -> {
            presenter.onExpandClick((Category) getActualData(), getAdapterPosition());
        });
    }

    public void setFirstGroup() {
        this.isFirstGroup = true;
    }

    public void setIsPreviousCategory() {
        isPreviousCategory = true;
    }

    @Override
    public void refreshState(Object data) {
        category = (Category) data;
        // A status outside these three cases leaves the marker and title as the last bind set
        // them.
        switch (category.status) {
            case NOT_STARTED:
                leftMarker.setBackgroundDrawable(itemView.getContext().getResources().getDrawable(R.drawable.ic_not_started));
                title.setText(notStartedText(category));
                title.setTextColor(itemView.getContext().getResources().getColor(R.color.notStarted));
                break;
            case SUCCESS:
                leftMarker.setBackgroundDrawable(itemView.getContext().getResources().getDrawable(R.drawable.passed));
                title.setText(successText(category));
                title.setTextColor(itemView.getContext().getResources().getColor(R.color.correct));
                break;
            case FAIL:
                leftMarker.setBackgroundDrawable(itemView.getContext().getResources().getDrawable(R.drawable.failed));
                title.setText(failText(category));
                title.setTextColor(itemView.getContext().getResources().getColor(R.color.wrong));
                break;
        }
        // Example: with minVisibleCount 3, a count of 3 hides the button and 4 shows it. This
        // reads category.count, not the length of the adapter's list.
        if (category.count > minVisibleCount) {
            expand.setVisibility(View.VISIBLE);
        } else {
            expand.setVisibility(View.GONE);
        }

        if (category.isExpanded) {
            expand.setText(R.string.common_roll_up_button);
        } else {
            expand.setText(R.string.common_expand_button);
        }
    }

    /**
     * Each text helper formats its string resource with the category count, and subclasses can
     * override these to change the wording.
     */
    protected String failText(Category category) {
        return itemView.getContext().getResources()
            .getString(com.elberex.core.R.string.common_failed_counts, category.count);
    }

    protected String successText(Category category) {
        return itemView.getContext().getResources()
            .getString(com.elberex.core.R.string.common_passed_counts, category.count);
    }

    protected String notStartedText(Category category) {
        return itemView.getContext().getResources()
            .getString(com.elberex.core.R.string.common_not_started_counts, category.count);
    }
}
