// Stand-in for the maker's push SDK: a subscriber to the pushes of one channel and topic.
package com.didi.sdk.push.manager;

public interface DPushListener {

    DPushType pushType();

    /** The topic listened to (the decimal message type). */
    String topic();

    void pushBody(DPushBody body);
}
