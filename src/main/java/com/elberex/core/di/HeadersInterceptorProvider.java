package com.elberex.core.di;

import com.elberex.core.services.auth.AuthStorage;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One interceptor that adds the app's headers to every request: the user agent, and, with an
 * AuthStorage, the access token of the signed-in user as "Authorization: Bearer token". The token
 * is read for each request, so a new sign-in applies at once. Headers a request sets itself are
 * kept.
 */
public class HeadersInterceptorProvider implements InterceptorProvider {

    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_USER_AGENT = "User-Agent";
    public static final String BEARER = "Bearer ";

    private final AuthStorage authStorage;
    private final String userAgent;

    public HeadersInterceptorProvider(AuthStorage authStorage, String userAgent) {
        this.authStorage = authStorage;
        this.userAgent = userAgent;
    }

    /**
     * Without auth storage: only the user agent is added.
     */
    public HeadersInterceptorProvider(String userAgent) {
        this(null, userAgent);
    }

    @Override
    public List<? extends Interceptor> get() {
        // A new interceptor on each call of get, but every one reads this provider's storage and
        // user agent.
        return Collections.singletonList(new HeadersInterceptor());
    }

    private class HeadersInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            // A null or empty user agent is not sent at all, and a User-Agent the request already
            // has wins.
            if (!isEmpty(userAgent) && request.header(HEADER_USER_AGENT) == null) {
                builder.header(HEADER_USER_AGENT, userAgent);
            }
            // Without AuthStorage, or when the request set Authorization itself, the token is not
            // read.
            if (authStorage != null && request.header(HEADER_AUTHORIZATION) == null) {
                String token = authStorage.getAccessToken();
                // A null or empty token sends no Authorization header rather than a bare "Bearer
                // ".
                if (!isEmpty(token)) {
                    builder.header(HEADER_AUTHORIZATION, BEARER + token);
                }
            }
            return chain.proceed(builder.build());
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
