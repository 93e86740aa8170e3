/*
 * Fetches raw bytes for a URL. The second overload also passes a byte array along with the
 * request.
 */
package com.didi.map.core.download;

public interface MapDownloadExecutor {
    public byte[] download(String url);
    public byte[] download(String url,byte[] in);
}
