/*
 * Gives Glide a stream loader that fetches GlideUrl models through an HttpRpcClient built with its
 * own TLS socket factory and hostname verifier. The constructor builds the client once.
 * getResourceFetcher then hands that client to a new OkHttpStreamFetcher for each load. The
 * fetcher copies the URL's headers, runs the request, wraps the body in a length-checked stream,
 * and closes both in cleanup. Server certificates are checked against the platform's default trust
 * store. When DebugUtils.isOnlie() is true, only hosts in the static safeHostName set can pass the
 * default hostname check.
 */
package com.didi.component.common.util;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.DebugUtils;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class GlideModelLoader implements StreamModelLoader<GlideUrl> {
    private HttpRpcClient client;
    /**
     * Static and filled once by the static initializer below, so all loaders share it. Lookups are
     * exact, case-sensitive string matches.
     */
    private static final Set<String> safeHostName = new HashSet<>();

    private static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Logs every hostname checked, whether it passes or not.
            LoggerFactory.getLogger("GlideModeLoader").info(">>>>>hostname>>>>>" + hostname);
            // A host outside the set fails at once. A host in the set, or any host when isOnlie()
            // is false, must still pass the platform's default verifier.
            if (DebugUtils.isOnlie() && !safeHostName.contains(hostname)) {
                return false;
            }
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    static {
        safeHostName.add("img0.imagehost-one.example");
        safeHostName.add("img0.imagehost-two.example");
    }

    public GlideModelLoader(Context context) {
        initUnSafeHttpClient(context);
    }

    private void initUnSafeHttpClient(Context context) {
        RpcServiceFactory httpFactory = new RpcServiceFactory(context);
        // Starts from the factory's "https" client and then rebuilds it with the socket factory
        // and verifier below; the cast assumes the factory returns an HttpRpcClient.
        client = (HttpRpcClient) httpFactory.getRpcClient("https");
        client = client.newBuilder()
                .setSSLSocketFactory(getSSLSocketFactory())
                .setHostnameVerifier(hostnameVerifier)
                .build();
    }

    private SSLSocketFactory getSSLSocketFactory() {
        TrustManager[] trustManagers = new TrustManager[]{new DefaultTrustManager()};
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered during the handshake.
            sslContext.init(null, trustManagers, new SecureRandom());

            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // Reached only if the TLS context cannot be created or initialised; the exception is only
        // printed.
        return null;
    }

    /**
     * As an inner class, each instance holds a reference to its GlideModelLoader.
     */
    class DefaultTrustManager implements X509TrustManager {
        private final X509Certificate[] sAcceptedCertificates = new X509Certificate[0];

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Verify the chain against the system trust store
            systemTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return sAcceptedCertificates;
        }

        /**
         * Builds a new TrustManagerFactory on every server check. Initialising it with a null
         * KeyStore loads the platform's default CA set, and the first X509TrustManager it offers
         * is returned. Any lookup failure becomes a CertificateException, so the handshake fails.
         */
        private X509TrustManager systemTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (NoSuchAlgorithmException e) {
                throw new CertificateException(e);
            } catch (KeyStoreException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No system X509TrustManager");
        }
    }


    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        // Each load gets its own fetcher, but all fetchers share the one configured client.
        return new OkHttpStreamFetcher(client, model);
    }

    static class OkHttpStreamFetcher implements DataFetcher<InputStream> {
        private final HttpRpcClient client;
        private final GlideUrl url;
        /**
         * Set by loadData and closed by cleanup; they stay null if loadData fails before reaching
         * them.
         */
        private InputStream stream;
        private HttpEntity body;

        OkHttpStreamFetcher(HttpRpcClient client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
            builder.setUrl(url.toStringUrl());
            // Headers attached to the GlideUrl travel with the request.
            for(Map.Entry<String, String> entry : url.getHeaders().entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
            HttpRpcRequest requestCall = builder.build();
            HttpRpcResponse response = client.newRpc(requestCall).execute();
            // The body is kept before the status check, so cleanup can still close it when the
            // IOException below is thrown.
            body = response.getEntity();
            if (!response.isSuccessful()) {
                throw new IOException("Request failed with code: " + response.getStatus());
            }
            long contentLength = body.getContentLength();
            // Wraps the body so that reading can be checked against the declared content length.
            stream = ContentLengthInputStream.obtain(body.getContent(), contentLength);
            return stream;
        }

        @Override
        public void cleanup() {
            // The stream is closed before the body. Close errors are swallowed so that one failure
            // does not stop the other close.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // Ignored
                }
            }
            if (body != null) {
                try {
                    body.close();
                } catch (IOException e) {
                    // Ignored
                }
            }
        }

        @Override
        public String getId() {
            // The GlideUrl cache key identifies this data in Glide's caches.
            return url.getCacheKey();
        }

        @Override
        public void cancel() {
        }
    }
}
