/*
 * The view keeps one decoded bitmap, a rotation and a window centre; imageRect and windowRect
 * derive all drawing and touch geometry from these afresh on each call. setImageUriAsync and
 * rotateImage put the centre back in the middle, and drags move it. saveCroppedImageAsync
 * snapshots the bitmap, rotation and centre, then repeats the same square-window geometry at full
 * bitmap resolution on an IO thread. Decoding and saving both run on RxJava's IO scheduler and
 * deliver their results on the main thread.
 */
package com.elberex.core.screens.cropper_screen.cropper_lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows an image fitted into the view with a square crop window over it; the window is dragged
 * over the image, the image turns in steps of the angle given, and the part under the window is
 * saved to a URI.
 */
public class CropImageView extends View {

    /**
     * Decoded images are scaled down until their longer side is at most this many pixels.
     */
    private static final int MAX_DECODED_SIDE = 2048;

    /**
     * FILTER_BITMAP_FLAG smooths the bitmap when it is drawn scaled down.
     */
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap bitmap;
    /**
     * Degrees clockwise, kept between 0 and 359 by rotateImage.
     */
    private int rotation;
    /**
     * Centre of the crop window in the turned image, as fractions of its width and height.
     */
    private float centerX = .5f;
    private float centerY = .5f;
    /**
     * Pointer position at the previous event, so each move shifts the window by the delta since
     * then.
     */
    private float lastTouchX;
    private float lastTouchY;

    private OnCropImageCompleteListener onCropImageCompleteListener;
    /**
     * The running decode, disposed when another image is set or the view leaves its window.
     */
    private Disposable loading;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A translucent black that dims the image outside the crop window.
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels turned into screen pixels, e.g. 6 px at a density of 3.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /**
     * Decodes the image off the main thread; a failed decode leaves the view empty.
     */
    public void setImageUriAsync(Uri uri) {
        // A slower earlier decode is dropped so it cannot replace a newer image.
        if (loading != null) {
            loading.dispose();
        }
        loading = Single.fromCallable(() -> decode(uri))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(decoded -> {
                    bitmap = decoded;
                    // A new image starts unturned, with the window in the middle.
                    rotation = 0;
                    centerX = .5f;
                    centerY = .5f;
                    invalidate();
                }, error -> Log.w("CropImageView", "Failed to load " + uri, error));
    }

    /**
     * Turns the image by the angle, in degrees clockwise; the window goes back to the centre.
     */
    public void rotateImage(int degrees) {
        // The double modulo also keeps negative turns in range: from 0, rotateImage(-90) gives
        // ((-90 % 360) + 360) % 360 = 270.
        rotation = ((rotation + degrees) % 360 + 360) % 360;
        centerX = .5f;
        // The centre is measured in fractions of the turned image, so it is reset rather than
        // carried into the new orientation.
        centerY = .5f;
        invalidate();
    }

