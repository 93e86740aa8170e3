/*
 * Gson-bound holder for a trip result: a trip ID, text and URL, plus an optional ErrorPopup parsed
 * from the popup key.
 */
package com.didiglobal.oasis.business.request.model.confirm;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

// 出发行程单
public class DrvNewTripModel extends OasBaseObject {
    @SerializedName("trip_id")
    public String tripId;
    @SerializedName("text")
    public String text;
    @SerializedName("popup")
    public ErrorPopup popup;
    @SerializedName("url")
    public String url;
}
