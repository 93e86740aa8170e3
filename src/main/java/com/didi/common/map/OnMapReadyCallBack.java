package com.didi.common.map;

/**
 * Called after the map has loaded successfully, receiving the loaded Map.
 */
public interface OnMapReadyCallBack {

    /**
     * 当地图加载成功后会被回调的方法
     *
     * @param map 加载好的Map对象
     */
    void onMapReady(Map map);
}
