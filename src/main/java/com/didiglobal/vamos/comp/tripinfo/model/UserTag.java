package com.didiglobal.vamos.comp.tripinfo.model;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

/**
 * One user tag of the trip-info card: a label with a remote icon.
 */
public class UserTag implements OasGsonStruct {
    @SerializedName("title")
    public String title;
    @SerializedName("icon_url")
    public String iconUrl;
}
