/*
 * Gives the certificate screens DAO access to stored Certificate rows. All reading and writing
 * comes from DaoExtender, which this class sets up for the Certificate class.
 */
package com.elberex.core.screens.certificates;

import com.elberex.core.data.Certificate;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * The stored certificates, keyed by their id.
 */
public class CertificateProvider extends DaoExtender<Integer, Certificate> {

    @Inject
    public CertificateProvider(@CertificateDao DaoProvider daoProvider) throws SQLException {
        super(daoProvider, Certificate.class);
    }
}
