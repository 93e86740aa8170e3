package com.didi.sdk.app.prehot;

import androidx.fragment.app.Fragment;

/**
 * Pre-warmed web entrances for business groups that have no native entrance. No group has one
 * in this build, so every group takes its native entrance.
 */
public class PreHotStore {

    public static boolean shouldPreHotFullScreen(String groupType) {
        return false;
    }

    public static Fragment buildWebFragment(String groupType, String jsonParam) {
        return null;
    }
}
