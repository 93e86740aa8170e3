package com.sdk.poibase.model.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One of the passenger's saved places: home, work or a favourite with its own name.
 */
public class RpcCommonPoi implements Serializable {
    /** 3, 4 or 5: the kind of saved place. */
    @SerializedName("type")
    public int type;
    @SerializedName("poi_id")
    public String poi_id;
    @SerializedName("displayname")
    public String displayName;
    @SerializedName("address")
    public String address;
    @SerializedName("address_detail")
    public String addressDetail;
    @SerializedName("alias_name")
    public String aliasName;
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;
    @SerializedName("city_id")
    public int cityId;
    @SerializedName("country_id")
    public int countryID;
    @SerializedName("country_code")
    public String countryCode;
}
