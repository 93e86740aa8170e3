/*
 * Each GET and POST has a callback form and a blocking form returning Res.
 */
package com.didi.hawaii.mapsdkv2.core;

import java.io.IOException;

/**
 * Http client with synchronous and asynchronous requests.
 */
public interface GLHttpClient {
    /**
     * Delivers an asynchronous result as status code with body, or status code with exception.
     */
    interface Callback {
        void onSuccess(int retCode, byte[] response);
        void onFailed(int retCode, Exception e);
    }

    /**
     * Result of a blocking call: response body and return code.
     */
    class Res{
        public byte[] bytes;
        public int retCode;
    }

    void doGet(String url, Callback callback);
    Res doGet(String url) throws IOException;

    void doPost(String url, byte[] body, Callback callback);
    Res doPost(String url, byte[] body) throws IOException;
}
