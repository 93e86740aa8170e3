/*
 * Supplies the marker and line settings for a minibus scene as two lists: one of CommonMarkerParam
 * and one of CommonLineParam.
 */
package com.didi.map.global.flow.scene.minibus.param;

import java.util.List;

public interface MiniBusParamInterface {

    /**
     * 获取Marker参数
     */
    List<CommonMarkerParam> getMiniBusMarkerParam();

    /**
     * 获取线路参数
     */
    List<CommonLineParam> getMiniBusLineParam();

}
