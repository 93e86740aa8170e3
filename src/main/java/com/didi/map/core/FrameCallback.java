/*
 * Callback with a single notification that fires once the first frame has finished rendering.
 */
package com.didi.map.core;

public interface FrameCallback {
    public void onFirstFrameFinished();
}
