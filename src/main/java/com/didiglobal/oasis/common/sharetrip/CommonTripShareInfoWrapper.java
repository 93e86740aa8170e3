/*
 * Gson envelope for a trip-share reply: the CommonTripShareInfo payload sits under the "data" key,
 * next to the errno and errmsg fields of the base object.
 */
package com.didiglobal.oasis.common.sharetrip;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

public class CommonTripShareInfoWrapper extends OasBaseObject {

    @SerializedName("data")
    public CommonTripShareInfo data;
}
