/*
 * Hands the certificate to both share screens; the field is final, so a screen always acts on the
 * certificate it was opened with.
 */
package com.elberex.core.screens.certificates.certificate_share;

import com.elberex.core.data.Certificate;
import com.elberex.screens.ScreenArguments;

/**
 * The certificate to print, mail or save.
 */
public class ShareCertificateArguments implements ScreenArguments {

    public final Certificate certificate;

    public ShareCertificateArguments(Certificate certificate) {
        this.certificate = certificate;
    }
}
