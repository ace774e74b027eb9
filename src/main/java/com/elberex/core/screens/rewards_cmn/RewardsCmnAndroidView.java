/*
 * Base grid screen for reward lists: it lays rewards out in a grid, feeds them to a RewardsAdapter
 * and opens a RewardDetailsAlert for a single reward. Subclasses decide, through three abstract
 * flags, whether the adapter shows comments, scores and dates. The presenter both drives the list
 * and handles reward clicks.
 */
package com.elberex.core.screens.rewards_cmn;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.core.R;
import com.elberex.core.data.Reward;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.Notifier;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.screens.android.screen.list.AndroidListView;
import com.elberex.screens.android.screen.list.ListPresenter;

import java.util.List;

public abstract class RewardsCmnAndroidView<P extends ListPresenter & OnRewardClickListener> extends AndroidListView<P, RewardsAdapter> {

    private int rowLength;
    protected TimeHandler timeHandler;
    protected final DeepLinkHandler deepLinkHandler;

    public RewardsCmnAndroidView(final TimeHandler timeHandler, @IsTablet boolean isTablet, final DeepLinkHandler deepLinkHandler) {
          // Tablets show five columns per row and other devices show three.
          rowLength = isTablet ? 5 : 3;
          this.timeHandler = timeHandler;
          this.deepLinkHandler = deepLinkHandler;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        // Converts 12dp to pixels for the current screen, for example 24 px at a density of 2.0.
        // Every item is spaced by that amount above and below, since the decoration has no count
        // set.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getContext().getResources().getDisplayMetrics());
        getRecyclerView().addItemDecoration(new SpaceItemDecoration()
                        .top(margin)
                        .bottom(margin)
        );
        // Keeps the inherited empty view if one is already set, otherwise looks up the view with
        // id empty in this layout.
        if (emptyView == null) {
            emptyView = (ViewGroup) view.findViewById(R.id.empty);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_list;
    }

    @Override
    protected RewardsAdapter createAdapter() {
        // Casts the presenter to P, the type that also handles reward clicks, before handing it to
        // the adapter together with the three subclass flags.
        return new RewardsAdapter((P) getPresenter(), this.timeHandler, showComment(),
                showScores(), showDate());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), rowLength);
    }

    @Override
    public void onEmpty() {
        // Nothing happens when there is no empty view.
        if (emptyView != null)
            emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNotEmpty() {
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
    }

    public void showToastNetworkError() {
        Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }

    public void setRewards(final List<Reward> rewards) {
        getAdapter().setItems(rewards);
    }

    public void showRewardDetails(final int id, final Reward reward) {
        // A new dialog is built on each call, and show(reward) leaves the cancel action hidden.
        new RewardDetailsAlert(getContext(), timeHandler, deepLinkHandler).show(reward);
    }

    public void updateItem(int position) {
        // Redraws only the item at that adapter position.
        getAdapter().notifyItemChanged(position);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.achievements_badges_tab_title);
    }

    protected abstract boolean showComment();

    protected abstract boolean showDate();

    protected abstract boolean showScores();
}
