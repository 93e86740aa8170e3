package com.didi.map.global.flow.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the waiting-for-driver scene remembers across its instances (the page may build the scene
 * again): whether a recommended pick-up point is being shown, and whether recommendations are
 * still supported for the order (not once the passenger moved the pick-up point by hand).
 */
public class WaitingSceneCache {
    private static final String PREFS = "map_waiting_scene_cache";
    private static final String KEY_RECOMMEND_SHOWED = "recommend_pickup_showed";
    private static final String KEY_SUPPORTED = "recommend_supported";

    private final SharedPreferences mPrefs;

    public WaitingSceneCache(Context context) {
        mPrefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether a recommended pick-up point is shown (and recommendations are supported). */
    public boolean hasShowedRecommendPickup() {
        return mPrefs != null && isSupported() && mPrefs.getBoolean(KEY_RECOMMEND_SHOWED, false);
    }

    public void setRecommendPickupStatus(boolean showed) {
        if (mPrefs != null) {
            mPrefs.edit().putBoolean(KEY_RECOMMEND_SHOWED, showed).apply();
        }
    }

    public boolean isSupported() {
        return mPrefs == null || mPrefs.getBoolean(KEY_SUPPORTED, true);
    }

    public void setSupported(boolean supported) {
        if (mPrefs != null) {
            mPrefs.edit().putBoolean(KEY_SUPPORTED, supported).apply();
        }
    }
}
