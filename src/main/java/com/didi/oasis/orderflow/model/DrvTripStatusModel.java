/*
 * Gson model of a trip's polling status: order and trip ids, status, md5, and interval_time read
 * into interval.
 */
package com.didi.oasis.orderflow.model;

import com.didi.oasis.utils.TextUtil;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

public class DrvTripStatusModel extends OasBaseObject {
    @SerializedName("oid")
    private String oid;

    public void setOid(String oid) {
        this.oid = oid;
    }

    /**
     * Prefers oid and falls back to order_id when TextUtil.isEmpty reports oid empty. For example,
     * a reply with only order_id yields that id, and a reply with neither yields null.
     */
    public String getOid(){
        if (!TextUtil.isEmpty(oid)) {
            return oid;
        }
        return orderId;
    }


    @SerializedName("order_id")
    private String orderId;
    @SerializedName("status") public int status;
    @SerializedName("trip_id") public String tripId;
    @SerializedName("md5") public String md5;
    @SerializedName("interval_time") public int interval;
}
