// Stand-in for PhotoViewAttacher of the PhotoView library (chrisbanes), written for this
// project: makes an ImageView zoomable. The image is fitted and centred; pinching zooms between
// 1x and 4x, a double tap toggles 1x and 2x, dragging pans a zoomed image within its bounds and
// a single tap counts as a click on the view.
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * The library's default maximum scale is 3, with a middle scale of 1.75; this stub lets a
     * pinch reach 4.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView view;
    /** Fits the drawable into the view. */
    private final Matrix base = new Matrix();
    /** The user's zoom and pan on top of the fit. */
    private final Matrix zoom = new Matrix();
    private final Matrix shown = new Matrix();
    private final RectF rect = new RectF();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoViewAttacher(ImageView imageView) {
        view = imageView;
        if (view instanceof PhotoView) {
            PhotoView photoView = (PhotoView) view;
            if (photoView.attacher != null) view.removeOnLayoutChangeListener(photoView.attacher);
            photoView.attacher = this;
        }
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(view.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Dragging only pans while the finger is down; unlike the library, there is no
                // fling that keeps the image moving after release.
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = scale();
                // The stub jumps straight between 1x and 2x. The library animates a double tap
                // through its minimum, middle and maximum scales in turn.
                zoomBy((scale > 1.01f ? 1f : DOUBLE_TAP_SCALE) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return view.performClick();
            }
        });
        update();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (view.getDrawable() == null) return false;
        // The library disallows parent interception on every down. It hands the gesture back when
        // a drag reaches an image edge. This stub disallows only when zoomed and never hands it
        // back.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // A zoomed image keeps the gesture away from scrolling parents such as pagers.
            v.getParent().requestDisallowInterceptTouchEvent(scale() > 1.01f);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) update();
    }

    /** Refits the current drawable and drops any zoom. */
    void update() {
        Drawable d = view.getDrawable();
        float w = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float h = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        base.reset();
        zoom.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && w > 0 && h > 0) {
            base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private float scale() {
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = scale();
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        zoom.postScale(target / scale, target / scale, focusX, focusY);
        apply();
    }

    /** Keeps the image inside the view (centred along an axis where it is smaller) and shows it. */
    private void apply() {
        Drawable d = view.getDrawable();
        if (d != null) {
            shown.set(base);
            shown.postConcat(zoom);
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            shown.mapRect(rect);
            float w = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
            float h = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
            zoom.postTranslate(correction(rect.left, rect.right, w), correction(rect.top, rect.bottom, h));
            shown.set(base);
            shown.postConcat(zoom);
        } else {
            shown.reset();
        }
        view.setImageMatrix(shown);
    }

    private static float correction(float start, float end, float size) {
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }
}
