/*
 * Builds a TLS socket factory whose trust decisions go to one custom trust manager seeded with a
 * single server certificate. The constructor parses the certificate text with readCert and passes
 * the result, which may be null, to LocationTrustManager. It then initialises a TLS SSLContext
 * with only that manager, so connections come from getSslSocketFactory after construction.
 */
package com.didichuxing.bigdata.dp.locsdk.net;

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

class LocationTransporter {

    private final LocationTrustManager mX509TrustManager;
    private final SSLSocketFactory mSslSocketFactory;

    public LocationTransporter(final String serverCert) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {

        X509Certificate serverCrt = readCert(serverCert);

        mX509TrustManager = new LocationTrustManager(serverCrt);

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers and a null random source leave those to the provider defaults; only
        // the trust side is replaced.
        sslContext.init(null, new TrustManager[]{mX509TrustManager}, null);
        mSslSocketFactory = sslContext.getSocketFactory();

    }


    /**
     * Blank input and any parse failure both return null instead of throwing, so the constructor
     * carries on with a null certificate.
     */
    private static X509Certificate readCert(String serverCert) {
        if(null == serverCert || serverCert.trim().isEmpty())
            return null;
        InputStream inputStream = new ByteArrayInputStream(serverCert.getBytes());
        try{
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            X509Certificate certificate = (X509Certificate) certificateFactory.generateCertificate(inputStream);
            return certificate;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                inputStream.close();
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    public SSLSocketFactory getSslSocketFactory(){
        return this.mSslSocketFactory;
    }
}
