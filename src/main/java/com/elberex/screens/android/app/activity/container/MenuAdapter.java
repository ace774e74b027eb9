/*
 * Supplies a RecyclerView with menu rows by delegation only. The MenuDataProvider answers how many
 * items there are, along with their ids and view types. The MenuItemRenderer creates a holder for
 * each view type and binds the item at each position to a holder.
 */
package com.elberex.screens.android.app.activity.container;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elberex.screens.android.app.activity.container.holders.MenuHolder;

public class MenuAdapter extends RecyclerView.Adapter<MenuHolder> {

    public static final int VIEW_TYPE_ITEM = 1;

    private final MenuDataProvider menuDataProvider;
    private final MenuItemRenderer menuItemRenderer;

    public MenuAdapter(final MenuDataProvider menuDataProvider, final MenuItemRenderer menuItemRenderer) {
        this.menuDataProvider = menuDataProvider;
        this.menuItemRenderer = menuItemRenderer;

        // With stable ids, RecyclerView relies on getItemId, so the provider must give each item
        // an id that is unique and unchanged across updates. The flag is set here in the
        // constructor, before any observer can register.
        this.setHasStableIds(true);
    }

    @Override
    public MenuHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return this.menuItemRenderer.createHolder(parent, viewType);
    }
    
    @Override
    public void onBindViewHolder(final MenuHolder holder, final int position) {
        this.menuItemRenderer.bindHolder(holder, this.menuDataProvider.getItem(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return this.menuDataProvider.getItemViewType(position);
    }

    @Override
    public long getItemId(final int position) {
        return menuDataProvider.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return menuDataProvider.getItemCount();
    }
}
