/*
 * Holds the map, caller page, product and user fields that Fence copies into its fence request,
 * plus the listener it notifies.
 */
package com.didi.map.global.flow.toolkit.fence;

import com.didi.common.map.Map;

public class FenceParam {
    /**
     * Values for callFrom; HOME_PAGE_STATION also changes how often Fence requests fences and when
     * it shows them.
     */
    public static final int HOME_PAGE_STATION = 1;
    public static final int BUBBLE_PAGE_STATION = 2;
    // 地图实例
    public Map map;
    // 调用来源页面
    public int callFrom;
    // 服务品类
    public int productid;
    // token
    public String token;
    // 手机号
    public String phoneNum;
    // 乘客ID
    public String passengerId;
    // 围栏监听器
    public FenceChangeListener fenceChangeListener;
}
