package com.didi.travel.psnger.model.response;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.messagecenter.pb.OrderStat;

import java.util.List;

/**
 * What a car-position request asks: around which point and for which business and car level (the
 * nearby cars of home and confirm), or the cars of an order's drivers between its start and end.
 */
public class CarMoveBean {
    public String version;
    public String sdkmaptype;
    /** Business id of the nearby-car request. */
    public int channel;
    /** Product of the order whose drivers are asked for. */
    public int bizType;
    public int carLevelType;
    public OrderStat orderStage;
    public LatLng startLatLng;
    public LatLng endLatLng;
    public List<Long> driversId;
    /** Points the driver's ETA is asked to; null for none. */
    public List<LatLng> etaList;
    /** JSON of the destination and company ("" for none). */
    public String extraPassengerDriver;
    public String companyId;
    public String pickupFreeCompIds;
}
