/*
 * Loads images over HTTP into image views, keeping decoded bitmaps in one LruCache shared by every
 * instance and keyed by url. displayImage picks a url, and then either shows the error look, shows
 * a cached bitmap, or queues an OkHttp call. That call is stored in the view's R.id.image_request
 * tag. Reading and decoding run on OkHttp's worker thread. Each view or listener step is posted to
 * the main looper, and it acts only while the view's tag still holds the same call, so cancel or a
 * newer request quietly drops the older one.
 */
package com.elberex.core.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.LruCache;
import android.widget.ImageView;

import com.elberex.core.R;
import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.api.Image;
import com.elberex.screens.android.app.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads pictures over the app's OkHttpClient into image views. A view shows only its latest
 * request: a new one, or cancel, drops the one before. Pictures are kept in memory by url.
 */
public class ImageHelper {

    /**
     * An eighth of the memory the app may use, counted in kilobytes.
     */
    private static final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Sizes are counted in kilobytes to match the cache's maximum, so a bitmap of
                    // 40000 bytes counts as 39.
                    return value.getByteCount() / 1024;
                }
            };

    private final Context context;
    /**
     * OkHttp calls its callbacks on worker threads, so every touch of a view or listener goes
     * through this main-looper handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageHelper(Context context) {
        this.context = context;
    }

    public void displayImage(ImageView view, Image image, ImageOptions options) {
        displayImage(view, image, options, null);
    }

    /**
     * Without a url for the image the error look shows at once. The listener hears onStart, the
     * progress and then onComplete or onError, unless the request is dropped first.
     */
    public void displayImage(final ImageView view, Image image, final ImageOptions options,
                             final LoadingListener listener) {
        // Clearing the tag first means the earlier call's callbacks find a different tag and stay
        // silent.
        cancel(view);
        String url = getUrl(image, options.getSize());
        // HttpUrl.parse gives null for text it cannot parse, so a missing url and a malformed one
        // both end in the error branch.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            showError(view, options.getErrorDesc());
            if (listener != null) listener.onError();
            return;
        }
        if (listener != null) listener.onStart();
        // A cache hit is shown within this call, so the listener hears onStart and then onComplete
        // with no progress between them.
        Bitmap cached = cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            if (listener != null) listener.onComplete();
            return;
        }
        // The view's size bounds the decoded picture; before layout the size's default does.
        ImageSize defaultSize = options.getSize().getDefaultSize();
        // Before layout the view reports 0x0, so a default of 300x200 bounds the decode at
        // 300x200. These sizes are read here on the caller's thread, not inside the callback.
        final int width = Math.max(view.getWidth(), defaultSize.getWidth());
        final int height = Math.max(view.getHeight(), defaultSize.getHeight());
        final Call call = getClient().newCall(new Request.Builder().url(httpUrl).build());
        // From here on, the tag marks this call as the view's current request, and every later
        // step compares against it.
        view.setTag(R.id.image_request, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also arrives here; fail then sees that the tag no longer
                // matches and does nothing.
                onMain(() -> fail(view, call, options, listener));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = null;
                // try-with-resources closes the body even when reading or decoding throws.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        bitmap = BitmapUtils.decode(read(view, call, body, listener), width, height);
                    }
                } catch (IOException e) {
                    // A read error, including one caused by cancelling mid-transfer, turns into a
                    // null bitmap, which is handled as a failure below.
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                onMain(() -> {
                    if (result == null) {
                        fail(view, call, options, listener);
                    } else if (view.getTag(R.id.image_request) == call) {
                        view.setTag(R.id.image_request, null);
                        cache.put(url, result);
                        view.setImageBitmap(result);
                        if (listener != null) listener.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Drops the view's running request; its listener hears nothing more.
     */
    public void cancel(ImageView view) {
        Object call = view.getTag(R.id.image_request);
        // The tag is cleared before cancelling, so any callback already posted finds no match.
        view.setTag(R.id.image_request, null);
        if (call instanceof Call) {
            ((Call) call).cancel();
        }
    }

    /**
     * The url of the asked size, or of the first other size present, origin first.
     */
    static String getUrl(Image image, Image.Size size) {
        if (image == null) {
            return null;
        }
        ApiFile[] files;
        // Each size tries its own variant first and then origin. For example, MEDIUM with an empty
        // medium file falls to origin, then large, then small. Any other size starts from origin.
        switch (size) {
            case SMALL:
                files = new ApiFile[]{image.small, image.origin, image.medium, image.large};
                break;
            case MEDIUM:
                files = new ApiFile[]{image.medium, image.origin, image.large, image.small};
                break;
            case LARGE:
                files = new ApiFile[]{image.large, image.origin, image.medium, image.small};
                break;
            default:
                files = new ApiFile[]{image.origin, image.large, image.medium, image.small};
        }
        for (ApiFile file : files) {
            if (!ApiFile.isEmpty(file)) {
                return file.url;
            }
        }
        return null;
    }

    /**
     * The error look: the drawable on its background colour, or an empty view without one.
     */
    static void showError(ImageView view, ErrorDesc errorDesc) {
        // With no description the picture is cleared and the background is left as it is.
        if (errorDesc == null) {
            view.setImageDrawable(null);
            return;
        }
        // A colour resource of 0 keeps the view's current background.
        if (errorDesc.getBackgroundColor() != 0) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), errorDesc.getBackgroundColor()));
        }
        view.setImageResource(errorDesc.getDrawable());
    }

    private void fail(ImageView view, Call call, ImageOptions options, LoadingListener listener) {
        // Drops failures of requests that were cancelled or replaced.
        if (view.getTag(R.id.image_request) != call) {
            return;
        }
        view.setTag(R.id.image_request, null);
        showError(view, options.getErrorDesc());
        if (listener != null) listener.onError();
    }

    private byte[] read(ImageView view, Call call, ResponseBody body, LoadingListener listener) throws IOException {
        // contentLength is -1 when the length is unknown, and that -1 reaches onProgressUpdate as
        // the total; the buffer's starting capacity never goes below 8192.
        final int total = (int) body.contentLength();
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(total, 8192));
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            // Each chunk posts one progress update, and the tag is checked when the update runs
            // rather than when it is posted.
            final int current = out.size();
            if (listener != null) {
                onMain(() -> {
                    if (view.getTag(R.id.image_request) == call) listener.onProgressUpdate(current, total);
                });
            }
        }
        return out.toByteArray();
    }

    private OkHttpClient getClient() {
        // The application context must be a BaseApplication, or this cast throws
        // ClassCastException.
        return ((BaseApplication) context.getApplicationContext()).getAssembly().getInstance(OkHttpClient.class);
    }

    private void onMain(Runnable runnable) {
        // Posted runnables run later on the main thread, in the order they were posted.
        mainHandler.post(runnable);
    }
}
