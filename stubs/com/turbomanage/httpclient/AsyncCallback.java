// Stand-in for basic-http-client (com.turbomanage), which the registry does not serve: the callback of an asynchronous request.
package com.turbomanage.httpclient;

public abstract class AsyncCallback {
    public abstract void onComplete(HttpResponse httpResponse);

    public void onError(Exception e) {
    }
}
