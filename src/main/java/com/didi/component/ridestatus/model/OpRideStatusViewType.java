/*
 * Names the four layouts that a ride status card view can be built with.
 */
package com.didi.component.ridestatus.model;

public enum OpRideStatusViewType {

    /**
     * 正常的信息显示（一行）
     */
    NORMAL_SINGLE_LINE,

    /**
     * 正常的信息显示（两行）
     */
    NORMAL_TWO_LINE,

    /**
     * 带图标
     */
    WITH_ICON,

    /**
     * 用户必须关注的信息
     */
    IMPORTANT,

}
