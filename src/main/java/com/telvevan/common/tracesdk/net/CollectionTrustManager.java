/*
 * Accepts a server only when the first certificate in its chain was issued and signed by the
 * certificate given at construction and is currently within its validity period.
 */
package com.telvevan.common.tracesdk.net;

import android.annotation.SuppressLint;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class CollectionTrustManager implements X509TrustManager {

    X509Certificate cert;

    CollectionTrustManager(X509Certificate cert) {
        this.cert = cert;
    }

    @SuppressLint("TrustAllX509TrustManager")
    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        // do nothing
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null || chain.length == 0) {
            throw new IllegalArgumentException("null or zero-length authentication chain");
        }

        if (authType == null || authType.length() == 0) {
            throw new IllegalArgumentException("null or zero-length authentication type");
        }

        // Only the leaf is inspected, and the rest of the chain is not examined. Its issuer name
        // must equal the pinned certificate's subject name.
        X509Certificate cert = chain[0];
        if (!cert.getIssuerX500Principal().equals(this.cert.getSubjectX500Principal())) {
            throw new CertificateException("Parent certificate of server was different than expected signing certificate");
        }

        try {
            // verify checks the leaf's signature against the pinned public key, and checkValidity
            // checks its dates against the current time; any failure is rethrown as a
            // CertificateException.
            cert.verify(this.cert.getPublicKey());
            cert.checkValidity();
        } catch (Exception e) {
            throw new CertificateException("Parent certificate of server was different than expected signing certificate");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
