package com.didichuxing.bigdata.dp.locsdk.net;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Pins the location server's trust to one signing certificate instead of the system CA store: the
 * server's certificate must be issued and signed by the pinned one and be within its dates.
 */
class LocationTrustManager implements X509TrustManager {
    private final X509Certificate pinned;

    LocationTrustManager(X509Certificate pinned) {
        this.pinned = pinned;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        throw new CertificateException("client certificates are not accepted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null || chain.length == 0) {
            throw new IllegalArgumentException("null or zero-length authentication chain");
        }
        X509Certificate server = chain[0];
        if (!server.getIssuerX500Principal().equals(pinned.getSubjectX500Principal())) {
            throw new CertificateException("server certificate not issued by the pinned certificate");
        }
        try {
            server.verify(pinned.getPublicKey());
            server.checkValidity();
        } catch (Exception e) {
            throw new CertificateException("server certificate not signed by the pinned certificate", e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[]{pinned};
    }
}
