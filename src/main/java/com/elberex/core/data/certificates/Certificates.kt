/*
 * Holds two nullable certificate lists, one for trainings and one for tests.
 */
package com.elberex.core.data.certificates

class Certificates {

    val trainings: List<CertificateDto>? = null

    val tests: List<CertificateDto>? = null
}
