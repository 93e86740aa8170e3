/*
 * Measures how long a map scene switch takes. stop records the current scene id and a timestamp as
 * the scene being left. The next start takes the current scene id as the scene entered and reports
 * the elapsed milliseconds through OmegaSDK when the switch-scene toggle is on. setConfigParam
 * must run before each stop and start so that the right ids are recorded; destroy acts as stop,
 * and create and onMapVisible do nothing.
 */
package com.didi.map.sdk.nav.fps;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.map.sdk.nav.util.ApolloToggleUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

public class FPSFrameComponent implements IFPSFrame {

    private String mSceneId = "";

    private SceneSwitchAnalysis mSceneSwitchAnalysis;

    public FPSFrameComponent() {
        mSceneSwitchAnalysis = new SceneSwitchAnalysis();
    }

    public class SceneSwitchAnalysis {
        private String mPreScene = "";
        private String mCureScene = "";
        private long mPreTime = 0;

        public void SceneLeaveStart(String prescene) {
            mPreScene = prescene;
            mPreTime = System.currentTimeMillis();
        }

        public void SceneEnterEnd(String curescene) {
            mCureScene = curescene;
            // A start with no pending stop (time 0 or an empty previous scene) only records the
            // current scene and reports nothing.
            if (mPreTime == 0 || mPreScene == null || mPreScene.isEmpty())
                return;
            trackEvent(System.currentTimeMillis() - mPreTime);
            // Clearing the pending leave means that a repeated start without a new stop reports
            // nothing.
            mPreTime = 0;
            mPreScene = "";
        }

        private void trackEvent(long switchTime) {
            if (ApolloToggleUtils.getSwitchSceneToggle()) {
                java.util.Map<String, Object> map = new HashMap<>();
                map.put("pre_scene", mPreScene);
                map.put("cur_scene", mCureScene);
                map.put("switchtime", switchTime);
                OmegaSDK.trackEvent("global_map_switch_scene_time", "", map);
            }
        }
    }

    @Override
    public void destroy() {
        stop();
    }

    @Override
    public void create(Context context, Map map) {

    }

    @Override
    public void start() {
        if (mSceneSwitchAnalysis != null) {
            mSceneSwitchAnalysis.SceneEnterEnd(mSceneId);
        }
    }

    @Override
    public void stop() {
        if (mSceneSwitchAnalysis != null) {
            mSceneSwitchAnalysis.SceneLeaveStart(mSceneId);
        }
    }

    @Override
    public void setConfigParam(String sceneid) {
        mSceneId = sceneid;
    }

    @Override
    public void onMapVisible(boolean mapVisible) {
    }
}
