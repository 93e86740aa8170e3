/*
 * Detects dropped frames by chaining itself on the Choreographer: each doFrame compares the frame
 * timestamp with the previous one and re-posts itself, so a single external post starts the loop.
 * When the map is visible and more than 30 frame intervals at 60 fps were missed, it sends an
 * analytics event labelled with the scene id. Once stop is called, doFrame returns without
 * re-posting, which ends the chain.
 */
package com.didi.map.sdk.nav.fps;

import android.view.Choreographer;

import com.didi.common.map.util.DLog;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class FPSFrameCallback implements Choreographer.FrameCallback {

    private static final String TAG = "FPSFrameCallback";

    private long mFrameIntervalNanos;
    private long mLastFrameTimeNanos = 0;
    private boolean mVisible = true;
    private boolean mIsStop = false;
    private String mSceneId = "";


    public FPSFrameCallback(long starTime) {
        mLastFrameTimeNanos = starTime;
        // This is about 16,666,666 ns, one frame at 60 fps.
        mFrameIntervalNanos = (long) (1000000000 / 60.0);
    }

    public void setSceneId(String sceneid) {
        mSceneId = sceneid;
    }

    public void stop() {
        mIsStop = true;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (mIsStop)
            return;
        // A start time of 0 means there is no baseline yet, so the first frame only sets one.
        if (mLastFrameTimeNanos == 0) {
            mLastFrameTimeNanos = frameTimeNanos;
        }

        long diffTime = frameTimeNanos - mLastFrameTimeNanos;
        if (diffTime >= mFrameIntervalNanos && mVisible) {
            long SKIPPED_FRAME_WARNING_LIMIT = 30;
            // For example, a 600 ms gap gives 600,000,000 / 16,666,666 = 36 skipped frames, which
            // is above the limit and is reported.
            long skippedFrames = diffTime / mFrameIntervalNanos;
            if (skippedFrames > SKIPPED_FRAME_WARNING_LIMIT) {
                trackEvent(skippedFrames);
            }
        }
        mLastFrameTimeNanos = frameTimeNanos;
        Choreographer.getInstance().postFrameCallback(this);
    }

    private void trackEvent(long sf) {
        Map<String, Object> map = new HashMap<>();
        map.put("scene", mSceneId);
        map.put("sf", sf);
        OmegaSDK.trackEvent("global_map_scene_lost_frame", "", map);
        DLog.d(TAG, "trackEvent  global_map_scene_lost_frame, mSceneId =  " + mSceneId + ",sf = " + sf);
    }

    public void onMapVisible(boolean mapVisible) {
        mVisible = mapVisible;
    }
}
