/*
 * JSR-330 qualifier kept at runtime, usable on fields, methods and parameters to tell apart
 * injected bindings of one type.
 */
package com.elberex.finaltest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Qualifier
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface TestStrictMode {
}
