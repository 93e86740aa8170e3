/*
 * Plain mutable holder of an order's id, numeric stage, passenger id and passenger avatar address,
 * read and written through getters and setters.
 */
package com.didi.map.sdk.sharetrack.entity;

/**
 * The order a shared trip belongs to: ids, stage and the passenger's avatar.
 */
public class OrderInfo {
    private String orderId;
    /**
     * The stage defaults to 0 until it is set; the route fetcher sends it together with the order
     * id.
     */
    private int orderStage;
    private String passengerId;
    private String passengerHeadUrl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderStage() {
        return orderStage;
    }

    public void setOrderStage(int orderStage) {
        this.orderStage = orderStage;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public String getPassengerHeadUrl() {
        return passengerHeadUrl;
    }

    public void setPassengerHeadUrl(String passengerHeadUrl) {
        this.passengerHeadUrl = passengerHeadUrl;
    }

    @Override
    public String toString() {
        // Leaves out the avatar address, so log output carries only the ids and the stage.
        return "OrderInfo{orderId=" + orderId + ", stage=" + orderStage + ", passengerId=" + passengerId + "}";
    }
}
