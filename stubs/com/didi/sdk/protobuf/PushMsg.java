// Stand-in for the maker's long-connection protocol: an app push message, its type and payload.
package com.didi.sdk.protobuf;

import okio.ByteString;

public final class PushMsg {
    public final Integer type;
    public final ByteString payload;

    public PushMsg(Integer type, ByteString payload) {
        this.type = type;
        this.payload = payload;
    }
}
