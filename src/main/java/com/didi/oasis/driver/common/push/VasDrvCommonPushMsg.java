/*
 * Gson model of a common driver push: a recommendation type code plus a message entity carrying
 * the notification title, the content and the trip status. recommendType is marked transient, so
 * Gson neither reads nor writes it.
 */
package com.didi.oasis.driver.common.push;

import com.didi.oasis.orderflow.model.DrvTripStatusModel;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

public class VasDrvCommonPushMsg implements OasGsonStruct {

    @SerializedName("rec_type")
    public int recType;

    @SerializedName("msg")
    public VasDrvCommonPushMsgEntity msg;

    public transient int recommendType;

    public class VasDrvCommonPushMsgEntity {

        @SerializedName("title")
        public String notifyTitle;

        @SerializedName("content")
        public String notifyDesc;

        @SerializedName("trip_status")
        public DrvTripStatusModel tripStatus;
    }
}
