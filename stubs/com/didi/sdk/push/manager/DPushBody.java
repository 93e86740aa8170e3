// Stand-in for the maker's push SDK: one delivered push, its topic and raw bytes.
package com.didi.sdk.push.manager;

public class DPushBody {

    private final String topic;
    private final byte[] data;

    public DPushBody(String topic, byte[] data) {
        this.topic = topic;
        this.data = data == null ? new byte[0] : data;
    }

    public String getTopic() {
        return topic;
    }

    public byte[] getData() {
        return data;
    }
}
