package com.elberex.core.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks the DaoProvider of the rating database.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface RatingDao {
}
