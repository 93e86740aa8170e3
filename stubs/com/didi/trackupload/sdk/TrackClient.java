// Stand-in for the maker's track-upload SDK: one tracking session; with no upload server it only keeps its state (0 = started).
package com.didi.trackupload.sdk;

public class TrackClient {
    private final TrackClientType type;
    private final String tag;
    private TrackOptions options;
    private ITrackDataDelegate dataDelegate;
    private boolean started;

    TrackClient(TrackClientType type, String tag) {
        this.type = type;
        this.tag = tag;
    }

    public void setTrackOptions(TrackOptions options) {
        this.options = options;
    }

    public TrackOptions getTrackOptions() {
        return options;
    }

    public void setTrackDataDelegate(ITrackDataDelegate delegate) {
        this.dataDelegate = delegate;
    }

    /** 0 when tracking runs (the SDK was set up), -1 otherwise. */
    public int startTrack() {
        if (!TrackManager.getIntance().isInited()) {
            return -1;
        }
        started = true;
        return 0;
    }

    public int stopTrack() {
        started = false;
        return 0;
    }

    public boolean isTracking() {
        return started;
    }

    public String getTag() {
        return tag;
    }

    public TrackClientType getType() {
        return type;
    }
}
