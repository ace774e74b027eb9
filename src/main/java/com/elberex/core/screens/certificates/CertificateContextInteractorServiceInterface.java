package com.elberex.core.screens.certificates;

import com.elberex.core.data.Certificate;
import com.elberex.core.screens.certificates.certificate_share.SaveToGalleryCallback;

/**
 * What can be done with a downloaded certificate image outside the app.
 */
public interface CertificateContextInteractorServiceInterface {

    /**
     * The result comes through the callback, not a return value, so it may arrive later.
     */
    void saveToGallery(Certificate certificate, SaveToGalleryCallback callback);

    void printBitmap(String url, String certificateTitle);

    void sendEmail(String url);
}
