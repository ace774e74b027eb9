package com.elberex.core.services.auth;

import com.elberex.keyvaluestore.KeyValueStore;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Whether the user accepted the licence agreement. It is cleared on logout, so the agreement is
 * asked for again at the next sign-in unless the server says it was accepted.
 */
@Singleton
public class LicenseStorage {

    static final String LICENSE_ACCEPTED = "license-accepted";

    private final KeyValueStore store;

    @Inject
    public LicenseStorage(KeyValueStore store) {
        this.store = store;
    }

    public boolean isLicenseAccepted() {
        // False until setLicenseAccepted has run.
        return store.getBoolean(LICENSE_ACCEPTED, false);
    }

    public void setLicenseAccepted() {
        store.setBoolean(LICENSE_ACCEPTED, true);
    }

    /**
     * Writes false rather than removing the key; isLicenseAccepted answers false either way.
     */
    public void deleteConfig() {
        store.setBoolean(LICENSE_ACCEPTED, false);
    }
}
