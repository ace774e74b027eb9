/*
 * Shows the certificate list grouped by category in an expandable, swipe-enabled list, with a sync
 * menu action that asks the presenter to refresh. The presenter pushes the category map through
 * setData and then calls notifyData. Groups are opened and closed by adapter position. An optional
 * listener mirrors the empty and non-empty callbacks, so an enclosing screen can react to the
 * placeholder state. A failed refresh shows a long internet error notice.
 */
package com.elberex.results.screens.certificate_list;

import android.view.MenuItem;
import android.view.View;

import com.elberex.core.data.Certificate;
import com.elberex.core.data.CertificateCategory;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.ElberexListView;
import com.elberex.core.services.Notifier;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator;
import com.elberex.results.R;
import com.elberex.results.screens.certificate_list.adapter.CertificateAdapter;
import com.elberex.screens.android.screen.list.OnEmptyListener;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CertificateListAndroidView<P extends CertificateListPresenter> extends ElberexListView<P, CertificateAdapter> {

    private final ConfigurationManager configurationManager;

    /**
     * Optional and null by default; it is only called when someone has set it.
     */
    private OnEmptyListener onEmptyListener = null;
    protected final boolean isTablet;

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Inject
    public CertificateListAndroidView(@IsTablet boolean isTablet, ConfigurationManager configurationManager) {
        this.isTablet = isTablet;
        this.configurationManager = configurationManager;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);

        // Removing the item animator means expand, collapse and full data refreshes redraw at
        // once, without change animations.
        getRecyclerView().setItemAnimator(null);
        // items of view type 2 get the group shadow
        getRecyclerView().addItemDecoration(new ElberexGroupShadowDecorator(getContext(), (childView, position) ->
                getAdapter().getItemViewType(position) == 2));
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.menu_sync;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Only the sync item is handled here; any other item goes to the base class.
        if (item.getItemId() == R.id.sync) {
            getPresenter().onRefresh();
            return true;
        }
        return super.onMenuItemSelected(item);
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.certificates_list_placaholder;
    }

    public void setOnEmptyListener(OnEmptyListener onEmptyListener) {
        this.onEmptyListener = onEmptyListener;
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        // The base empty handling runs first, and only then is the outside listener told.
        if (onEmptyListener != null) onEmptyListener.onEmpty();
    }

    @Override
    public void onNotEmpty() {
        super.onNotEmpty();
        if (onEmptyListener != null) onEmptyListener.onNotEmpty();
    }

    @Override
    protected CertificateAdapter createAdapter() {
        // The adapter gets the presenter so its holders can report clicks, plus a configured limit
        // on visible items.
        return new CertificateAdapter(getPresenter(), configurationManager.getMaxVisibleItems());
    }

    public void notifyData() {
        getAdapter().notifyDataSetChanged();
    }

    /**
     * The data only reaches the screen after notifyData, because this call just hands the map to
     * the adapter.
     */
    public void setData(Map<CertificateCategory, List<Certificate>> data) {
        getAdapter().set(data);
    }

    /**
     * Positions are adapter positions, as reported by the category holder's expand click.
     */
    public void expandCategory(int position) {
        getAdapter().expandGroup(position);
    }

    public void collapseCategory(int position) {
        getAdapter().collapseGroup(position);
    }

    public void showUpdatingCertificatesError() {
        Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.info_certificate_list_title);
    }
}
