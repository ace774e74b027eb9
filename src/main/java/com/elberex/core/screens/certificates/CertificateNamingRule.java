package com.elberex.core.screens.certificates;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks the naming rule that gives the local file of a certificate image.
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface CertificateNamingRule {
}
