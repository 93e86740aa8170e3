/*
 * Models the nearby-road response that Gson parses: a search id plus a list of road points, each
 * with coordinates, source tag, country code, coordinate type and POI id.
 */
package com.sdk.poibase.model.near;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

import java.util.ArrayList;

public class NearRoadResult extends HttpResultBase {
    @SerializedName("result")
    public ArrayList<NearRoadData> result;
    @SerializedName("searchid")
    public String searchid;

    public static class NearRoadData {
        /**
         * Double.MIN_VALUE is the smallest positive double, not a negative number. The field
         * initializers set it, so a point whose JSON lacks lng or lat keeps this value; compare
         * against this constant, not against zero.
         */
        public static final double INVALID_VALUE = Double.MIN_VALUE;

        @SerializedName("lng")
        public double longitude = INVALID_VALUE;

        @SerializedName("lat")
        public double latitude = INVALID_VALUE;

        @SerializedName("srctag")
        public String srctag;

        @SerializedName("canonical_country_code")
        public String canonicalCountryCode;

        @SerializedName("coordinate_type")
        public String coordinateType;

        @SerializedName("poiid")
        public String poiid;
    }
}
