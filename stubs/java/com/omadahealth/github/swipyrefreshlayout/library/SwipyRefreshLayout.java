// Stand-in for SwipyRefreshLayout of the SwipyRefreshLayout library (omadahealth), written for
// this project: a container around one scrolling child. Pulling the child past its top (or
// bottom) edge by a threshold starts a refresh, reported to the OnRefreshListener with the edge
// it came from; while refreshing, a spinning arc is drawn at that edge.
package com.omadahealth.github.swipyrefreshlayout.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipyRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = {0xFF3F51B5};
    private OnRefreshListener listener;
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;
    private boolean refreshing;
    /** Edge of the current drag or refresh, TOP or BOTTOM; null while idle. */
    private SwipyRefreshLayoutDirection edge;
    private boolean dragging;
    private float downY;
    private float offset;
    private long spinStart;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = getResources().getDisplayMetrics().density;
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length == 0) return;
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = getContext().getColor(colorResIds[i]);
        }
        invalidate();
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
        if (dragging) settle();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows or hides the refreshing state; the listener is called only by a pull. */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) return;
        this.refreshing = refreshing;
        if (refreshing) {
            if (edge == null) {
                edge = direction == SwipyRefreshLayoutDirection.BOTTOM
                        ? SwipyRefreshLayoutDirection.BOTTOM : SwipyRefreshLayoutDirection.TOP;
            }
            spinStart = SystemClock.uptimeMillis();
        } else if (!dragging) {
            edge = null;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        View child = child();
        if (child == null) return;
        int w = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int h = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = child();
        if (child == null) return;
        child.layout(getPaddingLeft(), getPaddingTop(),
                getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) return false;
        // A second finger's down and up fall through to the default case, so the drag follows
        // getY() of the first pointer; the library tracks its active pointer instead.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull() && !dragging) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDragIfPulled(ev.getY())) return true;
                float dy = ev.getY() - downY;
                offset = (edge == SwipyRefreshLayoutDirection.TOP ? Math.max(0f, dy) : Math.min(0f, dy)) * DRAG_RATE;
                // While pulled, the child itself is shifted by half the finger's travel past the
                // slop; the library leaves its content in place and moves only its spinner circle.
                child().setTranslationY(offset);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    SwipyRefreshLayoutDirection pulled = edge;
                    boolean trigger = Math.abs(offset) >= triggerDistance();
                    settle();
                    if (trigger) {
                        setRefreshing(true);
                        // The listener runs as soon as the finger lifts, while the child is still
                        // sliding back; the library calls it only after its spinner has animated
                        // into the refreshing place.
                        if (listener != null) listener.onRefresh(pulled);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) settle();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A child that can no longer scroll toward a pull edge must not block the pull.
        View child = child();
        if (child != null && (!child.canScrollVertically(-1) || !child.canScrollVertically(1))) return;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (edge == null || (!refreshing && !dragging)) return;
        float radius = 18 * density;
        float progress = refreshing ? 1f : Math.min(1f, Math.abs(offset) / triggerDistance());
        float distance = refreshing ? radius * 2.5f : Math.max(radius * 0.5f, Math.abs(offset) * 0.6f);
        float cx = getWidth() / 2f;
        float cy = edge == SwipyRefreshLayoutDirection.TOP ? distance : getHeight() - distance;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(3 * density, 0, density, 0x40000000);
        // The spinner is painted straight onto the canvas here; the library instead adds it to the
        // layout as a child view of its own.
        canvas.drawCircle(cx, cy, radius, paint);
        paint.clearShadowLayer();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        float r = radius * 0.55f;
        if (refreshing) {
            long elapsed = SystemClock.uptimeMillis() - spinStart;
            paint.setColor(colors[(int) (elapsed / 1000 % colors.length)]);
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, elapsed * 0.36f % 360f, 270f, false, paint);
            postInvalidateOnAnimation();
        } else {
            paint.setColor(colors[0]);
            paint.setAlpha((int) (255 * Math.max(0.3f, progress)));
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90f, 300f * progress, false, paint);
        }
    }

    private View child() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPull() {
        return isEnabled() && !refreshing && child() != null;
    }

    private float triggerDistance() {
        return 64 * density;
    }

    /** Starts a drag when the finger has moved past the slop toward an allowed, exhausted edge. */
    private boolean startDragIfPulled(float y) {
        float dy = y - downY;
        View child = child();
        if (dy > touchSlop && direction != SwipyRefreshLayoutDirection.BOTTOM && !child.canScrollVertically(-1)) {
            edge = SwipyRefreshLayoutDirection.TOP;
        } else if (dy < -touchSlop && direction != SwipyRefreshLayoutDirection.TOP && !child.canScrollVertically(1)) {
            edge = SwipyRefreshLayoutDirection.BOTTOM;
        } else {
            return false;
        }
        downY += edge == SwipyRefreshLayoutDirection.TOP ? touchSlop : -touchSlop;
        dragging = true;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /** Ends a drag and slides the child back into place. */
    private void settle() {
        dragging = false;
        offset = 0;
        if (!refreshing) edge = null;
        View child = child();
        if (child != null) child.animate().translationY(0).setDuration(200).start();
        invalidate();
    }
}
