/*
 * Immutable arguments that open the PDF screen: the title, material id, file URL and size, and
 * whether the file was already downloaded.
 */
package com.elberex.info.screens.pdf;

import com.elberex.screens.ScreenArguments;

public class PdfArguments implements ScreenArguments {

    public final int pdfId;
    public final String pdfUrl;
    public final long pdfSize;
    public final String title;
    /**
     * When false, the presenter deletes the loaded file as the user goes back.
     */
    public final boolean pdfIsDownloaded;

    public PdfArguments(String title, int pdfId, String pdfUrl, long pdfSize, boolean pdfIsDownloaded) {
        this.title = title;
        this.pdfId = pdfId;
        this.pdfUrl = pdfUrl;
        this.pdfSize = pdfSize;
        this.pdfIsDownloaded = pdfIsDownloaded;
    }
}
