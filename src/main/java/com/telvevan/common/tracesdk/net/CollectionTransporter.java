/*
 * Builds a TLS socket factory whose server trust decision comes from a CollectionTrustManager
 * holding one certificate parsed from the given string. The constructor parses the certificate,
 * initialises an SSLContext with that manager and default key material and randomness, and keeps
 * the resulting factory for callers to fetch.
 */
package com.telvevan.common.tracesdk.net;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class CollectionTransporter {
    private final SSLSocketFactory mSslSocketFactory;
    private final CollectionTrustManager mX509TrustManager;

    public CollectionTransporter(String serverCertString) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        mX509TrustManager = new CollectionTrustManager(readCert(serverCertString));

        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{mX509TrustManager}, null);
        mSslSocketFactory = sslContext.getSocketFactory();
    }

    private static X509Certificate readCert(String serverCertString) {
        X509Certificate certificate = null;
        // Null or blank input yields a null certificate, which the trust manager then holds as is.
        if (serverCertString == null || serverCertString.trim().isEmpty()) {
            return certificate;
        }

        InputStream inStream = new ByteArrayInputStream(serverCertString.getBytes());
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            certificate = (X509Certificate) cf.generateCertificate(inStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inStream.close();
            } catch (Throwable ignored) {
            }
        }
        return certificate;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return mSslSocketFactory;
    }
}
