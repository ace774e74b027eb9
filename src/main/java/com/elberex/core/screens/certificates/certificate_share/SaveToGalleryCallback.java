package com.elberex.core.screens.certificates.certificate_share;

/**
 * Told whether the certificate image reached the gallery.
 */
public interface SaveToGalleryCallback {
    /**
     * false means the image was not saved; no reason is given.
     */
    void isSuccessful(boolean isSuccessful);
}
