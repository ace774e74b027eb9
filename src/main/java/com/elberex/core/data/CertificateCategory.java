/*
 * Two fixed categories a certificate can belong to: trainings or tests.
 */
package com.elberex.core.data;

public enum CertificateCategory {
    TRAININGS,
    TESTS
}
