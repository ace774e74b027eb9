/*
 * Shows the rating screen: a RecyclerView backed by RatingAdapter, a floating conditions button, a
 * sync menu item and error notices, with user actions forwarded to RatingMainPresenter. Scrolling
 * drives paging. When a loading row placed by showTopLoading or showBottomLoading comes into view
 * at either end, the presenter is asked for the neighbouring page and hands the result back
 * through setUpRating with a direction. Empty and non-empty states are also relayed to an optional
 * OnEmptyStateListener.
 */
package com.elberex.rating.screens.main;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.elberex.core.OnEmptyStateListener;
import com.elberex.core.screens.ElberexListView;
import com.elberex.core.services.Notifier;
import com.elberex.core.view.decorators.RatingItemDecoration;
import com.elberex.core.view.decorators.StubLineDecorator;
import com.elberex.rating.R;
import com.elberex.rating.RatingModuleDescription;
import com.elberex.rating.screens.main.holders.RatingItem;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class RatingMainAndroidView extends ElberexListView<RatingMainPresenter, RatingAdapter> {

    private final RatingModuleDescription moduleDescription;
    private LinearLayoutManager layoutManager;
    private FloatingActionButton conditions;
    private OnEmptyStateListener emptyStateListener;

    @Inject
    public RatingMainAndroidView(RatingModuleDescription moduleDescription) {
        this.moduleDescription = moduleDescription;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Returns the manager built in bindView, so it is null until binding has started.
        return layoutManager;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rating_main_screen;
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.layout_rating_empty;
    }

    @Override
    public void onEmpty() {
        super.onEmpty();

        // The listener is optional; without it only the base class handling runs.
        if (emptyStateListener != null) {
            emptyStateListener.onStateChanged(true);
        }
    }

    @Override
    public void onNotEmpty() {
        super.onNotEmpty();

        if (emptyStateListener != null) {
            emptyStateListener.onStateChanged(false);
        }
    }

    @Override
    protected RatingAdapter createAdapter() {
        return new RatingAdapter(getPresenter());
    }

    @Override
    protected void bindView(View view) {
        // Created before the base binding runs, because createLayoutManager returns this field;
        // the scroll listener below also reads positions from it.
        layoutManager = new LinearLayoutManager(view.getContext());
        super.bindView(view);

        conditions = (FloatingActionButton) view.findViewById(R.id.conditions);
        RxView.clicks(conditions)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(o -> getPresenter().onConditionsClick());

        getRecyclerView().addItemDecoration(new StubLineDecorator(getContext(), null));
        getRecyclerView().addItemDecoration(new RatingItemDecoration(dpToPx(24),
                position -> {
                    RatingItem item = getAdapter().getItem(position);
                    return item.isRating() && item.getRating().getOrder() == 3;
                }));
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // A loading row at position 0 means the top placeholder is visible, and the rating
                // just below it is passed as the edge to load above. The bottom check runs only
                // when the first visible row is not position 0.
                if (firstVisiblePosition == 0) {
                    if (adapter.getItem(firstVisiblePosition).isLoading()) {
                        getPresenter().onScrolledToTop(adapter.getItem(firstVisiblePosition + 1).getRating());
                    }
                } else if (lastVisiblePosition == adapter.getItemCount() - 1
                        && lastVisiblePosition > 0) {
                    // A visible placeholder in the last row sends the rating just above it as the
                    // edge to load below; requiring lastVisiblePosition > 0 keeps that lookup in
                    // range.
                    if (adapter.getItem(lastVisiblePosition).isLoading()) {
                        getPresenter().onScrolledToBottom(adapter.getItem(lastVisiblePosition - 1).getRating());
                    }
                }
            }
        });
    }

    /**
     * The direction goes straight to RatingAdapter.set: 0 for a page above, 1 for a page below, 2
     * to replace the whole list.
     */
    public void setUpRating(List<RatingItem> ratings, int direction) {
        getAdapter().set(ratings, direction);
    }

    public void hideConditions() {
        conditions.hide();
    }

    public void showToastErrorLoading() {
        Notifier.notify(getRoot(), R.string.achievements_data_dwnld_error_alert_text, Notifier.Length.LONG);
    }

    public void showToastNetworkError() {
        Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }

    public void showConditions() {
        conditions.show();
    }

    /**
     * Takes a user id, not a position, and places that user's row at the top edge of the list with
     * no offset.
     */
    public void scrollToPosition(int userId) {
        layoutManager.scrollToPositionWithOffset(adapter.indexOf(userId), 0);
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.menu_sync;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Only the sync item is handled here; other items go to the base class.
        if (item.getItemId() == R.id.sync) {
            getPresenter().onSyncClick();
            return true;
        }

        return super.onMenuItemSelected(item);
    }

    public void selectUser(int userId) {
        getAdapter().setSelected(userId);
    }

    @Override
    public String getTitle() {
        return moduleDescription.getTitle();
    }

    public void setEmptyStateListener(OnEmptyStateListener emptyStateListener) {
        this.emptyStateListener = emptyStateListener;
    }

    void showBottomLoading() {
        adapter.showBottomLoading();
    }

    void showTopLoading() {
        adapter.showTopLoading();
    }

    @Override
    protected boolean useFixedSize() {
        return false;
    }
}
