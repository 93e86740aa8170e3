package com.didi.map.global.flow.toolkit.fence;

import com.sdk.poibase.model.poi.FenceInfo;

/**
 * 围栏改变监听器
 */
public interface FenceChangeListener {
    /**
     * 当围栏改变时回调
     *
     * @param fenceInfo 围栏内容
     */
    void onChange(FenceInfo fenceInfo);
}
