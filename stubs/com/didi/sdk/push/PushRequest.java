// Stand-in for the maker's long-connection push client: one request (message type, payload, sequence id out-buffer).
package com.didi.sdk.push;

public class PushRequest {
    private final int msgType;
    private final byte[] data;
    private final byte[] seqIdOut;

    private PushRequest(Builder builder) {
        this.msgType = builder.msgType;
        this.data = builder.data;
        this.seqIdOut = builder.seqIdOut;
    }

    public int getMsgType() {
        return msgType;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getSeqIdOut() {
        return seqIdOut;
    }

    public static class Builder {
        private int msgType;
        private byte[] data;
        private byte[] seqIdOut;

        public Builder msgType(int msgType) {
            this.msgType = msgType;
            return this;
        }

        public Builder data(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder seqIdOut(byte[] seqIdOut) {
            this.seqIdOut = seqIdOut;
            return this;
        }

        public PushRequest build() {
            return new PushRequest(this);
        }
    }
}
