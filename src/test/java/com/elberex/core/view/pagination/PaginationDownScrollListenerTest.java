/*
 * Puts a RecyclerView with 20 rows of 100 px into a 500 px tall activity and drives
 * PaginationDownScrollListener by calling onScrolled directly after each manual layout. The
 * listener asks its PaginationListener for the next page only once the list is scrolled to its
 * end, and isLoading, set by the first request and never cleared, blocks any further one.
 */
package com.elberex.core.view.pagination;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A list asks for its next page when scrolled to its end, and not again while that page loads. */
@RunWith(RobolectricTestRunner.class)
public class PaginationDownScrollListenerTest {

    private final List<Integer> requestedPages = new ArrayList<>();
    /**
     * Set on the first request and never reset, so it stands for a page that never finishes
     * loading.
     */
    private boolean loading;
    private RecyclerView list;
    private PaginationDownScrollListener scrollListener;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // 20 rows of 100 px in 500 px of height: five rows show at a time.
        list.setAdapter(new RowsAdapter(20));
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500));
        scrollListener = new PaginationDownScrollListener(new PaginationListener() {
            @Override public boolean isLoading() { return loading; }
            @Override public void onRequestItem(int index, int page) {
                requestedPages.add(page);
                loading = true;
            }
        });
        // A maximum of 3 pages leaves page 2 to be asked for.
        PaginationMetaInfo meta = new PaginationMetaInfo();
        meta.setMaxPage(3);
        scrollListener.setPaginationMeta(meta);
        list.addOnScrollListener(scrollListener);
        // Lays the rows out so the layout manager knows which positions are visible before
        // onScrolled reads them.
        layout();
    }

    @Test
    public void nextPageIsAskedAtTheEndOnly() {
        // Only rows 0 to 4 are visible: no request.
        scrollListener.onScrolled(list, 0, 10);
        assertEquals(new ArrayList<Integer>(), requestedPages);

        list.scrollToPosition(19);
        layout();
        scrollListener.onScrolled(list, 0, 10);
        // At the last row the next page, 2, is asked for.
        assertEquals(List.of(2), requestedPages);
    }

    @Test
    public void pageIsNotAskedTwiceWhileLoading() {
        list.scrollToPosition(19);
        layout();
        scrollListener.onScrolled(list, 0, 10);
        // loading is now true, so this scroll asks for nothing.
        scrollListener.onScrolled(list, 0, 10);
        assertEquals(List.of(2), requestedPages);
    }

    private void layout() {
        // Measures and lays out at exactly 300×500 by hand, so positions are known without waiting
        // for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 500);
    }

    private static class RowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        RowsAdapter(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new FrameLayout(parent.getContext());
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // Plain empty rows, 100 px high; nothing is bound to them.
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
