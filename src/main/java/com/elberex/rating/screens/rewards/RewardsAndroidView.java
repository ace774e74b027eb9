/*
 * Rewards grid screen built on the shared rewards list view. It hides date, scores and comment,
 * lays items out in 5 columns on tablets and 3 on phones, and turns swipe on. It sends the sync
 * menu item to the presenter, shows a long notice on network errors, opens a RewardDetailsAlert
 * for a chosen reward, and lets the presenter hide or show the tabs.
 */
package com.elberex.rating.screens.rewards;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.elberex.core.data.Reward;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.rewards_cmn.RewardsAdapter;
import com.elberex.core.screens.rewards_cmn.RewardsCmnAndroidView;
import com.elberex.core.services.Notifier;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.rating.R;

import java.util.List;

import javax.inject.Inject;

public class RewardsAndroidView extends RewardsCmnAndroidView<RewardsPresenter> {

    private TimeHandler timeHandler;
    /**
     * Column count, used as the grid's span count.
     */
    private int rowLength;
    /**
     * While this is null, hideTabs and showTabs do nothing.
     */
    private View tabs;
    private final boolean isTablet;
    @Inject
    public RewardsAndroidView(TimeHandler timeHandler, @IsTablet boolean isTablet, DeepLinkHandler deepLinkHandler) {
        super(timeHandler, isTablet, deepLinkHandler);
        rowLength = isTablet ? 5 : 3;
        this.timeHandler = timeHandler;
        this.isTablet = isTablet;
    }

    @Override
    protected boolean showDate() {
        return false;
    }

    @Override
    protected boolean showScores() {
        return false;
    }

    @Override
    protected boolean showComment() {
        return false;
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.layout_rating_reward_empty;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), rowLength);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void showToastNetworkError() {
        Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }

    @Override
    public void setRewards(List<Reward> rewards) {
        ((RewardsAdapter) getAdapter()).setItems((List) rewards);
    }

    public void showRewardDetails(Reward reward) {
        // A new dialog is built on each call. The one-argument show means the dialog has no cancel
        // action.
        new RewardDetailsAlert(getContext(), timeHandler,deepLinkHandler).show(reward);
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.menu_sync;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Only the sync item is consumed here; every other item goes to the base class.
        if (item.getItemId() == R.id.sync) {
            getPresenter().onSyncClick();
            return true;
        }
        return super.onMenuItemSelected(item);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.achievements_badges_tab_title);
    }

    public void hideTabs() {
        if (tabs != null) {
            tabs.setVisibility(View.GONE);
        }
    }

    public void showTabs() {
        if (tabs != null) {
            tabs.setVisibility(View.VISIBLE);
        }
    }
}
