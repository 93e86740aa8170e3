package com.didiglobal.vamos.comp.tripinfo.model;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

/**
 * Server config of the trip-info IM button: a disabled button only shows unableToast.
 */
public class ImButton implements OasGsonStruct {
    @SerializedName("enable")
    public boolean enable;
    @SerializedName("unable_toast")
    public String unableToast;
}
