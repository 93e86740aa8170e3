// Stand-in for the maker's long-connection service: one message's bytes.
package com.didi.foundation.sdk.liveconnection;

public class Response {
    private final byte[] data;

    public Response(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
