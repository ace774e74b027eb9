/*
 * Presenter that turns share-screen taps into interactor calls on the certificate from the screen
 * arguments. Print and email start the interactor work and go back at once without waiting for a
 * result. Save to gallery keeps the screen open and shows a notification only when its callback
 * reports true.
 */
package com.elberex.core.screens.certificates.certificate_share;

import com.elberex.core.screens.BaseRouter;
import com.elberex.screens.types.base.presenter.Presenter;

public class ShareCertificatePresenter extends Presenter<BaseRouter, ShareCertificateAndroidView, ShareCertificateInteractor, ShareCertificateArguments> {
    public void onBackClick() {
        getRouter().back();
    }

    public void onPrintClick() {
        getInteractor().printImage(getArguments().certificate.getUrl(),getArguments().certificate.getTitle());
        getRouter().back();

    }

    public void onSendEmailClick() {
        getInteractor().emailImage(getArguments().certificate.getUrl());
        getRouter().back();
    }

    public void onSaveToGalleryClick() {
        getInteractor().saveToGallery(getArguments().certificate, aBoolean -> {
            if(aBoolean) getView().showSaveToGallerySuccessNotification();
        });
    }

    @Override
    public void hided() {

    }

    @Override
    public void showed() {

    }
}
