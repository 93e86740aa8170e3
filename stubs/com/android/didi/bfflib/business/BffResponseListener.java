// Stand-in for the maker's BFF request library: typed listener of one BFF request.
package com.android.didi.bfflib.business;

/**
 * onSuccess for errno 0, onError for another errno, onFail when no answer came (null then);
 * onFinish after each of them.
 */
public class BffResponseListener<T extends BffBaseObject> {
    public void onSuccess(T result) {
    }

    public void onError(T result) {
    }

    public void onFail(T result) {
    }

    public void onFinish(T result) {
    }
}
