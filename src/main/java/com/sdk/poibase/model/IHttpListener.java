package com.sdk.poibase.model;

import java.io.IOException;

/**
 * Answer of a POI request: the decoded result, or the failure.
 */
public interface IHttpListener<T> {
    void onSuccess(T result);

    void onFail(IOException e);
}
