/*
 * A compound view that inflates the status_store layout into itself and exposes setters for a
 * points label, an orders indicator and a click target for orders. Every constructor ends in
 * prepare, so the three child references are set before any setter can run, and the setters only
 * push values into those children.
 */
package com.elberex.gift_store.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elberex.gift_store.R;

public class StoreStatusView extends FrameLayout {
    private TextView points;
    private View ordersPointView;
    private View ordersView;

    public StoreStatusView(Context context) {
        super(context);
        prepare();
    }

    public StoreStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prepare();
    }

    public StoreStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        prepare();
    }

    public StoreStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        prepare();
    }

    private void prepare() {
        // Because this frame is passed as root, the layout's views become its children, and the
        // lookups below search those new children.
        View view = inflate(getContext(), R.layout.status_store, this);
        points = view.findViewById(R.id.user_points);
        ordersPointView = view.findViewById(R.id.has_orders);
        ordersView = view.findViewById(R.id.orders);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The plural form is chosen from points narrowed to int, while the untruncated long fills the
     * format argument.
     */
    public void setUserPoints(long points) {
        this.points.setText(
                getContext().getResources().getQuantityString(
                        R.plurals.common_point_number_text,
                        (int) points,
                        points
                )
        );
    }

    /**
     * GONE rather than INVISIBLE, so the hidden indicator takes no layout space; ordersView itself
     * stays shown and clickable.
     */
    public void setOrdersVisible(boolean visible) {
        if (visible) {
            ordersPointView.setVisibility(VISIBLE);
        } else {
            ordersPointView.setVisibility(GONE);
        }
    }

    public void setOnOrdersClickListener(OnClickListener listener) {
        ordersView.setOnClickListener(listener);
    }
}
