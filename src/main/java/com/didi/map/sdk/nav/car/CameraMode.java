/*
 * Driving-map rotation modes; each carries a public int code, 1 for north-up and 2 for
 * car-head-up.
 */
package com.didi.map.sdk.nav.car;

/**
 * 行车地图旋转方式
 */
public enum CameraMode {
    /**
     * 北朝上，地图不旋转，行车箭头头朝图片上方，变化时相应旋转
     */
    NORTH_UP(1),
    /**
     * 车头朝上，地图实时跟随方向旋转，行车箭头不动
     */
    CAR_HEAD_UP(2);

    public int mode;

    CameraMode(int mode) {
        this.mode = mode;
    }
}
