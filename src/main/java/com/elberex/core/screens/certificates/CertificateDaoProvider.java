/*
 * Builds the certificate object store: an AndroidDaoProvider on the application context,
 * constructed with "certificates", null and 1. Certificate is its only table class.
 */
package com.elberex.core.screens.certificates;

import android.content.Context;

import com.elberex.core.data.Certificate;
import com.elberex.objectstore.AndroidDaoProvider;
import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

public class CertificateDaoProvider extends AndroidDaoProvider {

    @Inject
    public CertificateDaoProvider(@AppContext Context appContext) {
        super(appContext, "certificates", null, 1);
    }

    @Override
    protected Class<?>[] getTables() {
        return new Class<?>[]{Certificate.class};
    }
}
