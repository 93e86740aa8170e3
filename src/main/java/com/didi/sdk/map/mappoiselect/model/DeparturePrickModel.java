package com.didi.sdk.map.mappoiselect.model;

/**
 * One position sample with the method used to judge it.
 */
public class DeparturePrickModel {

    public double lat;
    public double lng;
    /**
     * Only 1 and 0 are used.
     */
    public int if_first;//是否为 2 个点中的第一个点，1 是，0 否
    public int method;//位置判别方法，0=传统方式；1=距离审批方法；2=深圳：起点2in1方法
    public int type;
}
