/*
 * Holds a departure position as a coordinate, the name of its coordinate system and the previously
 * set point of interest, all set together by the constructor.
 */
package com.didi.sdk.map.mappoiselect.model;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.address.address.entity.Address;

/**
 * 带底标地址，传入经纬度信息。
 *
 */
public class DepartureLatLngInfo {
    public LatLng latLng;
    public String coordinateType;//坐标系
    public Address sugPoi;//上一次设置的兴趣点，用于修改。

    public DepartureLatLngInfo(LatLng latLng, Address sugPoi, String coordinateType) {
        this.latLng = latLng;
        this.coordinateType = coordinateType;
        this.sugPoi = sugPoi;
    }

}
