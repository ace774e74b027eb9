/*
 * Horizontal question pager built on a LimitedRecyclerView. A horizontal LinearLayoutManager lays
 * the questions side by side, a PagerSnapHelper snaps scrolling to one page, and a
 * PageScrollListener supplies the current position that next, previous and current-item lookups
 * start from. Page targets are clamped to the adapter's range before scrolling. setAdapter must be
 * called before paging, setData or getCurrentItem, since they read the adapter field directly.
 * Touches are inspected first so that focus and the soft keyboard are dropped when a tap lands
 * outside the focused text field.
 */
package com.elberex.certification.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.elberex.certification.R;
import com.elberex.certification.data.Question;
import com.elberex.certification.widgets.pager.PageScrollListener;
import com.elberex.certification.widgets.pager.QuestionAdapter;

import java.util.List;

/**
 * widget that pages through questions horizontally.
 */
public class CertificationView extends FrameLayout {

    private PageScrollListener pageScrollListener;
    private LimitedRecyclerView recyclerView;

    private QuestionAdapter adapter;
    private Rect focusedViewRect;

    @SuppressWarnings("unused")
    public CertificationView(Context context) {
        super(context);
        prepare(context);
    }

    @SuppressWarnings("unused")
    public CertificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prepare(context);
    }

    @SuppressWarnings("unused")
    public CertificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        prepare(context);
    }

    private void prepare(Context context) {
        setFocusable(true);
        setFocusableInTouchMode(true);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // With this as root the layout is attached to the widget, so view is this widget and the
        // list is found inside it.
        final View view = inflater.inflate(R.layout.layout_certification, this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(layoutManager);

        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        pageScrollListener = new PageScrollListener();
        recyclerView.addOnScrollListener(pageScrollListener);

        // Allocated once and refilled on each touch-down in dispatchTouchEvent.
        focusedViewRect = new Rect();
    }

    /**
     * sets adapter on question screen
     */
    public void setAdapter(QuestionAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * sets next question. requires the adapter to be set
     */
    public void nextPage() {
        // At the last page, the clamp in setPage keeps the target on that page.
        setPage(getPosition() + 1, true);
    }

    /**
     * sets prev question. requires the adapter to be set
     */
    public void prevPage() {
        setPage(getPosition() - 1, true);
    }

    public void setPage(int position, boolean smoothly) {
        position = clampPosition(position);

        if (smoothly) {
            recyclerView.smoothScrollToPosition(position);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Example with 5 items: 7 becomes 4 and -1 becomes 0; with an empty adapter every position
     * becomes 0.
     */
    private int clampPosition(int position) {
        return Math.max(0, Math.min(adapter.getItemCount() - 1, position));
    }

    public int getPosition() {
        return pageScrollListener.getPosition();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // hide the keyboard when touching outside the focused text field
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The cast requires the view's context to be an Activity.
            View focused = ((Activity) getContext()).getCurrentFocus();
            if (focused instanceof EditText) {
                focused.getGlobalVisibleRect(focusedViewRect);
                // Compares the raw touch coordinates with the field's global visible rectangle; a
                // tap inside leaves focus and keyboard alone.
                if (!focusedViewRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    focused.clearFocus();
                    final InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                    }
                }
            }
        }
        // The event is still dispatched normally whether or not the keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }

    @SuppressWarnings("unused")
    public Question getCurrentItem() {
        // Indexes the adapter's items with the tracked position and casts the entry to Question.
        return (Question) adapter.getItems().get(getPosition());
    }

    public void setScrollEnabled(boolean enabled) {
        // Only blocks touch dragging; setPage still scrolls by code.
        recyclerView.setScrollEnabled(enabled);
    }

    public void setPageChangeListener(OnPageChangeListener listener) {
        pageScrollListener.setPageChangeListener(listener);
    }

    public void setData(List<Question> questions) {
        adapter.setItems(questions);
    }

    public LimitedRecyclerView getRecyclerView() {
        return recyclerView;
    }
}
