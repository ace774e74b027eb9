/*
 * Creates drawer row holders and tracks which module row is selected. Sync headers get their own
 * layout and every other header gets the user header layout. Selection is stored relative to the
 * module list, so adapter positions are shifted by the header count before comparing.
 */
package com.elberex.view.menu;

import android.view.ViewGroup;

import com.elberex.R;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.app.activity.container.Header;
import com.elberex.screens.android.app.activity.container.MenuItemRenderer;
import com.elberex.screens.android.app.activity.container.holders.MenuHolder;

import java.util.List;

public class DrawerItemRenderer extends MenuItemRenderer {

    /**
     * Index among module rows only, headers excluded; it starts at 0, so the first module row
     * counts as selected until setSelectedPosition is called.
     */
    private int selectedPosition;
    private final List<Header> headers;

    public DrawerItemRenderer(final List<Header> headers, final ContainerActivity.OnItemClickListener itemClickListener) {
        super(headers, itemClickListener);
        this.headers = headers;
    }

    @Override
    protected MenuHolder createItemHolder(final ViewGroup parent) {
        return new DrawerViewHolder(inflateView(parent, R.layout.item_menu), this, itemClickListener);
    }

    @Override
    protected MenuHolder createHeaderHolder(final ViewGroup parent, final Header header) {
        // Only SyncHeader is singled out; any other Header type, not just DrawerHeader, falls
        // through to the user header holder.
        if (header instanceof SyncHeader) {
            return new SyncHeaderHolder(inflateView(parent, R.layout.item_widget_sync), itemClickListener);
        }
        return new DrawerHeaderHolder(inflateView(parent, R.layout.header_drawer), itemClickListener);
    }

    public void setSelectedPosition(final int selectedPosition) {
        // Only stores the index; rows already on screen keep their highlight until they are
        // rebound.
        this.selectedPosition = selectedPosition;
    }

    public boolean isItemSelected(final int position) {
        // With 2 headers, adapter position 3 gives relative 1, matching selectedPosition 1; header
        // positions give negative values and never match a non-negative selection.
        final int relativePosition = position - headers.size();
        return selectedPosition == relativePosition;
    }

}
