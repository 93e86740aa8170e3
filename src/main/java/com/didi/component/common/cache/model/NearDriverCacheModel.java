/*
 * Pairs a nearby-driver result with the location it belongs to, in public fields that the
 * constructor sets and callers may still overwrite.
 */
package com.didi.component.common.cache.model;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.slideCars.api.NearCarDriver;

/**
 * 切换场景缓存模型
 */
public class NearDriverCacheModel {
    /**
     * 运力
     */
    public NearCarDriver nearDrivers;

    /**
     * 定位点
     */
    public LatLng latLng;

    public NearDriverCacheModel(NearCarDriver nearDrivers, LatLng latLng) {
        this.nearDrivers = nearDrivers;
        this.latLng = latLng;
    }
}
