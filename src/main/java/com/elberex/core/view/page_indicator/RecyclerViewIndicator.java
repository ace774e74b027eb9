/*
 * Variant of PageIndicator that takes its dot count from the adapter of an attached RecyclerView
 * instead of the value given to setItemCount. Nothing here watches the adapter, so callers set the
 * RecyclerView and then call forceUpdateItemCount whenever the item count may have changed.
 */
package com.elberex.core.view.page_indicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerViewIndicator extends PageIndicator {

    private RecyclerView recyclerView;

    public RecyclerViewIndicator(Context context) {
        super(context);
    }

    public RecyclerViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RecyclerViewIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getItemCount() {
        // Without a RecyclerView or an adapter the count is 0, so a rebuild removes all dots.
        return recyclerView != null && recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Setting the view does not redraw anything; the dots change only on the next
        // forceUpdateItemCount.
        this.recyclerView = recyclerView;
    }

    public void forceUpdateItemCount(){
        updateCircleIndicator();
    }
}
