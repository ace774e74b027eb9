/*
 * List screen for the detalization. It creates the adapter with the max visible items from
 * configuration and forwards the presenter's data, expand/collapse and reward-refresh calls to it.
 * Its sync menu item calls the presenter, and it reports network errors with a long toast. On
 * tablets swipe-to-refresh is off and the title comes from the module description; phones use a
 * string resource.
 */
package com.elberex.rating.screens.detalization;

import android.view.MenuItem;
import android.view.View;

import com.elberex.core.OnEmptyStateListener;
import com.elberex.core.data.Reward;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.ElberexListView;
import com.elberex.core.services.Notifier;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.core.view.adapters.header_expandable.Category;
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator;
import com.elberex.rating.R;
import com.elberex.rating.RatingModuleDescription;
import com.elberex.rating.data.beans.HeaderBean;
import com.elberex.rating.services.dtos.MaterialsDto;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class DetalizationView extends ElberexListView<DetalizationPresenter, DetalizationAdapter> {

    private final ConfigurationManager configurationManager;
    private final TimeHandler timeHandler;
    private final boolean isTablet;
    private final RatingModuleDescription moduleDescription;
    private final DeepLinkHandler deepLinkHandler;

    private OnEmptyStateListener emptyStateListener;

    @Inject
    private DetalizationView(
            ConfigurationManager configurationManager,
            TimeHandler timeHandler,
            @IsTablet boolean isTablet,
            RatingModuleDescription moduleDescription,
            DeepLinkHandler deepLinkHandler) {
        super();
        this.configurationManager = configurationManager;
        this.timeHandler = timeHandler;
        this.isTablet = isTablet;
        this.moduleDescription = moduleDescription;
        this.deepLinkHandler = deepLinkHandler;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        // Adds a group shadow decoration whose predicate selects positions with adapter view type
        // 1.
        getRecyclerView().addItemDecoration(new ElberexGroupShadowDecorator(getContext(), (itemView, position) ->
                getAdapter().getItemViewType(position) == 1));
    }

    public void setEmptyStateListener(OnEmptyStateListener emptyStateListener) {
        this.emptyStateListener = emptyStateListener;
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
    }

    public void showEmptyView() {
        // The empty view may not exist yet, hence the null checks here and in hideEmptyView.
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isSwipeEnabled() {
        // Pull-to-refresh exists only on phones, where it reaches the presenter's onRefresh and
        // sync.
        return !isTablet;
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.layout_rating_detalization_empty;
    }

    @Override
    protected DetalizationAdapter createAdapter() {
        // The max visible items value is read once, when the adapter is created.
        return new DetalizationAdapter(getPresenter(), configurationManager.getMaxVisibleItems(), timeHandler, isTablet);
    }

    @Override
    public void onNotEmpty() {
        super.onNotEmpty();
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.menu_sync;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        // The sync item is consumed here; every other item falls through to the base class.
        if (menuItem.getItemId() == R.id.sync) {
            getPresenter().onSyncClick();
            return true;
        }
        return super.onMenuItemSelected(menuItem);
    }

    @Override
    public String getTitle() {
        return isTablet ? moduleDescription.getTitle() : getContext().getString(R.string.achievements_details_text);
    }

    @Override
    protected boolean useFixedSize() {
        return true;
    }

    public void setData(HeaderBean headerBean, Map<Category, List<MaterialsDto>> materials) {
        getAdapter().setData(headerBean, materials);
    }

    public void showToastNetworkError() {
        Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }

    public void collapse(Category category, int position) {
        getAdapter().collapse(category, position);
    }

    public void expand(Category category, int position) {
        getAdapter().expand(category, position);
    }

    public void showRewardDetails(Reward reward) {
        // Sends the reward back to the presenter, which opens the details screen through the
        // router.
        getPresenter().showRewardDetails(reward);
    }

    public void updateRewardItem() {
        // Rebinds only adapter position 0 after a reward's new flag is cleared.
        getAdapter().notifyItemChanged(0);
    }
}
