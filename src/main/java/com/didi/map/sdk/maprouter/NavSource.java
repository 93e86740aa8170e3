/*
 * Integer constants naming where a navigation request came from; the source annotation has SOURCE
 * retention, so it is discarded at compile time.
 */
package com.didi.map.sdk.maprouter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NavSource {
    // 无
    public static final int NONE = 0;
    // heat
    public static final int HEAT = 1;
    // 业务线H5页面
    public static final int USE_BY_H5_PAGE = 2;
    //新导航入口：通过目的地直接展示全览图以及直接开启动态导航的入口
    public static final int PORTAL_TYPE_NAVIGATION = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface source {
    }
}
