/*
 * Plain holder for the request fields and line style used to fetch and draw one driver's
 * trajectory.
 */
package com.didi.map.google;

/**
 * Description: 历史轨迹参数类
 */
public class OrderTrajParams {

    public String clientVersion;

    public long driverId;

    public int biztype;

    public long startTime;

    public long endTime;

    public String token;

    public String passengerPhoneNumber;

    public String imei;

    public String callerId;

    public String source;

    /**
     * Called with the drawn line; may be null.
     */
    public OnAddLineCallback callback;

    public int mLineColor;

    //单位为dp
    public float mLineWidth;
}
