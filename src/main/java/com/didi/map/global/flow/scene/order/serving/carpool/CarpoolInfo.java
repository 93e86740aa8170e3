package com.didi.map.global.flow.scene.order.serving.carpool;

/** The tip the server gives for one stop of a shared ride: whose order, which stop, what text. */
public class CarpoolInfo {
    public String orderId;
    /** The stop's kind, as the od points name it (pick-up or drop-off). */
    public int type;
    public String msg;
}
