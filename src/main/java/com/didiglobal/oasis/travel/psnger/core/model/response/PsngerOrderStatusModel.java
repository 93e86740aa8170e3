package com.didiglobal.oasis.travel.psnger.core.model.response;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of oasis/pOrderStatus and body of the order-status push.
 */
public class PsngerOrderStatusModel extends OasBaseObject implements IPsngerOrderStatus {

    @SerializedName("oid")
    public String orderId;

    @SerializedName("status")
    public int status;

    @SerializedName("sub_status")
    public int subStatus;

    /** Digest of the order's state; a new digest means the detail must be fetched again. */
    @SerializedName("md5")
    public String md5;

    @SerializedName("interval_time")
    public long intervalTime;

    @Override
    public String orderId() {
        return orderId;
    }

    @Override
    public int status() {
        return status;
    }

    @Override
    public int subStatus() {
        return subStatus;
    }

    @Override
    public long intervalTime() {
        return intervalTime;
    }
}
