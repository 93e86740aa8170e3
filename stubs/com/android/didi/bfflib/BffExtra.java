// Stand-in for the maker's BFF request library: extra data of one call: its ability, trace id and, on failure, the exception.
package com.android.didi.bfflib;

public class BffExtra {

    public String api;
    public String traceId;
    public Exception exception;

    public BffExtra(String api, String traceId, Exception exception) {
        this.api = api;
        this.traceId = traceId;
        this.exception = exception;
    }
}
