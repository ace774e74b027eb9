/*
 * Carries a certificate to the certificate screen. CertificatePresenter compares argument objects
 * by identity, so a new instance counts as new even when it holds the same certificate.
 */
package com.elberex.core.screens.certificates.certificate;

import com.elberex.core.data.Certificate;
import com.elberex.screens.ScreenArguments;

/**
 * The certificate whose image the screen shows.
 */
public class CertificateArguments implements ScreenArguments {

    public final Certificate certificate;

    public CertificateArguments(Certificate certificate) {
        this.certificate = certificate;
    }
}
