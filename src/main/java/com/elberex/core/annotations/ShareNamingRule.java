package com.elberex.core.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks the naming rule for files saved to be shared.
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ShareNamingRule {
}
