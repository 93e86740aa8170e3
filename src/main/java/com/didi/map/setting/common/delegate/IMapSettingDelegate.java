package com.didi.map.setting.common.delegate;

import com.didi.map.setting.common.activity.MapSettingNavigationActivity;
import com.didi.map.setting.common.activity.MapSettingSelectedActivity;
import com.didi.map.setting.common.activity.MapSettingWindowActivity;

/**
 * Makes the screen builders of the navigation settings; null leaves a screen unbuilt (it
 * closes).
 */
public interface IMapSettingDelegate {
    INavigationActivityDelegate createNavigationActivity(MapSettingNavigationActivity activity);

    ISelectActivityDelegate createSelectActivity(MapSettingSelectedActivity activity);

    IWindowActivityDelegate createWindowActivity(MapSettingWindowActivity activity);
}
