package com.elberex.attestation.data.providers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks the object store of the attestation module's database.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface AttestationDao {
}