    /**
     * Writes the part under the crop window to the URI off the main thread, then tells the
     * listener on the main thread. With RequestSizeOptions.NONE the part keeps its own size.
     */
    public void saveCroppedImageAsync(Uri saveUri, Bitmap.CompressFormat saveCompressFormat, int saveCompressQuality,
                                      int reqWidth, int reqHeight, RequestSizeOptions options) {
        // Copied into finals before the IO thread runs, so later drags, turns or a new image do
        // not change the crop being saved.
        final Bitmap source = bitmap;
        final int turn = rotation;
        final float x = centerX;
        final float y = centerY;
        Single.fromCallable(() -> {
            if (source == null) {
                throw new IllegalStateException("No image to crop");
            }
            if (saveUri == null) {
                throw new IOException("No file to save the cropped image to");
            }
            // The crop is taken from the decoded bitmap, not the view, so its side is in bitmap
            // pixels.
            Bitmap cropped = crop(source, turn, x, y);
            // try-with-resources closes the stream even when compress throws.
            try (OutputStream stream = getContext().getContentResolver().openOutputStream(saveUri)) {
                if (stream == null) {
                    throw new IOException("Cannot write " + saveUri);
                }
                cropped.compress(saveCompressFormat, saveCompressQuality, stream);
            }
            // On error, a Throwable that is not an Exception is wrapped in one, so exactly one of
            // uri and error is set in the CropResult.
            return saveUri;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> complete(new CropResult(uri, null)),
                        error -> complete(new CropResult(null, error instanceof Exception ? (Exception) error : new Exception(error))));
    }

    /**
     * With no listener set, the result is dropped.
     */
    private void complete(CropResult result) {
        if (onCropImageCompleteListener != null) {
            onCropImageCompleteListener.onCropImageComplete(this, result);
        }
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the size and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        try (InputStream stream = open(uri)) {
            BitmapFactory.decodeStream(stream, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Halves the image until it fits: for a side of 5000, 5000 > 2048 gives 2, 2500 > 2048
        // gives 4, then 1250 stops the loop. If the size could not be read, the loop does not run,
        // and the null from the decode below becomes the IOException.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODED_SIDE) {
            options.inSampleSize *= 2;
        }
        // The stream is opened again because the bounds pass has consumed the first one.
        try (InputStream stream = open(uri)) {
            Bitmap decoded = BitmapFactory.decodeStream(stream, null, options);
            if (decoded == null) {
                throw new IOException("Not an image: " + uri);
            }
            return decoded;
        }
    }

    private InputStream open(Uri uri) throws IOException {
        InputStream stream = getContext().getContentResolver().openInputStream(uri);
        if (stream == null) {
            throw new IOException("Cannot read " + uri);
        }
        return stream;
    }

    /**
     * Returns the source itself for no turn, otherwise a new filtered bitmap turned about its
     * centre.
     */
    private static Bitmap turned(Bitmap source, int turn) {
        if (turn == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(turn);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private static Bitmap crop(Bitmap source, int turn, float x, float y) {
        Bitmap image = turned(source, turn);
        // For a turned image of 1200x800 with the centre at .5, the side is 800, left = round(600
        // - 400) = 200 within 0..400, and top = 0 within 0..0.
        int side = Math.min(image.getWidth(), image.getHeight());
        int left = clamp(Math.round(x * image.getWidth() - side / 2f), 0, image.getWidth() - side);
        int top = clamp(Math.round(y * image.getHeight() - side / 2f), 0, image.getHeight() - side);
        return Bitmap.createBitmap(image, left, top, side, side);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * The sides count as unswapped only at 0 and 180; any other angle is treated as a quarter turn
     * that swaps width and height.
     */
    private int turnedWidth() {
        return rotation % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight();
    }

    private int turnedHeight() {
        return rotation % 180 == 0 ? bitmap.getHeight() : bitmap.getWidth();
    }

    /**
     * Scale from the turned image to the view, fitting the whole image in.
     */
    private float scale() {
        // For a 1080x1920 view and a turned image of 2000x1000, min(0.54, 1.92) = 0.54, so the
        // image is shown at 1080x540.
        return Math.min(getWidth() / (float) turnedWidth(), getHeight() / (float) turnedHeight());
    }

    private RectF imageRect() {
        float scale = scale();
        float width = turnedWidth() * scale;
        float height = turnedHeight() * scale;
        // Centres the image. In the example above, left is 0 and top is (1920 - 540) / 2 = 690.
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        return new RectF(left, top, left + width, top + height);
    }

    private RectF windowRect() {
        RectF image = imageRect();
        // The window's side is the shorter shown side. In the example it is 540, so left = 0 + .5
        // * 1080 - 270 = 270.
        float side = Math.min(image.width(), image.height());
        float left = image.left + centerX * image.width() - side / 2f;
        float top = image.top + centerY * image.height() - side / 2f;
        // Clamping keeps the window inside the image even when the centre lies near an edge.
        left = Math.max(image.left, Math.min(image.right - side, left));
        top = Math.max(image.top, Math.min(image.bottom - side, top));
        return new RectF(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = scale();
        Matrix matrix = new Matrix();
        // Moves the bitmap centre to the origin, turns and scales it about that point, then moves
        // it to the view centre. This lands exactly on imageRect, which is centred the same way.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(rotation);
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        canvas.drawBitmap(bitmap, matrix, imagePaint);

        RectF window = windowRect();
        Path shade = new Path();
        // With even-odd filling, the window lies inside both rectangles and stays unfilled, so
        // only the image around it is shaded.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(imageRect(), Path.Direction.CW);
        shade.addRect(window, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(window, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an image, touches are left to other views.
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // Returning true on down is what makes the following move events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                RectF image = imageRect();
                RectF window = windowRect();
                // Half the window as a fraction of the image; the centre is held within half to
                // one minus half. In the example the centre x stays between .25 and .75, and y
                // stays at .5.
                float halfWidth = window.width() / 2f / image.width();
                float halfHeight = window.height() / 2f / image.height();
                // Dividing the pointer delta by the shown image size turns pixels into the
                // fractions that centerX and centerY use.
                centerX = Math.max(halfWidth, Math.min(1 - halfWidth, centerX + (event.getX() - lastTouchX) / image.width()));
                centerY = Math.max(halfHeight, Math.min(1 - halfHeight, centerY + (event.getY() - lastTouchY) / image.height()));
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loading != null) {
            // Disposing stops a pending decode from setting a bitmap on a detached view.
            loading.dispose();
        }
    }

    /**
     * Told when saveCroppedImageAsync has written the image or failed.
     */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /**
     * How the saved image is sized; NONE keeps the size of the cropped part.
     */
    public enum RequestSizeOptions {
        NONE
    }

    /**
     * The URI the image went to, or the error that stopped it.
     */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        /**
         * Set by saveCroppedImageAsync with either a uri or an error, never both.
         */
        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
