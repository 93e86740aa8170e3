// Stand-in for the maker's long-connection push client: a delivered app push message.
package com.didi.sdk.push;

import com.didi.sdk.protobuf.PushMsg;

public class PushMsgResponse extends PushResponse {
    private final PushMsg pushMsg;

    public PushMsgResponse(PushMsg pushMsg) {
        this.pushMsg = pushMsg;
    }

    public PushMsg getPushMsg() {
        return pushMsg;
    }
}
