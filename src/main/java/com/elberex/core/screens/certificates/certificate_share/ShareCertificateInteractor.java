/*
 * Each method forwards its arguments unchanged to one method of the injected certificate service.
 * The interactor keeps no state and adds no threading, so that service decides how, and on which
 * thread, the work runs.
 */
package com.elberex.core.screens.certificates.certificate_share;

import com.elberex.core.data.Certificate;
import com.elberex.core.screens.certificates.CertificateContextInteractorServiceInterface;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * Passes the share actions to the context-bound certificate service.
 */
public class ShareCertificateInteractor extends Interactor {

    private final CertificateContextInteractorServiceInterface contextService;

    @Inject
    public ShareCertificateInteractor(CertificateContextInteractorServiceInterface contextService) {
        this.contextService = contextService;
    }

    public void printImage(String url, String title) {
        contextService.printBitmap(url, title);
    }

    public void emailImage(String url) {
        contextService.sendEmail(url);
    }

    /**
     * The result comes back only through the callback, as a boolean, not as a return value.
     */
    public void saveToGallery(Certificate certificate, SaveToGalleryCallback callback) {
        contextService.saveToGallery(certificate, callback);
    }
}
