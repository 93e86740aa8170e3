package com.didi.map.setting.common.delegate;

import android.os.Bundle;

import com.didi.map.setting.common.MapSettingAppInfo;
import com.didi.map.setting.common.MapSettingNavInfo;
import com.didi.map.setting.common.model.MapSettingModel;

/**
 * Builds the navigation-app popup: the installed apps and a "remember my choice" box.
 */
public interface IWindowActivityDelegate {
    void onCreate(Bundle savedInstanceState, MapSettingModel model, MapSettingNavInfo navInfo);

    void updateListView();

    void setNeedRemember(boolean needRemember);

    boolean isNeedRemember();

    MapSettingAppInfo getMapSettingInfo(int checkedId);
}
