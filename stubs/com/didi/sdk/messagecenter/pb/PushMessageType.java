// Stand-in for the maker's message-center protocol: the message types of the long-connection push.
package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.ProtoEnum;

public enum PushMessageType implements ProtoEnum {
    kPushMessageTypeCommonMsgReq(0x100);

    private final int value;

    PushMessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
