package com.elberex.info.screens.materials;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.elberex.core.screens.details.BaseDetailsView;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator;
import com.elberex.info.data.SubCategoryForView;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.screens.materials.adapters.MaterialAdapter;
import com.elberex.screens.android.R;
import com.elberex.screens.android.screen.list.EmptyDataObserver;
import com.elberex.screens.android.screen.list.OnEmptyListener;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Abstract view for materials screen
 */
public abstract class AbstractMaterialsView<P extends MaterialsPresenter> extends BaseDetailsView<P>
        implements OnEmptyListener, SwipyRefreshLayout.OnRefreshListener {

    protected SwipyRefreshLayout refreshLayout;
    protected FrameLayout emptyView;
    private MaterialAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView list;
    private boolean bySwipe;
    private final ConfigurationManager configurationManager;

    /**
     * Constructor, inject external objects
     *
     * @param configurationManager see {@link ConfigurationManager}
     */
    @Inject
    public AbstractMaterialsView(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    /**
     * Provide materials adapter
     *
     * @return see {@link MaterialAdapter}
     */
    public MaterialAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onRootInitialized(View root) {
        // find empty view container
        emptyView = root.findViewById(R.id.empty_view_container);
        // Zero means that no empty layout is given; the container is then left without content.
        if (getEmptyViewLayoutId() != 0) {
            // and add empty layout id in it if it's exists
            final View emptyLayoutView =
                    LayoutInflater.from(getContext()).inflate(getEmptyViewLayoutId(), emptyView, false);
            emptyView.addView(emptyLayoutView);
        }
        // The container is hidden at first; onEmpty and onNotEmpty switch it against the list.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindView(View view) {
        // find swipe refresh layout by id
        refreshLayout = view.findViewById(com.elberex.info.R.id.swipe_layout);
        // and init it
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setEnabled(isSwipeEnabled());
            refreshLayout.setColorSchemeResources(com.elberex.info.R.color.refresh_color);
        }

        // find list by id
        list = view.findViewById(com.elberex.info.R.id.list);
        final RecyclerView.LayoutManager layoutManager = createLayoutManager();
        // setAutoMeasureEnabled is given the result of useFixedSize(), which is false by default.
        layoutManager.setAutoMeasureEnabled(useFixedSize());
        list.setLayoutManager(layoutManager);
        adapter = createAdapter();
        list.setAdapter(adapter);
        // add EmptyDataObserver that trigger onEmpty and onNotEmpty listeners in current class
        adapter.registerAdapterDataObserver(new EmptyDataObserver(adapter, this));
        // disable items animation
        list.setItemAnimator(null);
        // shadow for items of view type 2 and for selected items
        list.addItemDecoration(new ElberexGroupShadowDecorator(getContext(), (itemView, position) -> adapter.getItemViewType(position) == 2 ||
                list.findViewHolderForAdapterPosition(position).itemView.isSelected()));
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // This flag marks the next progress cycle as started by a swipe, so the swipe spinner is
        // used instead of the base progress view.
        bySwipe = true;
        getPresenter().onRefreshClick();
    }

    @Override
    protected int getLayoutId() {
        return com.elberex.info.R.layout.screen_list;
    }

    @Override
    public void fadeInProgress() {
        // if swipe is enabled and we call this method by swipe we perform inner progress bar
        if (bySwipe && refreshLayout != null && isSwipeEnabled()) {
            // setRefreshing is posted so that it runs after the layout pass, when the refresh
            // layout is attached and measured.
            refreshLayout.post(() -> refreshLayout.setRefreshing(true));
        } else {
            super.fadeInProgress();
        }
    }

    @Override
    public void fadeOutProgress() {
        // if swipe is enabled and we call this method by swipe we hide inner progress bar
        if (bySwipe && refreshLayout != null && isSwipeEnabled()) {
            refreshLayout.post(() -> refreshLayout.setRefreshing(false));
        } else {
            super.fadeOutProgress();
        }
        // The flag is cleared after every fade-out, so only the progress cycle right after a swipe
        // uses the swipe spinner.
        bySwipe = false;
    }

    /**
     * @return true if we need to show pull to refresh
     */
    protected boolean isSwipeEnabled() {
        // Off by default; subclasses turn on pull to refresh.
        return false;
    }

    /**
     * Create recycler layout manager
     *
     * @return RecyclerView.LayoutManager
     * @see LinearLayoutManager
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new LinearLayoutManager(getContext());
        return layoutManager;
    }

    /**
     * Create adapter with materials
     *
     * @return see {@link MaterialAdapter}
     */
    protected MaterialAdapter createAdapter() {
        return new MaterialAdapter(getPresenter(), configurationManager.getMaxVisibleItems());
    }

    /**
     * Set all materials
     *
     * @param items subcategories with their materials
     */
    public void setData(Map<SubCategoryForView, List<InfoMaterialBean>> items) {
        // The adapter's expanded groups are copied before set() so they can be restored
        // afterwards, since set() may reset them.
        List<SubCategoryForView> expanded = new ArrayList<>(adapter.getExpandedItems());

        // Keys are matched to the copied expanded list by SubCategoryForView equality, so a group
        // stays open only if its key compares equal after the reload.
        adapter.set(items);
        adapter.setExpandedItems(expanded);
    }

    /**
     * Expands group at defined position
     *
     * @param position position of group
     */
    public void expandGroup(int position) {
        adapter.expandGroup(position);
    }

    /**
     * Collapses group at defined position
     *
     * @param position position of group
     */
    public void collapseGroup(int position) {
        adapter.collapseGroup(position);
    }

    /**
     * Provide expanded items
     *
     * @return see {@link SubCategoryForView}
     */
    public List<SubCategoryForView> getExpanded() {
        return adapter.getExpandedItems();
    }

    /**
     * Set expanded items
     *
     * @param expandedItems see {@link SubCategoryForView}
     */
    public void setExpanded(List<SubCategoryForView> expandedItems) {
        adapter.setExpandedItems(expandedItems);
    }

    /**
     * Items recycler view
     *
     * @return see {@link RecyclerView}
     */
    public RecyclerView getList() {
        return list;
    }

    /**
     * Provide offset (you can save it and restore via {@link #setOffset(int)})
     *
     * @return offset
     */
    public int getOffset() {
        // The value is in the list's own scroll units, meant to be passed back to setOffset().
        return list.computeVerticalScrollOffset();
    }

    /**
     * Scroll list to offset
     *
     * @param offset offset
     */
    public void setOffset(int offset) {
        // The offset from getOffset() is turned into a negative offset from position 0, so the
        // list scrolls back by that many pixels.
        layoutManager.scrollToPositionWithOffset(0, -offset);
    }

    /**
     * Refresh item by id
     *
     * @param id id of item
     */
    public void refreshItemById(int id) {
        int itemCount = adapter.getItemCount();
        // The scan stops at the first position whose adapter id equals the given int id; if none
        // matches, nothing is refreshed.
        for (int i = 0; i < itemCount; i++) {
            long itemId = adapter.getItemId(i);
            if (itemId == id) {
                refreshItem(i);
                break;
            }
        }
    }

    /**
     * Refresh item at position
     *
     * @param position position
     */
    public void refreshItem(int position) {
        // The expanded groups are copied and put back after the change notification, so a single
        // item refresh does not collapse open groups.
        final List<SubCategoryForView> expandedItems = new ArrayList<>(adapter.getExpandedItems());
        adapter.notifyItemChanged(position);
        adapter.setExpandedItems(expandedItems);
    }

    /**
     * Rerender all list
     */
    public void refreshAll() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Return search menu resource
     *
     * @return menu resource id
     */
    public int getMenuResourceId() {
        return com.elberex.info.R.menu.info_main;
    }


    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == com.elberex.info.R.id.action_search) {
            getPresenter().onSearchClick();
            return true;
        } else {
            return super.onMenuItemSelected(item);
        }
    }

    @Override
    public void onEmpty() {
        // Any running swipe spinner is stopped whenever the data turns out empty or non-empty.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        list.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNotEmpty() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        list.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Show main layout
     */
    public void showSwitchLayout() {
        // nothing by default
    }

    /**
     * Hide main layout
     */
    public void hideSwitchLayout() {
        // nothing by default
    }

    /**
     * Provide empty view layout id
     *
     * @return empty view layout id
     */
    protected int getEmptyViewLayoutId() {
        return 0;
    }

    /**
     * Return true if the layout manager should auto measure the list, else return false
     *
     * @return true if the layout manager should auto measure the list, else return false
     */
    protected boolean useFixedSize() {
        return false;
    }

    /**
     * Method for search results screen
     *
     * @param text string to search
     */
    public void setQuery(String text) {

    }
}
