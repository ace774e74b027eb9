/*
 * Builds the PDF viewer screen from its presenter, view and interactor. canGoBack first calls the
 * presenter's back handler, which deletes the file if it was not stored before, and then returns
 * the base screen's answer.
 */
package com.elberex.info.screens.pdf;

import com.elberex.info.InfoRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class PdfAndroidScreen extends Screen<InfoRouter, PdfPresenter, PdfAndroidView, PdfInteractor, PdfArguments> {

    @Inject
    public PdfAndroidScreen(PdfPresenter presenter, PdfAndroidView view, PdfInteractor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    public boolean canGoBack() {
        getPresenter().onBackPressed();
        return super.canGoBack();
    }
}
