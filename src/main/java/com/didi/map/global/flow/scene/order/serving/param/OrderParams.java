package com.didi.map.global.flow.scene.order.serving.param;

/**
 * The order a serving scene draws: who drives it and which stage it is in.
 */
public class OrderParams {
    public String orderId;
    public long driverId;
    public String phoneNumPassenger;
    /** Product (business) id as a number string; null when unknown. */
    public String productID;
    public String travelId;
    /** Walking guide to the station: a photo and a link, as the server sends them. */
    public String stationWalkGuidePhoto;
    public String stationWalkGuideLink;

    /** 0 the driver comes to the pick-up point, 1 the driver waits there, 2 on the trip. */
    public int orderStage;
    public String srcTag;

    /** Whether the route is drawn with the extended pick-up animation, and for how long. */
    public boolean isShowExtendedAnimation;
    public long pickupExtendedAnimDurationInMs;

    public OrderParams(String orderId, long driverId, String phoneNumPassenger) {
        this.orderId = orderId;
        this.driverId = driverId;
        this.phoneNumPassenger = phoneNumPassenger;
    }

    @Override
    public String toString() {
        return "OrderParams{orderId='" + orderId + "', driverId=" + driverId + ", orderStage=" + orderStage + '}';
    }
}
