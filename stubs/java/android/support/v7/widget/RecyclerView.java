// Stand-in for the Android support library's RecyclerView, written for this project.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A scrolling list. Simplified model: every adapter item gets its own bound holder, all item views
 * are children, the layout manager places them all in content coordinates, and scrolling shifts
 * them along the layout manager's scroll axis.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    // Pending scroll modes: make the item visible with the least movement, or align its start/end.
    static final int SNAP_ANY = 0;
    static final int SNAP_START = -1;
    static final int SNAP_END = 1;
    private static final int MAX_SCRAP_PER_TYPE = 5;

    Adapter mAdapter;
    LayoutManager mLayout;
    SnapHelper mSnapHelper;
    /** Holder per adapter position; null until created during the next layout. */
    final List<ViewHolder> mHolders = new ArrayList<>();
    private final Map<View, ViewHolder> mViewToHolder = new HashMap<>();
    private final Map<Integer, List<ViewHolder>> mScrap = new HashMap<>();
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    /**
     * This stub never calls onRequestDisallowInterceptTouchEvent on these listeners, while the
     * library passes each requestDisallowInterceptTouchEvent call on the list to every item touch
     * listener.
     */
    private final List<OnItemTouchListener> mItemTouchListeners = new ArrayList<>();
    private OnItemTouchListener mInterceptingListener;
    /**
     * State holds nothing here, so decorations cannot read item counts from it the way they can
     * through the library's State.getItemCount().
     */
    private final State mState = new State();
    private final Rect mTmpRect = new Rect();
    /**
     * This starts null, so getItemAnimator returns null until one is set, while the library gives
     * every list a DefaultItemAnimator.
     */
    private ItemAnimator mItemAnimator;

    private boolean mLayoutDirty;
    private int mLaidWidth = -2;
    private int mLaidHeight = -2;
    private int mContentWidth;
    private int mContentHeight;
    /** Scroll distance along the main axis, 0..content - viewport. */
    private int mScrollOffset;
    /** Extra start offset when short content is stacked against the end. */
    private int mShift;
    private int mFirstVisible = NO_POSITION;
    private int mLastVisible = NO_POSITION;

    private int mPendingPosition = NO_POSITION;
    private int mPendingOffset;
    private int mPendingSnap;

    private int mScrollState = SCROLL_STATE_IDLE;
    private final OverScroller mScroller;
    private int mScrollerLast;
    private VelocityTracker mVelocityTracker;
    private int mTouchStart;
    private int mTouchLast;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            for (ViewHolder h : mHolders) {
                if (h != null) {
                    h.mNeedsBind = true;
                    h.mPosition = NO_POSITION;
                }
            }
            int count = mAdapter.getItemCount();
            while (mHolders.size() > count) {
                dropHolder(mHolders.remove(mHolders.size() - 1));
            }
            while (mHolders.size() < count) {
                mHolders.add(null);
            }
            requestLayout();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            for (int i = positionStart; i < positionStart + itemCount && i < mHolders.size(); i++) {
                if (i >= 0 && mHolders.get(i) != null) {
                    mHolders.get(i).mNeedsBind = true;
                }
            }
            requestLayout();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            int start = Math.max(0, Math.min(positionStart, mHolders.size()));
            mHolders.addAll(start, Collections.<ViewHolder>nCopies(Math.max(0, itemCount), null));
            renumber(start);
            requestLayout();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            int start = Math.max(0, positionStart);
            for (int i = 0; i < itemCount && start < mHolders.size(); i++) {
                dropHolder(mHolders.remove(start));
            }
            renumber(start);
            requestLayout();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
        setScrollContainer(true);
        setFocusableInTouchMode(true);
        setWillNotDraw(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // As the library does: the layout manager that the layout names (app:layoutManager), a
        // class of this package unless qualified, made by its (Context, AttributeSet, int, int).
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (!"layoutManager".equals(attrs.getAttributeName(i))) continue;
            String name = attrs.getAttributeValue(i);
            name = name.startsWith(".") ? context.getPackageName() + name : name.contains(".") ? name : RecyclerView.class.getPackage().getName() + "." + name;
            try {
                // Only this four-argument constructor is tried. A class without it ends in
                // IllegalStateException, while the library falls back to a no-argument
                // constructor. The value is also neither trimmed nor skipped when empty, as the
                // library does.
                setLayoutManager((LayoutManager) Class.forName(name).getConstructor(Context.class, AttributeSet.class, int.class, int.class)
                        .newInstance(context, attrs, defStyle, 0));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to make the layout manager " + name, e);
            }
        }
    }

    // ---------------------------------------------------------------- configuration

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mObservers.remove(mObserver);
        }
        mAdapter = adapter;
        resetHolders();
        if (adapter != null) {
            adapter.mObservers.add(mObserver);
        }
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) {
            return;
        }
        if (layout != null && layout.mRecyclerView != null) {
            throw new IllegalArgumentException("LayoutManager " + layout
                    + " is already attached to a RecyclerView: " + layout.mRecyclerView);
        }
        setScrollState(SCROLL_STATE_IDLE);
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        resetHolders();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        setWillNotDraw(false);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mItemTouchListeners.add(listener);
    }

    /** Nothing to do: the list measures itself from its items whenever they change. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Nothing to do: every item view stays attached, so there is no off-screen cache. */
    public void setItemViewCacheSize(int size) {
    }

    /** Kept for callers; changes are applied without animation. */
    public void setItemAnimator(ItemAnimator animator) {
        mItemAnimator = animator;
    }

    public ItemAnimator getItemAnimator() {
        return mItemAnimator;
    }

    // ---------------------------------------------------------------- positions

    public int getChildAdapterPosition(View child) {
        // A view this list never held gives NO_POSITION here, while the library throws
        // IllegalArgumentException for a view whose parent is some other view.
        ViewHolder h = mViewToHolder.get(child);
        return h == null ? NO_POSITION : h.getAdapterPosition();
    }

    public int getChildLayoutPosition(View child) {
        ViewHolder h = mViewToHolder.get(child);
        return h == null ? NO_POSITION : h.mLayoutPosition;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        if (position < 0 || position >= mHolders.size()) {
            return null;
        }
        ViewHolder h = mHolders.get(position);
        return h != null && h.mPosition == position && h.itemView.getParent() == this ? h : null;
    }

    ViewHolder holderOf(View view) {
        return mViewToHolder.get(view);
    }

    // ---------------------------------------------------------------- scrolling API

    public void scrollToPosition(int position) {
        setScrollState(SCROLL_STATE_IDLE);
        if (mLayout != null) {
            mLayout.scrollToPosition(position);
            awakenScrollBars();
        }
    }

    public void smoothScrollToPosition(int position) {
        smoothScrollTo(position, SNAP_ANY);
    }

    /** Absolute scrolling is not supported, as in the library; scroll by position instead. */
    @Override
    public void scrollTo(int x, int y) {
    }

    void setPendingScroll(int position, int offset, int snap) {
        mPendingPosition = position;
        mPendingOffset = offset;
        mPendingSnap = snap;
        requestLayout();
    }

    void smoothScrollTo(int position, int snap) {
        if (mLayout == null || mAdapter == null || position < 0 || position >= mAdapter.getItemCount()) {
            return;
        }
        ViewHolder h = position < mHolders.size() ? mHolders.get(position) : null;
        if (isLayoutRequested() || h == null || !h.mLaidOut) {
            setPendingScroll(position, 0, snap);
            return;
        }
        smoothScrollBy(clampScroll(scrollFor(position, 0, snap)) - mScrollOffset);
    }

    void smoothScrollBy(int delta) {
        if (delta == 0) {
            return;
        }
        int duration = Math.min(2000, (int) ((Math.abs(delta) / (float) Math.max(1, viewport()) + 1) * 300));
        setScrollState(SCROLL_STATE_SETTLING);
        mScroller.startScroll(0, 0, 0, delta, duration);
        mScrollerLast = 0;
        postInvalidateOnAnimation();
    }

    boolean fling(int velocityX, int velocityY) {
        int velocity = isVerticalLayout() ? velocityY : velocityX;
        if (mLayout == null || Math.abs(velocity) < mMinFlingVelocity) {
            return false;
        }
        if (mSnapHelper != null && mSnapHelper.snapFromFling(velocityX, velocityY)) {
            return true;
        }
        velocity = Math.max(-mMaxFlingVelocity, Math.min(mMaxFlingVelocity, velocity));
        setScrollState(SCROLL_STATE_SETTLING);
        mScroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        mScrollerLast = 0;
        postInvalidateOnAnimation();
        return true;
    }

    /** Distance a fling with these velocities would travel, as {x, y}. */
    int[] flingDistance(int velocityX, int velocityY) {
        OverScroller s = new OverScroller(getContext());
        s.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE,
                Integer.MIN_VALUE, Integer.MAX_VALUE);
        return new int[] {s.getFinalX(), s.getFinalY()};
    }

    @Override
    public void computeScroll() {
        if (mScrollState != SCROLL_STATE_SETTLING) {
            return;
        }
        if (!mScroller.computeScrollOffset()) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        int wanted = mScroller.getCurrY() - mScrollerLast;
        mScrollerLast = mScroller.getCurrY();
        int done = scrollByInternal(wanted);
        if (mScroller.isFinished() || done != wanted) {
            setScrollState(SCROLL_STATE_IDLE);
        } else {
            postInvalidateOnAnimation();
        }
    }

    /** Moves the content by delta pixels along the main axis; returns the distance moved. */
    int scrollByInternal(int delta) {
        // Nothing goes to a nested scrolling parent and no over-scroll edge glow is shown. The
        // library offers unconsumed distance to nested scrolling parents and shows edge effects,
        // while this stub only clamps the offset.
        int target = clampScroll(mScrollOffset + delta);
        int consumed = target - mScrollOffset;
        if (consumed == 0) {
            return 0;
        }
        mScrollOffset = target;
        boolean vertical = isVerticalLayout();
        for (int i = 0; i < getChildCount(); i++) {
            if (vertical) {
                getChildAt(i).offsetTopAndBottom(-consumed);
            } else {
                getChildAt(i).offsetLeftAndRight(-consumed);
            }
        }
        invalidate();
        awakenScrollBars();
        dispatchOnScrolled(vertical ? 0 : consumed, vertical ? consumed : 0);
        return consumed;
    }

    void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        if (state != SCROLL_STATE_SETTLING) {
            mScroller.abortAnimation();
        }
        List<OnScrollListener> listeners = new ArrayList<>(mScrollListeners);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onScrollStateChanged(this, state);
        }
    }

    private void dispatchOnScrolled(int dx, int dy) {
        onScrollChanged(getScrollX(), getScrollY(), getScrollX() - dx, getScrollY() - dy);
        List<OnScrollListener> listeners = new ArrayList<>(mScrollListeners);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onScrolled(this, dx, dy);
        }
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return isVerticalLayout() ? 0 : mScrollOffset;
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return isVerticalLayout() ? 0 : viewport();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return isVerticalLayout() ? 0 : mContentWidth;
    }

    @Override
    public int computeVerticalScrollOffset() {
        return isVerticalLayout() ? mScrollOffset : 0;
    }

    @Override
    public int computeVerticalScrollExtent() {
        return isVerticalLayout() ? viewport() : 0;
    }

    @Override
    public int computeVerticalScrollRange() {
        return isVerticalLayout() ? mContentHeight : 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setScrollState(SCROLL_STATE_IDLE);
    }

    /** Scrolls just enough to bring the rectangle (in child coordinates) on screen. */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        if (mLayout == null) {
            return false;
        }
        boolean vertical = isVerticalLayout();
        int s = vertical ? child.getTop() + rect.top - getPaddingTop() : child.getLeft() + rect.left - getPaddingLeft();
        int e = s + (vertical ? rect.height() : rect.width());
        int delta = s < 0 ? s : e > viewport() ? Math.min(s, e - viewport()) : 0;
        if (delta == 0) {
            return false;
        }
        if (immediate) {
            scrollByInternal(delta);
        } else {
            smoothScrollBy(delta);
        }
        return true;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        mInterceptingListener = null;
        if (findInterceptingListener(e)) {
            return true;
        }
        if (mLayout == null) {
            return false;
        }
        handleTouch(e, true);
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (mInterceptingListener != null) {
            mInterceptingListener.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mInterceptingListener = null;
            }
            return true;
        }
        if (action != MotionEvent.ACTION_DOWN && findInterceptingListener(e)) {
            return true;
        }
        if (mLayout == null) {
            return false;
        }
        handleTouch(e, false);
        return true;
    }

    /** The first item touch listener that takes the gesture gets the rest of its events. */
    private boolean findInterceptingListener(MotionEvent e) {
        for (OnItemTouchListener listener : mItemTouchListeners) {
            if (listener.onInterceptTouchEvent(this, e) && e.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                mInterceptingListener = listener;
                return true;
            }
        }
        return false;
    }

    private void handleTouch(MotionEvent e, boolean intercepting) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        boolean vertical = isVerticalLayout();
        // Only the event's first pointer is read, while the library tracks the active pointer id
        // and switches to another pointer on ACTION_POINTER_UP.
        int pos = (int) ((vertical ? e.getY() : e.getX()) + 0.5f);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mVelocityTracker.clear();
            mTouchStart = mTouchLast = pos;
            if (mScrollState == SCROLL_STATE_SETTLING) {
                disallowParentIntercept();
                setScrollState(SCROLL_STATE_DRAGGING);
            }
        }
        mVelocityTracker.addMovement(e);
        if (action == MotionEvent.ACTION_MOVE) {
            if (mScrollState != SCROLL_STATE_DRAGGING && Math.abs(pos - mTouchStart) > mTouchSlop) {
                mTouchLast = pos;
                disallowParentIntercept();
                setScrollState(SCROLL_STATE_DRAGGING);
            }
            if (mScrollState == SCROLL_STATE_DRAGGING && !intercepting) {
                scrollByInternal(mTouchLast - pos);
                mTouchLast = pos;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean flung = false;
            if (action == MotionEvent.ACTION_UP && mScrollState == SCROLL_STATE_DRAGGING) {
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                flung = fling((int) -mVelocityTracker.getXVelocity(), (int) -mVelocityTracker.getYVelocity());
            }
            if (!flung && mScrollState == SCROLL_STATE_DRAGGING) {
                setScrollState(SCROLL_STATE_IDLE);
            }
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    public void requestLayout() {
        mLayoutDirty = true;
        super.requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        if (mLayout == null || mAdapter == null || !mLayout.isAutoMeasureEnabled()) {
            setMeasuredDimension(chooseSize(widthSpec, padH, getSuggestedMinimumWidth()),
                    chooseSize(heightSpec, padV, getSuggestedMinimumHeight()));
            return;
        }
        fill();
        runLayout(available(widthSpec, padH), available(heightSpec, padV));
        setMeasuredDimension(chooseSize(widthSpec, mContentWidth + padH, getSuggestedMinimumWidth()),
                chooseSize(heightSpec, mContentHeight + padV, getSuggestedMinimumHeight()));
    }

    private static int available(int spec, int padding) {
        return MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED
                ? -1 : Math.max(0, MeasureSpec.getSize(spec) - padding);
    }

    private static int chooseSize(int spec, int desired, int min) {
        int size = MeasureSpec.getSize(spec);
        switch (MeasureSpec.getMode(spec)) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return Math.min(size, Math.max(desired, min));
            default:
                return Math.max(desired, min);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null || mAdapter == null) {
            return;
        }
        boolean vertical = isVerticalLayout();
        boolean toEnd = mLayout.alignToEnd();
        int view = vertical ? b - t - getPaddingTop() - getPaddingBottom() : r - l - getPaddingLeft() - getPaddingRight();
        // Anchor: the first (or, stacked from the end, the last) visible item keeps its place.
        ViewHolder anchor = null;
        int anchorOffset = 0;
        for (ViewHolder h : mHolders) {
            if (h == null || !h.mLaidOut || h.itemView.getParent() != this) {
                continue;
            }
            int s = decoratedEdge(h, vertical, false);
            int e = decoratedEdge(h, vertical, true);
            if (e > 0 && s < view && (anchor == null || (toEnd ? view - e < anchorOffset : s < anchorOffset))) {
                anchor = h;
                anchorOffset = toEnd ? view - e : s;
            }
        }
        fill();
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        if (mLayoutDirty || width != mLaidWidth || height != mLaidHeight) {
            runLayout(width, height);
        }
        int content = vertical ? mContentHeight : mContentWidth;
        int scroll = mScrollOffset;
        if (mPendingPosition >= 0 && mPendingPosition < mHolders.size()) {
            scroll = scrollFor(mPendingPosition, mPendingOffset, mPendingSnap);
        } else if (anchor != null && anchor.mPosition >= 0) {
            Rect f = anchor.mFrame;
            scroll = toEnd ? (vertical ? f.bottom : f.right) - view + anchorOffset
                    : (vertical ? f.top : f.left) - anchorOffset;
        } else if (toEnd) {
            scroll = content - view;
        }
        mPendingPosition = NO_POSITION;
        mScrollOffset = Math.max(0, Math.min(scroll, content - view));
        mShift = toEnd && content < view ? view - content : 0;
        int offset = mShift - mScrollOffset;
        for (int i = 0; i < mHolders.size(); i++) {
            ViewHolder h = mHolders.get(i);
            View v = h.itemView;
            Rect f = h.mFrame;
            int x = getPaddingLeft() + f.left + h.mInsets.left + margin(v, 0) + (vertical ? 0 : offset);
            int y = getPaddingTop() + f.top + h.mInsets.top + margin(v, 1) + (vertical ? offset : 0);
            v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
            h.mLaidOut = true;
            h.mLayoutPosition = i;
        }
        int first = mLayout.findVisible(true, false);
        int last = mLayout.findVisible(false, false);
        if (first != mFirstVisible || last != mLastVisible) {
            mFirstVisible = first;
            mLastVisible = last;
            dispatchOnScrolled(0, 0);
        }
    }

    private void runLayout(int width, int height) {
        Rect[] frames = new Rect[mHolders.size()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = mHolders.get(i).mFrame;
            frames[i].setEmpty();
        }
        mLayout.layoutItems(width, height, frames);
        mContentWidth = 0;
        mContentHeight = 0;
        for (Rect f : frames) {
            mContentWidth = Math.max(mContentWidth, f.right);
            mContentHeight = Math.max(mContentHeight, f.bottom);
        }
        mLaidWidth = width;
        mLaidHeight = height;
        mLayoutDirty = false;
    }

    /** Measures the item at position (width/height -1: unbounded); returns its decorated size. */
    Point measureItem(int position, int width, int height) {
        ViewHolder h = mHolders.get(position);
        View v = h.itemView;
        h.mInsets.setEmpty();
        for (ItemDecoration d : mDecorations) {
            mTmpRect.setEmpty();
            d.getItemOffsets(mTmpRect, v, this, mState);
            h.mInsets.left += mTmpRect.left;
            h.mInsets.top += mTmpRect.top;
            h.mInsets.right += mTmpRect.right;
            h.mInsets.bottom += mTmpRect.bottom;
        }
        int extraW = h.mInsets.left + h.mInsets.right + margin(v, 0) + margin(v, 2);
        int extraH = h.mInsets.top + h.mInsets.bottom + margin(v, 1) + margin(v, 3);
        LayoutParams lp = v.getLayoutParams();
        v.measure(childSpec(width, extraW, lp.width, mLayout.canScrollHorizontally()),
                childSpec(height, extraH, lp.height, mLayout.canScrollVertically()));
        return new Point(v.getMeasuredWidth() + extraW, v.getMeasuredHeight() + extraH);
    }

    private static int childSpec(int available, int extra, int dimension, boolean scrolls) {
        if (dimension >= 0) {
            return MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY);
        }
        if (available < 0 || (scrolls && dimension == LayoutParams.WRAP_CONTENT)) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        return MeasureSpec.makeMeasureSpec(Math.max(0, available - extra),
                dimension == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    /** Margin of a child: 0 left, 1 top, 2 right, 3 bottom. */
    static int margin(View v, int side) {
        if (!(v.getLayoutParams() instanceof MarginLayoutParams)) {
            return 0;
        }
        MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
        return side == 0 ? lp.leftMargin : side == 1 ? lp.topMargin : side == 2 ? lp.rightMargin : lp.bottomMargin;
    }

    /** Bounds of a child including decoration insets and margins. */
    void getDecoratedBoundsWithMargins(View v, Rect out) {
        ViewHolder h = mViewToHolder.get(v);
        Rect in = h == null ? new Rect() : h.mInsets;
        out.set(v.getLeft() - in.left - margin(v, 0), v.getTop() - in.top - margin(v, 1),
                v.getRight() + in.right + margin(v, 2), v.getBottom() + in.bottom + margin(v, 3));
    }

    /** Decorated start (or end) of a laid out holder, relative to the start padding. */
    private int decoratedEdge(ViewHolder h, boolean vertical, boolean end) {
        getDecoratedBoundsWithMargins(h.itemView, mTmpRect);
        return vertical ? (end ? mTmpRect.bottom : mTmpRect.top) - getPaddingTop()
                : (end ? mTmpRect.right : mTmpRect.left) - getPaddingLeft();
    }

    /** Scroll offset that shows position as requested by snap (see SNAP_*). */
    private int scrollFor(int position, int offset, int snap) {
        boolean vertical = isVerticalLayout();
        Rect f = mHolders.get(position).mFrame;
        int start = vertical ? f.top : f.left;
        int end = vertical ? f.bottom : f.right;
        int view = viewport();
        if (snap == SNAP_START) {
            return start - offset;
        } else if (snap == SNAP_END) {
            return end - view + offset;
        } else if (start < mScrollOffset || end - start > view) {
            return start;
        }
        return end > mScrollOffset + view ? end - view : mScrollOffset;
    }

    private int clampScroll(int scroll) {
        int content = isVerticalLayout() ? mContentHeight : mContentWidth;
        return Math.max(0, Math.min(scroll, content - viewport()));
    }

    int viewport() {
        return isVerticalLayout() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    boolean isVerticalLayout() {
        return mLayout == null || !mLayout.canScrollHorizontally();
    }

    // ---------------------------------------------------------------- holders and children

    /** Creates/binds holders for all positions and attaches their views in position order. */
    private void fill() {
        if (mAdapter == null || mLayout == null) {
            return;
        }
        int count = mAdapter.getItemCount();
        while (mHolders.size() > count) {
            dropHolder(mHolders.remove(mHolders.size() - 1));
        }
        while (mHolders.size() < count) {
            mHolders.add(null);
        }
        for (int i = 0; i < mHolders.size(); i++) {
            ViewHolder h = mHolders.get(i);
            if (h != null && !h.mNeedsBind) {
                continue;
            }
            int type = mAdapter.getItemViewType(i);
            if (h != null && h.mItemViewType != type) {
                dropHolder(h);
                h = null;
            }
            if (h == null) {
                h = obtainHolder(type);
                mHolders.set(i, h);
            }
            h.mPosition = i;
            h.mNeedsBind = false;
            mAdapter.onBindViewHolder(h, i, Collections.emptyList());
        }
        for (int c = getChildCount() - 1; c >= 0; c--) {
            View v = getChildAt(c);
            ViewHolder h = mViewToHolder.get(v);
            if (h == null || h.mPosition < 0 || h.mPosition >= mHolders.size() || mHolders.get(h.mPosition) != h) {
                removeViewInLayout(v);
                if (h != null) {
                    scrap(h);
                }
            }
        }
        for (int i = 0; i < mHolders.size(); i++) {
            View v = mHolders.get(i).itemView;
            if (getChildAt(i) == v) {
                continue;
            }
            LayoutParams lp = v.getLayoutParams() != null ? v.getLayoutParams() : generateDefaultLayoutParams();
            if (v.getParent() == this) {
                detachViewFromParent(v);
                attachViewToParent(v, i, lp);
            } else {
                addViewInLayout(v, i, lp, true);
            }
        }
    }

    private ViewHolder obtainHolder(int type) {
        List<ViewHolder> pool = mScrap.get(type);
        ViewHolder h = pool != null && !pool.isEmpty() ? pool.remove(pool.size() - 1) : null;
        if (h == null) {
            h = mAdapter.onCreateViewHolder(this, type);
            mViewToHolder.put(h.itemView, h);
        }
        h.mItemViewType = type;
        h.mNeedsBind = true;
        h.mLaidOut = false;
        return h;
    }

    /** Takes a holder out of the adapter positions; its view leaves on the next layout. */
    private void dropHolder(ViewHolder h) {
        if (h != null) {
            h.mPosition = NO_POSITION;
            if (h.itemView.getParent() != this) {
                scrap(h);
            }
        }
    }

    private void scrap(ViewHolder h) {
        h.mPosition = NO_POSITION;
        h.mLaidOut = false;
        List<ViewHolder> pool = mScrap.get(h.mItemViewType);
        if (pool == null) {
            mScrap.put(h.mItemViewType, pool = new ArrayList<>());
        }
        if (pool.size() < MAX_SCRAP_PER_TYPE && !pool.contains(h)) {
            pool.add(h);
        }
    }

    private void renumber(int from) {
        for (int i = from; i < mHolders.size(); i++) {
            ViewHolder h = mHolders.get(i);
            if (h != null && h.mPosition != NO_POSITION) {
                h.mPosition = i;
            }
        }
    }

    private void resetHolders() {
        setScrollState(SCROLL_STATE_IDLE);
        for (ViewHolder h : mHolders) {
            if (h != null) {
                h.mPosition = NO_POSITION;
            }
        }
        mHolders.clear();
        mScrap.clear();
        mViewToHolder.clear();
        removeAllViews();
        mScrollOffset = 0;
        mFirstVisible = mLastVisible = NO_POSITION;
        requestLayout();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---------------------------------------------------------------- drawing

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : new ArrayList<>(mDecorations)) {
            d.onDraw(c, this, mState);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration d : new ArrayList<>(mDecorations)) {
            d.onDrawOver(c, this, mState);
        }
    }

    // ================================================================ nested types

    /** Supplies item views: creates a holder per view type and binds data to it by position. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final List<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Without stable ids this is -1 (the library's NO_ID). */
        public long getItemId(int position) {
            return -1;
        }

        /** Accepted as in the library; holders here keep their positions, so ids are not needed. */
        public void setHasStableIds(boolean hasStableIds) {
            if (!mObservers.isEmpty()) {
                throw new IllegalStateException("Cannot change whether this adapter has stable IDs"
                        + " while the adapter has registered observers.");
            }
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // Null or repeated observers are accepted here, so one added twice is told twice. The
            // library's Observable throws IllegalArgumentException for null and
            // IllegalStateException for an observer already registered.
            mObservers.add(observer);
        }

        public final void notifyDataSetChanged() {
            dispatch(0, 0, 0);
        }

        public final void notifyItemChanged(int position) {
            dispatch(1, position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            dispatch(1, positionStart, itemCount);
        }

        public final void notifyItemInserted(int position) {
            dispatch(2, position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            dispatch(2, positionStart, itemCount);
        }

        public final void notifyItemRemoved(int position) {
            dispatch(3, position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            dispatch(3, positionStart, itemCount);
        }

        /** kind: 0 whole data set, 1 changed, 2 inserted, 3 removed. */
        private void dispatch(int kind, int start, int count) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                AdapterDataObserver o = mObservers.get(i);
                if (kind == 0) {
                    o.onChanged();
                } else if (kind == 1) {
                    o.onItemRangeChanged(start, count);
                } else if (kind == 2) {
                    o.onItemRangeInserted(start, count);
                } else {
                    o.onItemRangeRemoved(start, count);
                }
            }
        }
    }

    /** Holds one item view and knows the adapter position it is bound to. */
    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mLayoutPosition = NO_POSITION;
        int mItemViewType;
        boolean mNeedsBind = true;
        boolean mLaidOut;
        final Rect mInsets = new Rect();
        /** Decorated bounds in content coordinates, written by the layout manager. */
        final Rect mFrame = new Rect();

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    /** Places the items; subclasses lay them out through {@link #layoutItems}. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        private boolean mAutoMeasure;

        public void setAutoMeasureEnabled(boolean enabled) {
            mAutoMeasure = enabled;
        }

        public boolean isAutoMeasureEnabled() {
            return mAutoMeasure;
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        /**
         * Measures every item through {@link #measureItem} and writes its decorated bounds (margins
         * and decoration insets included) into frames[position], in content coordinates starting
         * at 0,0, before scrolling. width/height is the space inside the padding, -1 if unbounded.
         */
        protected abstract void layoutItems(int width, int height, Rect[] frames);

        /** Measures the item at position in the given space; returns its decorated size. */
        protected final Point measureItem(int position, int width, int height) {
            return mRecyclerView.measureItem(position, width, height);
        }

        /** Content is anchored at the end of the list rather than the start. */
        boolean alignToEnd() {
            return false;
        }

        void relayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }

        /** Number of item views currently (at least partly) on screen. */
        public int getChildCount() {
            // Only children at least partly inside the padded viewport are counted, while the
            // library counts every attached child view.
            int count = 0;
            if (mRecyclerView != null) {
                for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                    count += isVisible(mRecyclerView.getChildAt(i), false) ? 1 : 0;
                }
            }
            return count;
        }

        public int getItemCount() {
            Adapter a = mRecyclerView != null ? mRecyclerView.getAdapter() : null;
            return a != null ? a.getItemCount() : 0;
        }

        public View findViewByPosition(int position) {
            ViewHolder h = mRecyclerView == null ? null : mRecyclerView.findViewHolderForAdapterPosition(position);
            return h == null ? null : h.itemView;
        }

        public void getDecoratedBoundsWithMargins(View view, Rect outBounds) {
            mRecyclerView.getDecoratedBoundsWithMargins(view, outBounds);
        }

        public void scrollToPosition(int position) {
            if (mRecyclerView != null) {
                // In the library the base LayoutManager.scrollToPosition does nothing and
                // subclasses supply the scrolling. Here every layout manager scrolls through the
                // list's pending scroll.
                mRecyclerView.setPendingScroll(position, 0, SNAP_ANY);
            }
        }

        public void startSmoothScroll(SmoothScroller smoothScroller) {
            if (mRecyclerView == null) {
                return;
            }
            int snap = SNAP_ANY;
            // Only a LinearSmoothScroller's vertical preference is read, so horizontal lists
            // always take the least scrolling. The library also consults
            // getHorizontalSnapPreference and runs other SmoothScroller subclasses through their
            // own callbacks.
            if (smoothScroller instanceof LinearSmoothScroller && canScrollVertically()) {
                snap = ((LinearSmoothScroller) smoothScroller).getVerticalSnapPreference();
            }
            mRecyclerView.smoothScrollTo(smoothScroller.getTargetPosition(), snap);
        }

        /** Saves the first visible position and its offset from the start edge. */
        public Parcelable onSaveInstanceState() {
            // The library's base LayoutManager returns null here, and its RecyclerView saves this
            // state along with its own. In this stub every layout manager returns a Bundle, and
            // RecyclerView does not save it itself.
            Bundle state = new Bundle();
            int position = findVisible(true, false);
            if (position != NO_POSITION) {
                ViewHolder h = mRecyclerView.mHolders.get(position);
                state.putInt("position", position);
                state.putInt("offset", mRecyclerView.decoratedEdge(h, mRecyclerView.isVerticalLayout(), false));
            }
            return state;
        }

        public void onRestoreInstanceState(Parcelable state) {
            if (mRecyclerView != null && state instanceof Bundle && ((Bundle) state).containsKey("position")) {
                Bundle b = (Bundle) state;
                // The library's base version does nothing. Here a saved position comes back as a
                // pending SNAP_START scroll at the saved offset.
                mRecyclerView.setPendingScroll(b.getInt("position"), b.getInt("offset"), SNAP_START);
            }
        }

        /** Whether the child is on screen along the scroll axis (partly, or completely). */
        boolean isVisible(View child, boolean completely) {
            RecyclerView rv = mRecyclerView;
            ViewHolder h = rv.holderOf(child);
            if (h == null || !h.mLaidOut || h.mPosition < 0) {
                return false;
            }
            boolean vertical = rv.isVerticalLayout();
            int s = vertical ? child.getTop() - h.mInsets.top : child.getLeft() - h.mInsets.left;
            int e = vertical ? child.getBottom() + h.mInsets.bottom : child.getRight() + h.mInsets.right;
            int min = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
            int max = min + rv.viewport();
            return completely ? s >= min && e <= max : s < max && e > min;
        }

        /** Smallest (first) or largest adapter position among visible items, or NO_POSITION. */
        int findVisible(boolean first, boolean completely) {
            int found = NO_POSITION;
            if (mRecyclerView != null) {
                for (ViewHolder h : mRecyclerView.mHolders) {
                    if (h != null && h.itemView.getParent() == mRecyclerView && isVisible(h.itemView, completely)
                            && (found == NO_POSITION || (first ? h.mPosition < found : h.mPosition > found))) {
                        found = h.mPosition;
                    }
                }
            }
            return found;
        }
    }

    /** Adds offsets around items and draws under (onDraw) or over (onDrawOver) them. */
    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Told about every change the adapter announces. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public static class SimpleOnItemTouchListener implements OnItemTouchListener {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /** Scrolls to a target position; started through LayoutManager.startSmoothScroll. */
    public abstract static class SmoothScroller {
        private int mTargetPosition = NO_POSITION;

        public void setTargetPosition(int targetPosition) {
            mTargetPosition = targetPosition;
        }

        public int getTargetPosition() {
            return mTargetPosition;
        }
    }

    /** Passed to decorations; this simplified list keeps no extra layout state. */
    public static class State {
    }

    /** Only ever set to null here; changes are never animated. */
    public abstract static class ItemAnimator {
    }
}
