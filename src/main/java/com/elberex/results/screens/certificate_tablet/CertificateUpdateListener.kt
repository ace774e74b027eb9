package com.elberex.results.screens.certificate_tablet

import com.elberex.core.data.Certificate

/**
 * Told which certificate the list has chosen, to show it beside the list on a tablet.
 */
interface CertificateUpdateListener {
    /**
     * Gets the whole certificate, so the other pane needs no lookup by id.
     */
    fun updateCertificate(certificate: Certificate)
}
