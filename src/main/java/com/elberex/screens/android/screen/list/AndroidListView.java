/*
 * List screen view on the screen_list layout: a RecyclerView with the adapter from createAdapter,
 * an optional SwipyRefreshLayout that refreshes from the top, and an optional empty view. bindView
 * registers an EmptyDataObserver on the adapter with this view as listener, so adapter changes
 * switch between the list and the empty view, using getMinCount as the threshold. A swipe sets
 * bySwipe and asks the presenter to refresh. Until the next fadeOutProgress clears the flag,
 * progress calls drive the swipe spinner instead of the base overlay.
 */
package com.elberex.screens.android.screen.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.screens.android.R;
import com.elberex.screens.android.screen.base.AndroidView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public abstract class AndroidListView<PRESENTER extends ListPresenter, ADAPTER extends RecyclerView.Adapter> extends AndroidView<PRESENTER> implements SwipyRefreshLayout.OnRefreshListener, OnEmptyListener {

    protected SwipyRefreshLayout refreshLayout;
    protected ViewGroup emptyView;
    protected RecyclerView list;
    protected ADAPTER adapter;
    /**
     * True from a swipe until the next fadeOutProgress; it decides which progress indicator the
     * progress calls use.
     */
    protected boolean bySwipe = false;

    /**
     * Runs before bindView, so the empty view is filled and hidden before the adapter observer can
     * show it.
     */
    @Override
    public void onRootInitialized(View root) {
        emptyView = root.findViewById(R.id.empty_view_container);

        // A subclass that returns a non-zero layout id gets that layout inflated inside
        // empty_view_container.
        if (getEmptyViewLayoutId() != 0) {
            View emptyContent = LayoutInflater.from(getContext()).inflate(getEmptyViewLayoutId(), emptyView, false);
            emptyView.addView(emptyContent);
        }

        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindView(View root) {
        refreshLayout = root.findViewById(R.id.swipe_layout);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
            // Swiping stays disabled unless the subclass overrides isSwipeEnabled to return true.
            refreshLayout.setEnabled(isSwipeEnabled());
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            refreshLayout.setColorSchemeResources(R.color.refresh_color);
        }

        list = root.findViewById(R.id.list);
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        // Auto-measure follows useFixedSize, which is false by default.
        layoutManager.setAutoMeasureEnabled(useFixedSize());
        list.setLayoutManager(layoutManager);
        // The adapter must be created before registerEmptyListener, which attaches the observer to
        // it.
        adapter = createAdapter();
        list.setAdapter(adapter);
        registerEmptyListener(this);
    }

    @Override
    public void showed() {
        // Stops any spinner left running from an earlier refresh when the view is shown again.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        super.showed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_list;
    }

    @Override
    public void fadeInProgress() {
        // The spinner is used only when a swipe started this refresh and swiping is allowed;
        // otherwise the base overlay fades in. Posting defers setRefreshing to the UI message
        // queue.
        if (bySwipe && refreshLayout != null && isSwipeEnabled()) {
            refreshLayout.post(() -> refreshLayout.setRefreshing(true));
        } else {
            super.fadeInProgress();
        }
    }

    @Override
    public void fadeOutProgress() {
        if (bySwipe && refreshLayout != null && isSwipeEnabled()) {
            refreshLayout.post(() -> refreshLayout.setRefreshing(false));
        } else {
            super.fadeOutProgress();
        }
        // Reset in both branches, so a later refresh that was not started by a swipe uses the
        // overlay.
        bySwipe = false;
    }

    protected abstract ADAPTER createAdapter();

    protected ADAPTER getAdapter() {
        return adapter;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    public void refreshAll() {
        adapter.notifyDataSetChanged();
    }

    protected RecyclerView getRecyclerView() {
        return list;
    }

    protected int getEmptyViewLayoutId() {
        return 0;
    }

    protected boolean useFixedSize() {
        return false;
    }

    /**
     * Если количество отображаемых в списке данных не больше этого числа, считать список пустым
     */
    protected int getMinCount() {
        // With the default 0, the list counts as empty only when the adapter has no items.
        return 0;
    }

    /**
     * Выключить обновление свайпом
     */
    public void disableRefresh() {
        if (refreshLayout != null) refreshLayout.setEnabled(false);
    }

    public void enableRefresh() {
        if (refreshLayout != null) refreshLayout.setEnabled(true);
    }

    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The flag is set before the presenter call, so a fadeInProgress triggered from onRefresh
        // already sees it.
        bySwipe = true;
        getPresenter().onRefresh();
    }

    @Override
    public void onEmpty() {
        // The spinner is stopped whether the data turns out empty or not.
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
        list.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNotEmpty() {
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
        list.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Each call adds a further observer with the current getMinCount; bindView registers this view
     * once.
     */
    public void registerEmptyListener(OnEmptyListener listener) {
        adapter.registerAdapterDataObserver(new EmptyDataObserver(adapter,
                listener, getMinCount()));
    }

}
