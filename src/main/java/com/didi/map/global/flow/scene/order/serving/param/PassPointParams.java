/*
 * Holds settings for a pass point shown during an order: the address text and its color, an
 * optional sensing circle and a status callback. The order id and marker icon are fixed by the
 * constructor and can only be read through getters. The other fields are public and may be set
 * later.
 */
package com.didi.map.global.flow.scene.order.serving.param;

/**
 * 途经点参数
 */
public class PassPointParams {

    /**
     * 途经点地址颜色
     */
    public int passPointAddressColorRes;

    /**
     * 途经点地址
     */
    public String passPointAddressName;

    /**
     * 是否显示判定圆
     */
    public boolean isShowSensingCircle;

    /**
     * 判定圆颜色
     */
    public int sensingCircleColorRes;

    /**
     * 订单id
     */
    private String lastOrderId;

    /**
     * 途经点marker 图标
     */
    private int markerIconResId;

    public PassPointParams(String lastOrderId, int markerIconResId) {
        this.lastOrderId = lastOrderId;
        this.markerIconResId = markerIconResId;
    }

    public String getLastOrderId() {
        return lastOrderId;
    }

    /**
     * 途经点状态
     */
    public IPassPointStatusCallback passPointStatusCallback;

    public int getMarkerIconResId() {
        return markerIconResId;
    }

    public interface IPassPointStatusCallback {
        /**
         * 是否经过途经点
         *
         * @param isPass 是否经过
         */
        void onPassPointStatusCallback(boolean isPass);
    }

}
