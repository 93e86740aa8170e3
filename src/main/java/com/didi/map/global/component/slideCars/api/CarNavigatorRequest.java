/*
 * Carries the inputs of one nearby-car request. Product id, map type, client config and start
 * point are fixed by the constructor. End point, order state, type, car level and the other
 * optional fields can change later through setters. NavigatorPresenter builds its request body
 * from product id, start point, car level, order state and type only, so the other fields are
 * carried here but not sent by it.
 */
package com.didi.map.global.component.slideCars.api;

import com.didi.common.map.model.LatLng;

/**
 * A request for the cars near a start point: which product and car level, and the order's state.
 */
public class CarNavigatorRequest {
    private final int productId;
    private final String sdkMapType;
    private final ClientConfigParam clientConfig;
    private final LatLng startPosition;
    /**
     * Not set by the constructor, so it is null until setEndPosition is called.
     */
    private LatLng endPosition;
    private int type;
    private int orderState;
    private String pid;
    /**
     * Null until setCarLevel is called, and NavigatorPresenter puts it into the body as it stands,
     * null included.
     */
    private String carLevel;
    private String xtags;
    private String extra;
    private String bubbleId;
    private int orderTab;

    /**
     * Nothing is checked here. A null startPosition is allowed, but NavigatorPresenter then fails
     * the request with "no start position" instead of sending it.
     */
    public CarNavigatorRequest(int productId, String sdkMapType, ClientConfigParam clientConfig, LatLng startPosition,
                               int type, int orderState) {
        this.productId = productId;
        this.sdkMapType = sdkMapType;
        this.clientConfig = clientConfig;
        this.startPosition = startPosition;
        this.type = type;
        this.orderState = orderState;
    }

    public int getProductId() {
        return productId;
    }

    public String getSdkMapType() {
        return sdkMapType;
    }

    public ClientConfigParam getClientConfig() {
        return clientConfig;
    }

    public LatLng getStartPosition() {
        return startPosition;
    }

    public LatLng getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(LatLng endPosition) {
        this.endPosition = endPosition;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCarLevel() {
        return carLevel;
    }

    public void setCarLevel(String carLevel) {
        this.carLevel = carLevel;
    }

    public String getXtags() {
        return xtags;
    }

    public void setXtags(String xtags) {
        this.xtags = xtags;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getBubbleId() {
        return bubbleId;
    }

    public void setBubbleId(String bubbleId) {
        this.bubbleId = bubbleId;
    }

    public int getOrderTab() {
        return orderTab;
    }

    public void setOrderTab(int orderTab) {
        this.orderTab = orderTab;
    }
}
