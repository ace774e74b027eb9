/*
 * Checks the headers added by the interceptors HeadersInterceptorProvider builds, by sending real
 * requests through OkHttp to a MockWebServer and reading back what arrived. The same authorized
 * provider is used before and after a token is stored in AuthStorage, which shows the token is
 * read for each request rather than when the provider is built.
 */
package com.elberex.core.di;

import com.elberex.core.services.AndroidKeyValueStore;
import com.elberex.core.services.auth.AuthStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The headers the app's clients put on every request: the user agent always, the signed-in
 * user's token only on the authorized client.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadersInterceptorProviderTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void tokenIsSentOnceSignedInAndNeverByTheBasicClient() throws Exception {
        AuthStorage auth = new AuthStorage(new AndroidKeyValueStore(RuntimeEnvironment.getApplication()));
        // Built while no token is stored; the token set later still reaches the second request.
        InterceptorProvider authorized = new HeadersInterceptorProvider(auth, "Elberex/1.0");

        RecordedRequest signedOut = send(authorized);
        assertEquals("Elberex/1.0", signedOut.getHeader("User-Agent"));
        assertNull(signedOut.getHeader("Authorization"));

        auth.setAccessToken("abc");
        assertEquals("Bearer abc", send(authorized).getHeader("Authorization"));

        // The constructor without AuthStorage gives the basic client, which sends the user agent
        // but never a token.
        RecordedRequest basic = send(new HeadersInterceptorProvider("Elberex/1.0"));
        assertEquals("Elberex/1.0", basic.getHeader("User-Agent"));
        assertNull(basic.getHeader("Authorization"));
    }

    private RecordedRequest send(InterceptorProvider provider) throws Exception {
        // Adds the provider's interceptors to a fresh client, queues one empty response so the
        // call completes, closes the response, and returns the request as the server recorded it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.interceptors().addAll(provider.get());
        server.enqueue(new MockResponse());
        builder.build().newCall(new Request.Builder().url(server.url("/")).build()).execute().close();
        return server.takeRequest();
    }
}
