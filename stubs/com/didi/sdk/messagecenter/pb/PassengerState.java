// Stand-in for the maker's message-center protocol: the passenger state sent with track uploads.
package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.ProtoEnum;

public enum PassengerState implements ProtoEnum {
    PassengerStateNormal(0),
    PassengerStateWaitForPick(1),
    PassengerStateOnTrip(2);

    private final int value;

    PassengerState(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
