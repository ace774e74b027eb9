/*
 * Base list view for discovery screens. It builds an adapter bound to the presenter and picks a
 * layout by device type. The presenter calls it to replace the whole list, redraw one item, and
 * show errors or the mobile-data dialog. Confirming that dialog calls back into the presenter's
 * showVideo, which links showVideoWithDialog to playback.
 */
package com.elberex.discover.screens.main;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.dialogs.NetworkDialogWrapper;
import com.elberex.core.formatters.TimeFormatter;
import com.elberex.core.services.Notifier;
import com.elberex.discover.R;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.screens.main.adapter.DiscoverAdapter;
import com.elberex.screens.android.screen.list.AndroidListView;

import java.util.List;

import javax.inject.Inject;

public abstract class DiscoverCommonAndroidView<P extends DiscoverCommonPresenter>
        extends AndroidListView<P, DiscoverAdapter<P>> {

    protected final boolean isTablet;
    protected final TimeFormatter timeFormatter;
    protected final NetworkDialogWrapper networkDialogWrapper;

    @Inject
    public DiscoverCommonAndroidView(@IsTablet boolean isTablet,
                                     TimeFormatter timeFormatter,
                                     NetworkDialogWrapper networkDialogWrapper) {
        this.isTablet = isTablet;
        this.timeFormatter = timeFormatter;
        this.networkDialogWrapper = networkDialogWrapper;
    }

    @Override
    protected DiscoverAdapter<P> createAdapter() {
        return new DiscoverAdapter<>(getPresenter(), timeFormatter);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Tablets get a three-column grid; other devices get a vertical, non-reversed list.
        return isTablet ?
                new GridLayoutManager(getContext(), 3) :
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    /**
     * Replaces the adapter's whole content; the presenter passes a list that is already filtered
     * and sorted.
     */
    public void refreshData(List<DiscoverBean> discoverBeanList) {
        getAdapter().set(discoverBeanList);
    }

    /**
     * position is the adapter index passed from the click, used after a like or view has changed
     * that bean in place.
     */
    public void updateItem(int position) {
        getAdapter().updateItem(position);
    }

    public int getItemsCount() {
        return getAdapter().getItemCount();
    }

    public void showCantPlayError() {
        Notifier.notify(getRoot(), R.string.common_error_data_not_loaded, Notifier.Length.LONG);
    }

    /**
     * The listener calls showVideo with the same bean and index only when the dialog fires it;
     * showVideo then checks connectivity itself.
     */
    public void showNetworkDialog(DiscoverBean discoverBean, int indexView) {
        networkDialogWrapper.showNetworkDialog(
                getContext(),
                R.string.common_3g_charge_limit_alert_text,
                (dialog, which) -> getPresenter().showVideo(discoverBean, indexView)
        );
    }

    public void showErrorNetworkToast() {
        Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }
}
