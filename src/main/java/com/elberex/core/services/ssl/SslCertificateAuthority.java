/*
 * Collects certificates through addCustomCertificate, then build turns them into an SSLContext and
 * its trust manager in one step. Certificates added after build are not in a configuration already
 * built, because build copies them into a new key store each time. Without custom certificates the
 * platform's default trust manager is used directly. With them, CompositeTrustManager asks the
 * system manager first and falls back to a manager over an in-memory key store of the custom
 * certificates.
 */
package com.elberex.core.services.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the app's SSL setup: the system's certificate authorities plus the certificates shipped
 * with the app (one per server name). A server is trusted when either set trusts its chain.
 */
public class SslCertificateAuthority {

    /**
     * Keyed by server name, which also becomes the key-store alias; a second certificate for the
     * same name replaces the first, and insertion order is kept.
     */
    private final Map<String, Certificate> customCertificates = new LinkedHashMap<>();

    /**
     * Reads one X.509 certificate (PEM or DER). The stream is left open.
     */
    public void addCustomCertificate(InputStream inputStream, String serverName) throws IOException {
        try {
            // generateCertificate reads a single certificate from the stream.
            Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(inputStream);
            customCertificates.put(serverName, certificate);
        } catch (CertificateException e) {
            // A parse failure is reported as IOException naming the server, with the
            // CertificateException as its cause.
            throw new IOException("Can't read the certificate for " + serverName, e);
        }
    }

    /**
     * Never null. Without custom certificates, or when they can't be set up, the system trust is
     * used alone.
     */
    public SslConfiguration build() {
        try {
            // Passing null makes the factory use the platform's default certificate-authority
            // store.
            X509TrustManager systemTrust = trustManager(null);
            X509TrustManager trustManager = systemTrust;
            if (!customCertificates.isEmpty()) {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null, null) creates an empty in-memory key store; entries can only be set
                // after this call.
                keyStore.load(null, null);
                for (Map.Entry<String, Certificate> entry : customCertificates.entrySet()) {
                    keyStore.setCertificateEntry(entry.getKey(), entry.getValue());
                }
                // Order matters: system trust is tried first, so custom certificates decide only
                // for chains the system rejects.
                trustManager = new CompositeTrustManager(systemTrust, trustManager(keyStore));
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            // The context and the returned trust manager are the same instance, so both can be
            // handed to a client together.
            return new SslConfiguration(sslContext, trustManager);
        } catch (GeneralSecurityException | IOException e) {
            // Any setup failure ends build with this unchecked exception, so build returns a
            // configuration or throws.
            throw new IllegalStateException("No SSL context available", e);
        }
    }

    private static X509TrustManager trustManager(KeyStore keyStore) throws GeneralSecurityException {
        // The factory may return several managers; the first X509TrustManager is used.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        // Reached only when the platform offers no X509TrustManager for its default algorithm.
        throw new GeneralSecurityException("No X509TrustManager in " + Arrays.toString(factory.getTrustManagers()));
    }

    private static final class CompositeTrustManager implements X509TrustManager {
        private final X509TrustManager first;
        private final X509TrustManager second;

        CompositeTrustManager(X509TrustManager first, X509TrustManager second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Client certificates are checked by the system manager only.
            first.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // A chain the system rejects is retried against the custom store; if that also fails,
            // the second CertificateException propagates and the first is dropped.
            try {
                first.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                second.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // The union of both managers' issuers, system ones first; duplicates are not removed.
            List<X509Certificate> issuers = new ArrayList<>(Arrays.asList(first.getAcceptedIssuers()));
            issuers.addAll(Arrays.asList(second.getAcceptedIssuers()));
            return issuers.toArray(new X509Certificate[0]);
        }
    }
}
