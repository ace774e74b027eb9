package com.elberex.screens.android.app.activity.container;

/**
 * A row shown in a container's menu before the modules, e.g. the signed-in user.
 */
public abstract class Header {

    /**
     * Stable id of the row; by default its view type.
     */
    public long getId() {
        // Headers of one class therefore share an id, so a class shown in more than one row needs
        // its own getId.
        return getViewType();
    }

    /**
     * The renderer creates a header's holder from this type, so headers of one class share it and
     * it must differ from {@link MenuAdapter#VIEW_TYPE_ITEM}. By default it is derived from the
     * class name.
     */
    public int getViewType() {
        return getClass().getName().hashCode();
    }
}
