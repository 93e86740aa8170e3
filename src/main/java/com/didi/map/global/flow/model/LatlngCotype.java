/*
 * Pairs a map coordinate with a string naming its coordinate type.
 */
package com.didi.map.global.flow.model;

import com.didi.common.map.model.LatLng;

/**
 * 点对应的坐标类型
 */
public class LatlngCotype {
    public LatLng latLng;
    public String coType;

}
