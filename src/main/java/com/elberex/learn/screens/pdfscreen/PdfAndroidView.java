/*
 * Renders a PDF file through PDFView and shows the share action and the error toast, forwarding
 * load results, menu preparation and share taps to PdfPresenter. pdfView is assigned only in
 * bindView and shareMenuItem only in prepareMenu, so showPdf and the show/hide menu methods need
 * those to have run first.
 */
package com.elberex.learn.screens.pdfscreen;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elberex.core.services.Notifier;
import com.elberex.learn.R;
import com.elberex.screens.android.screen.base.AndroidView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.link.DefaultLinkHandler;

import java.io.File;

/**
 * Pdf screen view.
 */
public class PdfAndroidView extends AndroidView<PdfPresenter> {
    /**
     * Null until bindView finds it in the layout.
     */
    private PDFView pdfView;
    /**
     * Null until prepareMenu runs; showShareMenuItem and hideShareMenuItem dereference it
     * directly.
     */
    private MenuItem shareMenuItem;

    @Override
    protected void bindView(View view) {
        pdfView = view.findViewById(R.id.pdf_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pdf;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.common_pdf_title);
    }

    /**
     * Shows pdf loading error message.
     */
    public void showLoadErrorToast() {
        Notifier.notify(getRoot(), R.string.common_info_doc_downld_error_alert_text, Notifier.Length.LONG);
    }

    /**
     * Shows pdf file on screen.
     *
     * @param file pdf file.
     */
    public void showPdf(File file) {
        // Pages scroll vertically with a spacing of 8 between them. The load callback lets the
        // presenter hide progress and notify the watched callback; the error callback lets it show
        // the toast and navigate back.
        pdfView.fromFile(file)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableAnnotationRendering(true)
                .spacing(8)
                .linkHandler(new DefaultLinkHandler(pdfView))
                .onLoad(pages -> getPresenter().pdfLoaded())
                .onError(error -> getPresenter().pdfLoadError())
                .load();
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.menu_share;
    }


    @Override
    public void prepareMenu(Menu menu) {
        shareMenuItem = menu.findItem(R.id.action_share);
        // Calling back into the presenter reapplies visibility from allowPdfShare each time the
        // menu is prepared.
        getPresenter().onMenuPrepare();
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Only the share item is consumed; any other item returns false.
        if (item.getItemId() == R.id.action_share) {
            getPresenter().onShareClick();
            return true;
        }
        return false;
    }

    /**
     * Shows share menu item.
     */
    public void showShareMenuItem() {
        shareMenuItem.setVisible(true);
    }

    /**
     * Hides share menu item.
     */
    public void hideShareMenuItem() {
        shareMenuItem.setVisible(false);
    }
}
