/*
 * Request logger for the turbomanage HTTP client that sends its text messages to LogUtils.d under
 * the "apollo_net" tag and leaves the request and response hooks empty.
 */
package com.didichuxing.apollo.sdk.net;

import com.didichuxing.apollo.sdk.log.LogUtils;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.RequestLogger;

import java.io.IOException;
import java.net.HttpURLConnection;

public class DRequestLogger implements RequestLogger {

    @Override
    public boolean isLoggingEnabled() {
        // Returning true means the client passes every message to log.
        return true;
    }

    @Override
    public void log(String message) {
        LogUtils.d("apollo_net", message);
    }

    @Override
    public void logRequest(HttpURLConnection urlConnection,
                           Object content) throws IOException {
    }

    @Override
    public void logResponse(HttpResponse httpResponse) {
    }

}
