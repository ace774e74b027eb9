// Stand-in for DefaultLinkHandler of the AndroidPdfViewer library (barteksc), written for this
// project: opens the web or mail links the user taps in a PDFView with a matching app.
package com.github.barteksc.pdfviewer.link;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.github.barteksc.pdfviewer.PDFView;

public class DefaultLinkHandler {

    private final PDFView pdfView;

    public DefaultLinkHandler(PDFView pdfView) {
        this.pdfView = pdfView;
    }

    /** Called by this project's PDFView stand-in for a tapped link with a target outside the document. */
    public void handleLink(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            pdfView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("DefaultLinkHandler", "No app opens " + uri);
        }
    }
}
