// Stand-in for basic-http-client (com.turbomanage), which the registry does not serve: where the client logs requests and answers.
package com.turbomanage.httpclient;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface RequestLogger {
    boolean isLoggingEnabled();

    void log(String message);

    void logRequest(HttpURLConnection urlConnection, Object content) throws IOException;

    void logResponse(HttpResponse httpResponse);
}
