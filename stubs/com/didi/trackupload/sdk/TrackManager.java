// Stand-in for the maker's track-upload SDK: makes tracking clients; there is no upload server, so nothing leaves the device.
package com.didi.trackupload.sdk;

import android.content.Context;

public final class TrackManager {
    private static final TrackManager INSTANCE = new TrackManager();

    private TrackInitParams params;

    public static TrackManager getIntance() {
        return INSTANCE;
    }

    public void init(Context context, TrackInitParams params) {
        this.params = params;
        com.didi.trackupload.sdk.location.LocationCenter.getIntance().init(context);
    }

    /** What the SDK was set up with, or null. */
    TrackInitParams getInitParams() {
        return params;
    }

    public boolean isInited() {
        return params != null;
    }

    public TrackClient createTrackClient(TrackClientType type, String tag) {
        return new TrackClient(type, tag);
    }

    /** One upload with the delegate's data; 0 when the SDK was set up. */
    public int startTrackOnce(TrackClientType type, String tag, ITrackDataDelegate delegate) {
        if (!isInited()) {
            return -1;
        }
        if (delegate != null) {
            delegate.getCustomData();
        }
        return 0;
    }
}
