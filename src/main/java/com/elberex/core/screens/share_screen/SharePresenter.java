/*
 * Turns share screen taps into interactor calls using the title and PDF from the screen arguments.
 * Email and print start their action and then leave the screen at once. Saving stays on the screen
 * and shows a notice only when the callback reports success.
 */
package com.elberex.core.screens.share_screen;

import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.presenter.Presenter;

public class SharePresenter extends Presenter<RouterWrapper,
        ShareAndroidView,
        ShareInteractor,
        ShareArguments> {
    public void onSaveToDirectoryClick() {
        getInteractor().saveToDirectory(getArguments().title, getArguments().pdf, success -> {
            if (success) {
                getView().showSaveToDirectorySuccessNotification();
            }
        });
    }

    /**
     * Empty lifecycle hooks, because the screen does no work when shown or hidden.
     */
    @Override
    public void showed() {

    }

    @Override
    public void hided() {

    }

    public void onSendEmailClick() {
        getInteractor().emailImage(getArguments().pdf.url, getArguments().title);
        getRouter().back();
    }

    public void onPrintClick() {
        getInteractor().printPdf(getArguments().pdf.url, getArguments().title);
        getRouter().back();
    }

    public void onBackClick() {
        getRouter().back();
    }
}
