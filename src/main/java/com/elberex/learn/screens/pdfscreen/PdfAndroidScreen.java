/*
 * Wires the PDF presenter, view and interactor into one screen, and sends each back press to the
 * presenter, which may delete the file before leaving.
 */
package com.elberex.learn.screens.pdfscreen;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * Pdf screen.
 */
public class PdfAndroidScreen extends Screen<LearnAndroidRouter, PdfPresenter, PdfAndroidView, PdfInteractor, PdfArguments> {

    @Inject
    public PdfAndroidScreen(PdfPresenter presenter, PdfAndroidView view, PdfInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Every back press runs the presenter's handling first; the result is true whatever that
     * handling does.
     */
    @Override
    public boolean canGoBack() {
        getPresenter().onBackPressed();
        return true;
    }
}
