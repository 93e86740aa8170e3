/*
 * Callback pair receiving either a response string or an error response code.
 */
package com.telvevan.common.tracesdk.net;

public interface ResponseListener {
    void onReceiveResponse(String response);

    void onReceiveError(int responseCode);
}
