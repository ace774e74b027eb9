/*
 * Android view for the PDF screen: it renders a local PDF file, shows download and out-of-memory
 * errors, and owns the share menu item. The presenter drives it. It calls showPdf with the
 * downloaded path, switches share visibility through the show and hide methods, and gets load,
 * error and share events back.
 */
package com.elberex.info.screens.pdf;

import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elberex.core.services.Notifier;
import com.elberex.info.R;
import com.elberex.screens.android.screen.base.AndroidView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.link.DefaultLinkHandler;

import java.io.File;

public class PdfAndroidView extends AndroidView<PdfPresenter> {

    private PDFView pdfView;
    private MenuItem shareMenuItem;

    @Override
    protected void bindView(View rootView) {
        pdfView = rootView.findViewById(R.id.pdf_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_pdf;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.common_pdf_title);
    }

    /**
     * The path is the local file from the presenter's download. Pages scroll vertically with 8
     * units of spacing. Both load success and render failure are reported to the presenter.
     */
    public void showPdf(String path) {
        pdfView.fromFile(new File(path))
                .enableSwipe(true)
                .swipeHorizontal(false)
                .onLoad(pages -> getPresenter().onLoad())
                .onError(throwable -> getPresenter().onPdfError(throwable))
                .spacing(8)
                .linkHandler(new DefaultLinkHandler(pdfView))
                .load();
    }

    public void showErrorToast() {
        Notifier.notify(getRoot(), R.string.common_download_error_alert_text, Notifier.Length.LONG);
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.menu_share;
    }

    @Override
    public void prepareMenu(Menu menu) {
        // The share item is stored here, and showShareMenuItem and hideShareMenuItem use it, so
        // they depend on this method having run. The presenter then sets its visibility from the
        // sharing setting.
        shareMenuItem = menu.findItem(R.id.action_share);
        getPresenter().onMenuPrepare();
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            getPresenter().onShareClick();
            return true;
        }
        return false;
    }

    public void showShareMenuItem() {
        shareMenuItem.setVisible(true);
    }

    public void hideShareMenuItem() {
        shareMenuItem.setVisible(false);
    }

    public void showOutOfMemoryError() {
        // Progress is hidden first because an error can end loading before onLoad is called.
        fadeOutProgress();
        new AlertDialog.Builder(getContext())
                .setPositiveButton(android.R.string.ok, null)
                .setMessage(R.string.common_pdf_out_of_memory_alert_text)
                .show();

    }
}
