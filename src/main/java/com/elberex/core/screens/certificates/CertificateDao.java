package com.elberex.core.screens.certificates;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks the DaoProvider of the certificates database.
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface CertificateDao {
}
