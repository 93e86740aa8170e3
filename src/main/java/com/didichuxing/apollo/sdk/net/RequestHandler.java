/*
 * Keeps one RequestParams instance that subclasses fill through handleRequestParams each time it
 * is fetched.
 */
package com.didichuxing.apollo.sdk.net;

public abstract class RequestHandler {
    private RequestParams mRequestParams = new RequestParams();

    RequestParams getRequestParams() {
        handleRequestParams(mRequestParams);
        return mRequestParams;
    }

    public abstract void handleRequestParams(RequestParams params);
}
