/*
 * Sends an existing PDF file to Android printing unchanged. onLayout reports a document named by
 * fileName, with no page count, and always marks the layout as changed. onWrite then streams the
 * file at path into the descriptor the framework supplies, ignores the requested pages and reports
 * all pages written. Cancellation is checked before layout and before each chunk is copied.
 */
package com.elberex.core.screens.share_screen.utils.pdf;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands a local PDF file to the print framework as it is, all pages.
 */
public class PdfAdapter extends PrintDocumentAdapter {

    private final String path;
    private final String fileName;

    public PdfAdapter(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(fileName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build();
        // true marks the content as changed, so the framework does not reuse an earlier write.
        callback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        // try-with-resources closes both streams on every way out, including the IOException path.
        try (InputStream input = new FileInputStream(path);
             OutputStream output = new FileOutputStream(destination.getFileDescriptor())) {
            // Copies in 8 KB chunks; a 20,000-byte file takes reads of 8192, 8192 and 3616 bytes,
            // then read returns -1 and the loop ends.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) >= 0 && !cancellationSignal.isCanceled()) {
                output.write(buffer, 0, read);
            }
            // A cancel seen during the copy stops the loop with the output only partly written,
            // and only the cancel is reported.
            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (IOException e) {
            // A missing file at path also ends up here, because FileInputStream throws
            // FileNotFoundException, which is an IOException.
            callback.onWriteFailed(e.getMessage());
        }
    }
}
