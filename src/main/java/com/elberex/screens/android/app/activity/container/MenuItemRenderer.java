package com.elberex.screens.android.app.activity.container;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.app.activity.container.holders.MenuHolder;

import java.util.List;

/**
 * Creates and binds the holders of a container's menu: one kind for the modules and one per
 * header, found by its view type.
 */
public abstract class MenuItemRenderer {

    protected final ContainerActivity.OnItemClickListener itemClickListener;
    private final List<Header> headers;

    public MenuItemRenderer(final List<Header> headers, final ContainerActivity.OnItemClickListener itemClickListener) {
        this.headers = headers;
        this.itemClickListener = itemClickListener;
    }

    public MenuHolder createHolder(final ViewGroup parent, final int viewType) {
        // This is checked before the headers, so a header of this view type would never get a
        // holder of its own.
        if (viewType == MenuAdapter.VIEW_TYPE_ITEM) {
            return createItemHolder(parent);
        }
        // The first header with this view type builds the holder, so headers that share a type
        // share one kind of holder.
        for (Header header : headers) {
            if (header.getViewType() == viewType) {
                return createHeaderHolder(parent, header);
            }
        }
        // Only a view type that is neither VIEW_TYPE_ITEM nor the type of a header in the list
        // ends here.
        throw new IllegalArgumentException("No menu header of view type " + viewType);
    }

    /**
     * Binds the item, a header or a module description, to its holder. The position lets a
     * renderer bind by position too.
     */
    @SuppressWarnings("unchecked")
    public void bindHolder(final MenuHolder holder, final Object item, final int position) {
        holder.bind(item);
    }

    protected abstract MenuHolder createItemHolder(final ViewGroup parent);

    protected abstract MenuHolder createHeaderHolder(final ViewGroup parent, final Header header);

    protected View inflateView(final ViewGroup parent, final int layout) {
        // The parent's layout params are used, but the view is not added to the parent.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}
