// Stand-in for basic-http-client (com.turbomanage), which the registry does not serve: an HTTP answer.
package com.turbomanage.httpclient;

public class HttpResponse {
    private final int status;
    private final byte[] body;

    public HttpResponse(int status, byte[] body) {
        this.status = status;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public byte[] getBody() {
        return body;
    }
}
