/*
 * Gson holder for the same eight start and end coordinate keys as OasDriverCardDetail.MapInfo. It
 * uses boxed Double, so a key missing from the JSON stays null instead of 0.0, and callers must
 * check for null before unboxing, because auto-unboxing a null throws NullPointerException.
 */
package com.didiglobal.oasis.business.request.model;

import com.google.gson.annotations.SerializedName;

public class TripInfoMapData {

    @SerializedName("p_start_lat")
    public Double pStartLat;
    @SerializedName("p_start_lng")
    public Double pStartLng;
    @SerializedName("p_end_lat")
    public Double pEndLat;
    @SerializedName("p_end_lng")
    public Double pEndLng;
    @SerializedName("d_start_lat")
    public Double dStartLat;
    @SerializedName("d_start_lng")
    public Double dStartLng;
    @SerializedName("d_end_lat")
    public Double dEndLat;
    @SerializedName("d_end_lng")
    public Double dEndLng;

}
