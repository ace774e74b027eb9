package com.elberex.screens.android.app.activity.container;

import com.elberex.screens.android.module.AndroidModuleDescription;

import java.util.List;

/**
 * Items of a container's menu: the headers first, then the modules. Both lists are read as they
 * are at each call, so headers added or removed later show up once the adapter is notified.
 */
public class MenuDataProvider {

    private final List<AndroidModuleDescription> modules;
    private final List<Header> headers;

    public MenuDataProvider(final List<AndroidModuleDescription> modules, final List<Header> headers) {
        this.modules = modules;
        this.headers = headers;
    }

    /**
     * A {@link Header} or an {@link AndroidModuleDescription}.
     */
    public Object getItem(final int position) {
        // Headers take positions 0 to headers.size() - 1. With 2 headers, position 2 is module 0
        // and position 3 is module 1.
        if (position < headers.size()) {
            return headers.get(position);
        }
        return modules.get(position - headers.size());
    }

    public int getItemViewType(final int position) {
        if (position < headers.size()) {
            return headers.get(position).getViewType();
        }
        // All module rows share this one type, so the renderer builds each of them with
        // createItemHolder.
        return MenuAdapter.VIEW_TYPE_ITEM;
    }

    /**
     * A module's item id is the module id.
     */
    public long getItemId(final int position) {
        if (position < headers.size()) {
            return headers.get(position).getId();
        }
        return modules.get(position - headers.size()).getId();
    }

    public int getItemCount() {
        return headers.size() + modules.size();
    }
}
