// Stand-in for PDFView of the AndroidPdfViewer library (barteksc), written for this project.
// A document is opened with android.graphics.pdf.PdfRenderer; its pages, fitted to the view's
// width (or height when paged horizontally), are laid out one after another with a spacing and
// drawn as the user scrolls or flings. Only visible pages are kept as bitmaps. On Android 15+
// tapped links go to the link handler and in-document links jump to their page. On a host without
// the platform's renderer (a JVM test host) the pages are counted from the file and shown blank.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.RenderParams;
import android.graphics.pdf.content.PdfPageGotoLinkContent;
import android.graphics.pdf.content.PdfPageLinkContent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.github.barteksc.pdfviewer.link.DefaultLinkHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    public interface OnLoadCompleteListener {
        void loadComplete(int nbPages);
    }

    public interface OnErrorListener {
        void onError(Throwable t);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private final SparseArray<Bitmap> bitmaps = new SparseArray<>();
    private Configurator config;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    /** Page sizes in points, and each page's start along the scroll axis in pixels. */
    private int[] pageWidths = new int[0];
    private int[] pageHeights = new int[0];
    private float[] starts = new float[0];
    private float length;
    private float scroll;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        // Only scroll, fling and tap are handled, so pages always stay at their fitted size. The
        // library's pinch and double-tap zoom have no counterpart here.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (config == null || !config.swipe) return false;
                scrollTo(scroll + (config.horizontal ? dx : dy));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (config == null || !config.swipe) return false;
                int velocity = (int) -(config.horizontal ? vx : vy);
                scroller.fling(0, (int) scroll, 0, velocity, 0, 0, 0, (int) maxScroll());
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return tapLink(e.getX(), e.getY()) || performClick();
            }
        });
        setBackgroundColor(Color.LTGRAY);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        boolean swipe = true;
        boolean horizontal;
        boolean annotations;
        int spacingDp;
        DefaultLinkHandler linkHandler;
        OnLoadCompleteListener onLoad;
        OnErrorListener onError;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            this.horizontal = horizontal;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            annotations = enable;
            return this;
        }

        public Configurator spacing(int dp) {
            spacingDp = dp;
            return this;
        }

        public Configurator linkHandler(DefaultLinkHandler handler) {
            linkHandler = handler;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        /** Opens the document and reports the page count, or the failure, on the main thread. */
        public void load() {
            // The file is opened and every page's size is read on the calling thread, and only the
            // callbacks are posted. The library decodes the document in a background task.
            open(this);
        }
    }

    private void open(Configurator c) {
        recycle();
        config = c;
        try {
            try {
                descriptor = ParcelFileDescriptor.open(c.file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(descriptor);
            } catch (LinkageError noRenderer) {
                renderer = null;
                measurePlainly(c.file, noRenderer);
            }
            int count = renderer == null ? pageWidths.length : renderer.getPageCount();
            if (renderer != null) {
                pageWidths = new int[count];
                pageHeights = new int[count];
            }
            for (int i = 0; renderer != null && i < count; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    pageWidths[i] = page.getWidth();
                    pageHeights[i] = page.getHeight();
                }
            }
        } catch (Throwable t) {
            // Missing files, damaged or protected documents and OutOfMemoryError all end here.
            recycle();
            fail(c, t);
            return;
        }
        scroll = 0;
        layoutPages();
        invalidate();
        int count = pageWidths.length;
        main.post(() -> {
            if (config == c && c.onLoad != null) c.onLoad.loadComplete(count);
        });
    }

    /** Counts the page objects of the file, each of the first media box's size (or US Letter). */
    private void measurePlainly(File file, LinkageError noRenderer) throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) throw new IllegalArgumentException("not a PDF document: " + file, noRenderer);
        int count = 0;
        for (Matcher m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text); m.find(); ) count++;
        Matcher box = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)").matcher(text);
        boolean hasBox = box.find();
        pageWidths = new int[count];
        pageHeights = new int[count];
        for (int i = 0; i < count; i++) {
            pageWidths[i] = hasBox ? Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))) : 612;
            pageHeights[i] = hasBox ? Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2))) : 792;
        }
    }

    private void fail(Configurator c, Throwable t) {
        main.post(() -> {
            if (c.onError != null) {
                c.onError.onError(t);
            } else {
                Log.e("PDFView", "Cannot show " + c.file, t);
            }
        });
    }

    /** Closes the document and frees the page bitmaps. */
    private void recycle() {
        clearBitmaps();
        try {
            if (renderer != null) renderer.close();
            if (descriptor != null) descriptor.close();
        } catch (Exception | LinkageError ignored) {
            // Nothing more to free.
        }
        renderer = null;
        descriptor = null;
        pageWidths = new int[0];
        pageHeights = new int[0];
        starts = new float[0];
        length = 0;
    }

    private void clearBitmaps() {
        for (int i = 0; i < bitmaps.size(); i++) bitmaps.valueAt(i).recycle();
        bitmaps.clear();
    }

    private boolean horizontal() {
        return config != null && config.horizontal;
    }

    /** Extent of the view across the scroll axis, which every page is fitted to. */
    private float across() {
        return horizontal() ? getHeight() : getWidth();
    }

    private float along() {
        return horizontal() ? getWidth() : getHeight();
    }

    private float scaleOf(int page) {
        return across() / (horizontal() ? pageHeights[page] : pageWidths[page]);
    }

    private float lengthOf(int page) {
        return (horizontal() ? pageWidths[page] : pageHeights[page]) * scaleOf(page);
    }

    private void layoutPages() {
        clearBitmaps();
        float spacing = config == null ? 0 : config.spacingDp * getResources().getDisplayMetrics().density;
        starts = new float[pageWidths.length];
        float at = 0;
        for (int i = 0; i < starts.length; i++) {
            starts[i] = at;
            at += lengthOf(i) + (i + 1 < starts.length ? spacing : 0);
        }
        length = at;
        scroll = Math.max(0, Math.min(scroll, maxScroll()));
    }

    private float maxScroll() {
        return Math.max(0, length - along());
    }

    private void scrollTo(float position) {
        scroll = Math.max(0, Math.min(position, maxScroll()));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pageWidths.length > 0) layoutPages();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycle();
        config = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageWidths.length == 0) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return gestures.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scroll = scroller.getCurrY();
            scrollTo(scroll);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageWidths.length == 0 || across() <= 0) return;
        for (int i = 0; i < starts.length; i++) {
            float from = starts[i] - scroll;
            boolean visible = from < along() && from + lengthOf(i) > 0;
            Bitmap bitmap = bitmaps.get(i);
            if (!visible) {
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmaps.remove(i);
                }
                continue;
            }
            if (bitmap == null) {
                // Pages are rendered synchronously inside onDraw on the main thread, whereas the
                // library renders them on a separate rendering thread.
                bitmap = render(i);
                if (bitmap == null) return;
                bitmaps.put(i, bitmap);
            }
            canvas.drawBitmap(bitmap, horizontal() ? from : 0, horizontal() ? 0 : from, null);
        }
    }

    private Bitmap render(int index) {
        float scale = scaleOf(index);
        int w = Math.max(1, Math.round(pageWidths[index] * scale));
        int h = Math.max(1, Math.round(pageHeights[index] * scale));
        if (renderer == null) {
            Bitmap blank = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            blank.eraseColor(Color.WHITE);
            return blank;
        }
        try (PdfRenderer.Page page = renderer.openPage(index)) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= 35) {
                int flags = config.annotations
                        ? RenderParams.FLAG_RENDER_TEXT_ANNOTATIONS | RenderParams.FLAG_RENDER_HIGHLIGHT_ANNOTATIONS : 0;
                page.render(bitmap, null, null,
                        new RenderParams.Builder(RenderParams.RENDER_MODE_FOR_DISPLAY).setRenderFlags(flags).build());
            } else {
                // The enableAnnotationRendering setting has no effect on this branch, whereas the
                // library honours it on every version.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            }
            return bitmap;
        } catch (Throwable t) {
            Configurator c = config;
            // A failure on one page closes the whole document and goes to the load error listener.
            // The library reports such failures per page and keeps the document open.
            recycle();
            invalidate();
            fail(c, t);
            return null;
        }
    }

    /** Follows a link under a tap; links are known to PdfRenderer only from Android 15 on. */
    private boolean tapLink(float x, float y) {
        // Links are followed only from Android 15 and only with the platform renderer, whereas the
        // library reads links through Pdfium on every version it supports.
        if (Build.VERSION.SDK_INT < 35 || renderer == null) return false;
        float at = (horizontal() ? x : y) + scroll;
        for (int i = 0; i < starts.length; i++) {
            if (at < starts[i] || at > starts[i] + lengthOf(i)) continue;
            float scale = scaleOf(i);
            float px = (horizontal() ? at - starts[i] : x) / scale;
            float py = (horizontal() ? y : at - starts[i]) / scale;
            try (PdfRenderer.Page page = renderer.openPage(i)) {
                for (PdfPageLinkContent link : page.getLinkContents()) {
                    if (contains(link.getBounds(), px, py) && config.linkHandler != null) {
                        config.linkHandler.handleLink(link.getUri());
                        return true;
                    }
                }
                for (PdfPageGotoLinkContent link : page.getGotoLinks()) {
                    int target = link.getDestination().getPageNumber();
                    if (contains(link.getBounds(), px, py) && target >= 0 && target < starts.length) {
                        scrollTo(starts[target]);
                        return true;
                    }
                }
            } catch (RuntimeException | LinkageError e) {
                Log.w("PDFView", "Cannot read links of page " + i, e);
            }
            return false;
        }
        return false;
    }

    private static boolean contains(Iterable<RectF> bounds, float x, float y) {
        for (RectF r : bounds) {
            if (r.contains(x, y)) return true;
        }
        return false;
    }
}
