// Stand-in for the Android support library's PrintHelper, written for this project.
package android.support.v4.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;
import java.io.IOException;

/** Prints a bitmap as a one-page photo document through the framework PrintManager. */
public final class PrintHelper {
    public static final int SCALE_MODE_FIT = 1;
    public static final int SCALE_MODE_FILL = 2;

    private final Context context;
    private int scaleMode = SCALE_MODE_FILL;

    public PrintHelper(Context context) {
        this.context = context;
    }

    public static boolean systemSupportsPrint() {
        return true;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    /** Does nothing for a null bitmap or when the device has no print service. */
    public void printBitmap(final String jobName, final Bitmap bitmap) {
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        if (bitmap == null || printManager == null) {
            return;
        }
        final boolean fit = scaleMode == SCALE_MODE_FIT;
        PrintAttributes.MediaSize mediaSize = bitmap.getWidth() <= bitmap.getHeight()
                ? PrintAttributes.MediaSize.UNKNOWN_PORTRAIT : PrintAttributes.MediaSize.UNKNOWN_LANDSCAPE;
        PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(mediaSize)
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR).build();
        printManager.print(jobName, new PrintDocumentAdapter() {
            private PrintAttributes current;

            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                    CancellationSignal signal, LayoutResultCallback callback, Bundle extras) {
                current = newAttributes;
                PrintDocumentInfo info = new PrintDocumentInfo.Builder(jobName)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO).setPageCount(1).build();
                callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                    CancellationSignal signal, WriteResultCallback callback) {
                PrintedPdfDocument pdf = new PrintedPdfDocument(context, current);
                try {
                    PdfDocument.Page page = pdf.startPage(1);
                    RectF content = new RectF(page.getInfo().getContentRect());
                    float sx = content.width() / bitmap.getWidth();
                    float sy = content.height() / bitmap.getHeight();
                    float scale = fit ? Math.min(sx, sy) : Math.max(sx, sy);
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    matrix.postTranslate(content.left + (content.width() - bitmap.getWidth() * scale) / 2,
                            content.top + (content.height() - bitmap.getHeight() * scale) / 2);
                    page.getCanvas().clipRect(content);
                    page.getCanvas().drawBitmap(bitmap, matrix, null);
                    pdf.finishPage(page);
                    pdf.writeTo(new FileOutputStream(destination.getFileDescriptor()));
                    callback.onWriteFinished(new PageRange[] {PageRange.ALL_PAGES});
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                } finally {
                    pdf.close();
                }
            }
        }, attributes);
    }
}
