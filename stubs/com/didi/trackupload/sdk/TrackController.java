// Stand-in for the maker's track-upload SDK: the SDK's core, which gives its parts what the SDK was set up with.
package com.didi.trackupload.sdk;

public final class TrackController {
    private static final TrackController INSTANCE = new TrackController();

    private TrackController() {
    }

    public static TrackController getIntance() {
        return INSTANCE;
    }

    /** What TrackManager.init was given, or null before. */
    public TrackInitParams getInitParams() {
        return TrackManager.getIntance().getInitParams();
    }
}
