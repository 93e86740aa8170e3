package com.didi.map.outer.map;

import android.location.Location;

/**
 * 用于系统定位图标监听，触发回调的接口
 */
public interface LocationSource {
    /**
     * 激活定位图层
     *
     * @param listener 定位数据监听器
     */
    void activate(OnLocationChangedListener listener);

    /**
     * 停用定位图层
     */
    void deactivate();

    /**
     * 定位数据监听器
     */
    interface OnLocationChangedListener {
        /**
         * 位置数据变化
         *
         * @param location
         */
        void onLocationChanged(Location location);

        /**
         * 朝向角改变
         *
         * @param angle
         */
        void onAngleChanged(float angle);
    }

}
