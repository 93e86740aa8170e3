package com.didi.map.sdk.nav.traffic.model;

/** The extension animation of a new traffic line: how long it grows, and who is told. */
public class TrafficLineAnimatorOptions {
    /** Milliseconds. */
    public long duration;
    public TrafficLineAnimatorListener animatorListener;

    public interface TrafficLineAnimatorListener {
        void onStart();

        void onEnd();
    }
}
