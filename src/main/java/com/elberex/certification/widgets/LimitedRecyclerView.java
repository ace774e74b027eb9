/*
 * RecyclerView whose touch handling can be switched off. With scrollEnabled false it neither
 * intercepts touches from its children nor handles drags itself, and super is not consulted.
 * Scrolling started from code is not affected.
 */
package com.elberex.certification.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LimitedRecyclerView extends RecyclerView {

    /**
     * Starts true, so the view behaves as a plain RecyclerView until it is disabled.
     */
    private boolean scrollEnabled = true;

    public LimitedRecyclerView(Context context) {
        super(context);
    }

    public LimitedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onTouchEvent(event);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
