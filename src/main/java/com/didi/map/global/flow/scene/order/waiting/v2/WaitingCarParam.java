/*
 * Holds the settings for polling a driver's car position: the interval, the flush callback and the
 * CarSliding request, each replaceable through a setter.
 */
package com.didi.map.global.flow.scene.order.waiting.v2;

import com.didi.map.global.component.slideCars.api.CarNavigatorRequest;

/**
 * 拉司机参数
 */
public class WaitingCarParam {
    /**
     * 轮训间隔，单位毫秒。
     */
    private int pullIntervalMs;

    /**
     * 司机位置刷新回调
     */
    private ICarPositionFlushCallback carPositionFlushCallback;

    /**
     * CarSliding请求参数
     */
    private CarNavigatorRequest carNavigatorRequest;

    /**
     * The flush callback is not taken here, so getCarPositionFlushCallback returns null until
     * setCarPositionFlushCallback is called. The interval is stored unchecked, so zero or negative
     * values pass through.
     */
    public WaitingCarParam(int pullIntervalMs, CarNavigatorRequest carNavigatorRequest) {
        this.pullIntervalMs = pullIntervalMs;
        this.carNavigatorRequest = carNavigatorRequest;
    }

    public int getPullIntervalMs() {
        return pullIntervalMs;
    }

    public void setPullIntervalMs(int pullIntervalMs) {
        this.pullIntervalMs = pullIntervalMs;
    }

    public ICarPositionFlushCallback getCarPositionFlushCallback() {
        return carPositionFlushCallback;
    }

    public void setCarPositionFlushCallback(ICarPositionFlushCallback carPositionFlushCallback) {
        this.carPositionFlushCallback = carPositionFlushCallback;
    }

    public CarNavigatorRequest getCarNavigatorRequest() {
        return carNavigatorRequest;
    }

    public void setCarNavigatorRequest(CarNavigatorRequest carNavigatorRequest) {
        this.carNavigatorRequest = carNavigatorRequest;
    }
}
