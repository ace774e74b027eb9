/*
 * Horizontal RecyclerView that shows a row of text tabs, marks exactly one as selected, and draws
 * a divider drawable between neighbouring tabs. Every constructor calls prepare, which installs a
 * horizontal LinearLayoutManager, the inner TabAdapter and the divider decoration. addTab appends
 * to the adapter's list, and the first tab added becomes selected. A tab click first notifies the
 * outer listener and then moves the selection; with no listener set, clicks do nothing. Each
 * selection change rebinds every item.
 */
package com.elberex.authorization.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.authorization.R;

import java.util.ArrayList;
import java.util.List;

public class ElberexTabView extends RecyclerView {
    private OnTabClickListener onTabClickListener;
    private TabAdapter adapter;

    public interface OnTabClickListener {
        void onTabClick(View view, int position);
    }

    /**
     * The adapter and view holder read and flip isSelected directly; only one tab has it set at a
     * time.
     */
    public static class Tab {
        private String title;
        private boolean isSelected;

        /**
         * Private, so tabs are created only through addTab.
         */
        private Tab(String title) {
            this.title = title;
        }
    }

    public ElberexTabView(Context context) {
        super(context);

        prepare();
    }

    public ElberexTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        prepare();
    }

    public ElberexTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        prepare();
    }

    private void prepare() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        ElberexItemDecoration itemDecoration = new ElberexItemDecoration(getContext(), R.drawable.divider_tab);

        adapter = new TabAdapter();

        setAdapter(adapter);
        setLayoutManager(layoutManager);
        addItemDecoration(itemDecoration);
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void addTab(String tab) {
        adapter.add(new Tab(tab));
    }

    /**
     * The int is used as a string resource id and resolved to its text through the context.
     */
    public void addTab(int tab) {
        adapter.add(new Tab(getContext().getString(tab)));
    }

    public void selectTab(int position) {
        adapter.selectTab(position);
    }

    private class TabAdapter extends Adapter<TabViewHolder> {
        private List<Tab> tabList = new ArrayList<>();
        /**
         * Index of the tab currently flagged, starting at 0, so the first selectTab clears index 0
         * before setting the new one.
         */
        private int lastSelectedTab;

        @Override
        public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TabViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.widget_tab, parent, false));
        }

        @Override
        public void onBindViewHolder(TabViewHolder holder, int position) {
            holder.update(tabList.get(position));
        }

        @Override
        public int getItemCount() {
            return tabList.size();
        }

        /**
         * Positions past the end are clamped to the last tab, e.g. 5 with three tabs becomes 2.
         * Negative values are not clamped. At least one tab is needed, since an empty list clamps
         * to -1.
         */
        private void selectTab(int position) {
            if (tabList.size() <= position) {
                position = tabList.size() - 1;
            }

            // The old flag is cleared before the new one is set, so reselecting the current tab
            // leaves it selected.
            tabList.get(lastSelectedTab).isSelected = false;
            tabList.get(position).isSelected = true;

            lastSelectedTab = position;

            // A full rebind refreshes both the old and the new tab in one call.
            notifyDataSetChanged();
        }

        private void add(Tab tab) {
            tabList.add(tab);

            // Only the first tab added triggers selection, so later additions keep the existing
            // choice.
            if (tabList.size() == 1) {
                selectTab(0);
            }
        }
    }

    private class TabViewHolder extends ViewHolder {
        private TextView title;
        private View select;

        private TabViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            select = itemView.findViewById(R.id.select);
            itemView.setOnClickListener(view -> {
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(view, getAdapterPosition());
                    // The selection moves after the listener runs and only when a listener exists.
                    // Both calls read the holder's current adapter position.
                    adapter.selectTab(getAdapterPosition());
                }
            });
        }

        /**
         * The selected state drives both the title's selected state and the visibility of the
         * indicator view. INVISIBLE keeps the indicator's space, so tab sizes do not change.
         */
        private void update(Tab tab) {
            title.setText(tab.title);
            title.setSelected(tab.isSelected);
            select.setVisibility(tab.isSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private class ElberexItemDecoration extends ItemDecoration {
        private Drawable drawable;
        private Rect drawablePadding;
        private Rect viewBounds;

        private ElberexItemDecoration(Context context, int drawableId) {
            drawable = ContextCompat.getDrawable(context, drawableId);
            drawablePadding = new Rect();
            viewBounds = new Rect();

            if (drawable != null) {
                drawable.getPadding(drawablePadding);
            }
        }

        /**
         * Draws one divider at the right edge of each visible child except the last, so n children
         * get n-1 dividers.
         */
        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            c.save();

            // The vertical band comes from the drawable's top padding and intrinsic height, not
            // from the child's bounds.
            int top = drawablePadding.top;
            int bottom = top + drawable.getIntrinsicHeight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount - 1; i++) {
                View view = parent.getChildAt(i);
                parent.getLayoutManager().getDecoratedBoundsWithMargins(view, viewBounds);
                // Adding the child's translation makes the divider follow items while they
                // animate.
                int right = viewBounds.right + Math.round(view.getTranslationX());
                int left = right - drawable.getIntrinsicWidth();
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }
            c.restore();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // Each item reserves the drawable's left padding on the left and its right padding
            // plus width on the right; e.g. 4px padding on each side and a 2px divider give
            // offsets 4 and 6. Each item also gets the divider's height below it.
            outRect.set(
                    drawablePadding.left,
                    0,
                    drawablePadding.right + drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight()
            );
        }
    }
}
