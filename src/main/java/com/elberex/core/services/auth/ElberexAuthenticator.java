package com.elberex.core.services.auth;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers a 401 by renewing the session once and repeating the request with the new access
 * token. It gives up (returns null, so the 401 reaches the caller) when the request already
 * carried a renewed token, or when the renewal fails.
 */
public class ElberexAuthenticator implements Authenticator {

    static final String HEADER = "Authorization";
    static final String PREFIX = "Bearer ";

    private final AuthInteractor authInteractor;
    private final AuthStorage authStorage;

    public ElberexAuthenticator(AuthInteractor authInteractor, AuthStorage authStorage) {
        this.authInteractor = authInteractor;
        this.authStorage = authStorage;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // A non-null prior response means OkHttp already repeated this request after an earlier
        // response, so renewing again could loop on 401s. Returning null hands this 401 to the
        // caller.
        if (response.priorResponse() != null) {
            return null;
        }
        String sent = response.request().header(HEADER);
        // Renewals hold the interactor's lock, so the check below sees a renewal that another
        // request finished while this one waited.
        synchronized (authInteractor) {
            String current = authStorage.getAccessToken();
            // Another request may have renewed the token meanwhile: retry with it before renewing.
            boolean renewedMeanwhile = current != null && !current.isEmpty() && !(PREFIX + current).equals(sent);
            if (!renewedMeanwhile && !authInteractor.refreshToken(authStorage)) {
                return null;
            }
            // The token is read again here because a renewal in this call has just replaced it.
            return response.request().newBuilder()
                    .header(HEADER, PREFIX + authStorage.getAccessToken())
                    .build();
        }
    }
}
