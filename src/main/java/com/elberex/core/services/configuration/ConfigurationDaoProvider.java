/*
 * Opens the "configuration" database at version 1, with one table for ConfigurationRecord and one
 * for ConfigurationModule.
 */
package com.elberex.core.services.configuration;

import android.content.Context;

import com.elberex.objectstore.AndroidDaoProvider;

/**
 * Database of the company configuration and its module list.
 */
public class ConfigurationDaoProvider extends AndroidDaoProvider {

    static final String DATABASE_NAME = "configuration";
    static final int DATABASE_VERSION = 1;

    public ConfigurationDaoProvider(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    protected Class<?>[] getTables() {
        return new Class<?>[]{ConfigurationRecord.class, ConfigurationModule.class};
    }
}
