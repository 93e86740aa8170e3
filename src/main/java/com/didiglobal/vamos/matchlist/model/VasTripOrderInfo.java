/*
 * Holds a trip's route summary parsed from JSON by Gson, keyed by the snake_case names in the
 * annotations. Each getter turns a missing value into an empty string or empty list and stores it
 * back, so callers never get null.
 */
package com.didiglobal.vamos.matchlist.model;

import com.didiglobal.oasis.common.model.VasTagData;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VasTripOrderInfo implements OasGsonStruct {
    @SerializedName("start_name")
    String startAddress;
    @SerializedName("dest_name")
    String endAddress;
    @SerializedName("departure_time_display")
    String departureTimeDisplay;
    @SerializedName("amount")
    String amount;
    @SerializedName("extra_tags")
    List<VasTagData> extraTags;

    public String getStartAddress() {
        if (startAddress == null) {
            startAddress = "";
        }
        return startAddress;
    }

    public String getEndAddress() {
        if (endAddress == null) {
            endAddress = "";
        }
        return endAddress;
    }

    public String getDepartureTimeDisplay() {
        if (departureTimeDisplay == null) {
            departureTimeDisplay = "";
        }
        return departureTimeDisplay;
    }

    public String getAmount() {
        if (amount == null) {
            amount = "";
        }
        return amount;
    }

    /**
     * The empty list is kept in the field, so later calls return the same instance and items a
     * caller adds stay in this object.
     */
    public List<VasTagData> getExtraTags() {
        if (extraTags == null) {
            extraTags = new ArrayList<>();
        }
        return extraTags;
    }
}
