package com.sdk.poibase;

import java.io.IOException;

/**
 * Result of a POI request. Callers override either pair: onSuccess/onFail, or success/failure,
 * which onSuccess/onFail hand on to.
 */
public abstract class ResultCallback<T> {
    public void onSuccess(T result) {
        success(result);
    }

    public void onFail(IOException e) {
        failure(e);
    }

    public void success(T result) {
    }

    public void failure(IOException e) {
    }
}
