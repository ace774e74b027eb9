package com.elberex.core.services.ssl;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

/**
 * The SSL context the app's connections use, with the trust manager behind it.
 */
public class SslConfiguration {

    private final SSLContext sslContext;
    /**
     * Kept next to the context for clients that take the trust manager alongside the context's
     * socket factory.
     */
    private final X509TrustManager trustManager;

    public SslConfiguration(SSLContext sslContext, X509TrustManager trustManager) {
        this.sslContext = sslContext;
        this.trustManager = trustManager;
    }

    public SSLContext getSslContext() {
        return sslContext;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
