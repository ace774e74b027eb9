/*
 * Reads and writes the access, refresh and Firebase tokens under fixed keys in the key-value
 * store. Every getter passes an empty string as the store's default, so callers test for emptiness
 * rather than null.
 */
package com.elberex.core.services.auth;

import com.elberex.keyvaluestore.KeyValueStore;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The session tokens, kept in the app store. An empty access token means nobody is signed in.
 */
@Singleton
public class AuthStorage {

    /**
     * If a key name changes, tokens already stored under the old name are no longer read.
     */
    static final String ACCESS_TOKEN = "access-token";
    static final String REFRESH_TOKEN = "refresh-token";
    static final String FIREBASE_TOKEN = "firebase-token";

    private final KeyValueStore store;

    @Inject
    public AuthStorage(KeyValueStore store) {
        this.store = store;
    }

    public String getAccessToken() {
        return store.getString(ACCESS_TOKEN, "");
    }

    public void setAccessToken(String accessToken) {
        store.setString(ACCESS_TOKEN, accessToken);
    }

    public String getRefreshToken() {
        return store.getString(REFRESH_TOKEN, "");
    }

    public void setRefreshToken(String refreshToken) {
        store.setString(REFRESH_TOKEN, refreshToken);
    }

    public String getFirebaseAccessToken() {
        return store.getString(FIREBASE_TOKEN, "");
    }

    public void setFirebaseAccessToken(String firebaseAccessToken) {
        store.setString(FIREBASE_TOKEN, firebaseAccessToken);
    }
}
