package com.didi.map.setting.common.delegate;

import android.os.Bundle;

import com.didi.map.setting.common.MapSettingAppInfo;
import com.didi.map.setting.common.model.MapSettingModel;

/**
 * Builds the navigation-app picker: a "remember" toggle over the list of apps.
 */
public interface ISelectActivityDelegate {
    void onCreate(Bundle savedInstanceState, MapSettingModel model);

    /** Redraws the list; its rows can be picked only while the choice is remembered. */
    void updateListView(boolean remember);

    /** The app of the row with the given id, or null. */
    MapSettingAppInfo getMapSettingInfo(int checkedId);
}
