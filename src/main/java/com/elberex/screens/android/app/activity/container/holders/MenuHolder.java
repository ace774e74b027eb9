/*
 * Base holder for menu rows: it wraps one row view, and each subclass binds an item of type T to
 * it.
 */
package com.elberex.screens.android.app.activity.container.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class MenuHolder<T> extends RecyclerView.ViewHolder {

    public MenuHolder(View itemView) {
        super(itemView);
    }

    abstract public void bind(final T item);
}
