/*
 * load resets the view, paints the loading colour and hands the image to ImageHelper together with
 * stateListener. On completion stateListener restores the look recorded at construction, and on
 * error it switches to the error look; either way it then forwards the event to each added
 * listener. Size, radius and error look set beforehand shape the next load, and draw clips
 * everything to the rounded rectangle.
 */
package com.elberex.core.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.elberex.core.R;
import com.elberex.core.data.api.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Image view that loads an {@link Image} by itself. While a picture loads it shows the loading
 * colour; when there is none or it fails, the look of its {@link ErrorDesc}. Corners are rounded
 * by the radius, background included.
 */
public class ElberexImageView extends AppCompatImageView {

    private final ImageHelper imageHelper;
    private final List<LoadingListener> loadingListeners = new ArrayList<>();
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();
    /**
     * Background, scale type and padding as they were after construction; showOwnLook puts them
     * back before each load and on completion, because the loading colour and the error look
     * overwrite them.
     */
    private Drawable ownBackground;
    private ScaleType ownScaleType;
    private int ownPadding[];

    private ErrorDesc errorDesc;
    private Image.Size size = Image.Size.MEDIUM;
    /**
     * In pixels; at 0 or below draw does no clipping.
     */
    private float radius;
    private boolean imageLoaded;

    private final LoadingListener stateListener = new LoadingListener() {
        @Override
        public void onStart() {
            // Each callback walks over a copy, so a listener that adds another listener while
            // being called does not break the loop.
            for (LoadingListener listener : new ArrayList<>(loadingListeners)) listener.onStart();
        }

        @Override
        public void onProgressUpdate(int current, int total) {
            for (LoadingListener listener : new ArrayList<>(loadingListeners)) listener.onProgressUpdate(current, total);
        }

        @Override
        public void onComplete() {
            // Restoring the own background removes the loading colour before the image counts as
            // loaded.
            showOwnLook();
            imageLoaded = true;
            for (LoadingListener listener : new ArrayList<>(loadingListeners)) listener.onComplete();
        }

        @Override
        public void onError() {
            showErrorLook();
            for (LoadingListener listener : new ArrayList<>(loadingListeners)) listener.onError();
        }
    };

    public ElberexImageView(Context context) {
        this(context, null);
    }

    public ElberexImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElberexImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageHelper = new ImageHelper(context);
        ownBackground = getBackground();
        ownScaleType = getScaleType();
        ownPadding = new int[]{getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()};
    }

    public void setImage(Image image) {
        load(image);
    }

    /**
     * The options' size is kept for later images; their radius and error look replace the view's
     * when given.
     */
    public void setImage(Image image, ImageOptions options) {
        size = options.getSize();
        // -1 keeps the current radius; otherwise dp becomes pixels, e.g. 8 dp at density 2 gives a
        // radius of 16.
        if (options.getRadiusDP() != -1) {
            setRadius(options.getRadiusDP() * getResources().getDisplayMetrics().density);
        }
        if (options.getErrorDesc() != null) {
            errorDesc = options.getErrorDesc();
        }
        load(image);
    }

    public ErrorDesc getErrorDesc() {
        return errorDesc;
    }

    /**
     * Used by the next image that is missing or fails.
     */
    public void setErrorDesc(ErrorDesc errorDesc) {
        this.errorDesc = errorDesc;
    }

    /**
     * The size variant this view asks for.
     */
    public Image.Size getSize() {
        return size;
    }

    /**
     * Corner radius in pixels.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void addLoadingListener(LoadingListener listener) {
        loadingListeners.add(listener);
    }

    /**
     * True once the current image has arrived; false while it loads, after an error and without
     * one.
     */
    public boolean isImageLoaded() {
        return imageLoaded;
    }

    @Override
    public void draw(Canvas canvas) {
        if (radius > 0) {
            // Restoring to the saved count limits the rounded clip to this draw call.
            int save = canvas.save();
            clipRect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.draw(canvas);
        }
    }

    private void load(Image image) {
        // The old picture and any earlier error look are cleared before the loading colour is set;
        // ImageHelper gets only the size, since radius and error look stay with the view.
        imageLoaded = false;
        showOwnLook();
        setImageDrawable(null);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.image_loading));
        imageHelper.displayImage(this, image, new ImageOptions(size), stateListener);
    }

    private void showOwnLook() {
        setBackground(ownBackground);
        setScaleType(ownScaleType);
        setPadding(ownPadding[0], ownPadding[1], ownPadding[2], ownPadding[3]);
    }

    private void showErrorLook() {
        showOwnLook();
        // Without an error description, a failed load leaves an empty view with its own
        // background.
        if (errorDesc == null) {
            setImageDrawable(null);
            return;
        }
        // The error content is centred without being enlarged, inset by the description's padding
        // on all four sides.
        setScaleType(ScaleType.CENTER_INSIDE);
        int padding = errorDesc.getPadding();
        setPadding(padding, padding, padding, padding);
        ImageHelper.showError(this, errorDesc);
    }
}
