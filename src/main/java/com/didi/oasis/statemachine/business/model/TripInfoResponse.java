/*
 * Reply envelope for the trip state calls: tripInfo holds the call-specific result of type T, and
 * tripDetail wraps the refreshed trip together with its own errno and errmsg.
 */
package com.didi.oasis.statemachine.business.model;

import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

public class TripInfoResponse<T> extends OasBaseObject {

    @SerializedName("tripInfo")
    public T tripInfo;

    @SerializedName("tripDetail")
    public OrderTripWrap orderDetail;

    public class OrderTripWrap {

        @SerializedName("data")
        public DrvTripDetail tripDetail;

        @SerializedName("errno")
        public int errno;

        @SerializedName("errmsg")
        public String errmsg;
    }
}
