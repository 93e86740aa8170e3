// Stand-in for the maker's track-upload SDK: what the SDK is set up with (its data channel and the user/city info).
package com.didi.trackupload.sdk;

import com.didi.trackupload.sdk.datachannel.IDataChannel;

public class TrackInitParams {
    private final IDataChannel dataChannel;
    private final ICommonInfoDelegate commonInfoDelegate;

    private TrackInitParams(Builder builder) {
        this.dataChannel = builder.dataChannel;
        this.commonInfoDelegate = builder.commonInfoDelegate;
    }

    public IDataChannel getDataChannel() {
        return dataChannel;
    }

    public ICommonInfoDelegate getCommonInfoDelegate() {
        return commonInfoDelegate;
    }

    public static class Builder {
        private IDataChannel dataChannel;
        private ICommonInfoDelegate commonInfoDelegate;

        public Builder dataChannel(IDataChannel channel) {
            this.dataChannel = channel;
            return this;
        }

        public Builder commonInfoDelegate(ICommonInfoDelegate delegate) {
            this.commonInfoDelegate = delegate;
            return this;
        }

        public TrackInitParams build() {
            return new TrackInitParams(this);
        }
    }
}
