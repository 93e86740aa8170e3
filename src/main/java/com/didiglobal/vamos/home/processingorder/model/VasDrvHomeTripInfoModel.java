/*
 * Driver trip entry: the shared order fields plus a carpool block and the trip id that routing and
 * tracking use.
 */
package com.didiglobal.vamos.home.processingorder.model;

import com.didi.oasis.orderflow.model.DrvCarpoolInfoModel;
import com.google.gson.annotations.SerializedName;

public class VasDrvHomeTripInfoModel extends VasHomeOrderInfoModel {
    @SerializedName("carpool_info")
    public DrvCarpoolInfoModel carpoolInfo;

    @SerializedName("trip_id")
    public String tripId;

}
