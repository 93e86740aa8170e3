package com.sdk.poibase;

import java.io.IOException;

/** Result of a POI request. */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFail(IOException e);
}
