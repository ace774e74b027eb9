package com.elberex.core.services.synchronization.synchronizer.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * What a field of a server object may hold for the object to be kept: canBeNull = false rejects
 * null, canBeDefault = false rejects the "not sent" values of {@link Values}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ValidationRule {

    /**
     * Both default to true, so a bare annotation accepts every value.
     */
    boolean canBeNull() default true;

    /**
     * Only Integer and Long fields have a default to reject; other types always pass this part of
     * the rule.
     */
    boolean canBeDefault() default true;
}
