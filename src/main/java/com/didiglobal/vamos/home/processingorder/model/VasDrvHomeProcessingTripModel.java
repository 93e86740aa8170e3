/*
 * Gson model for the driver home trip response: header, "see more" and "show less" labels, plus
 * the list of trips. Missing labels are replaced by defaults in the presenter.
 */
package com.didiglobal.vamos.home.processingorder.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VasDrvHomeProcessingTripModel extends OasBaseObject {
    /**
     * Each label arrives wrapped in an object with a single "text" field.
     */
    public static class TextInfo implements OasGsonStruct {
        @SerializedName("text")
        public String text;
    }

    @SerializedName("head_info")
    public TextInfo headInfo;

    @SerializedName("show_less_info")
    public TextInfo showLessInfo;

    @SerializedName("see_more_info")
    public TextInfo seeMoreInfo;

    @SerializedName("trip_list")
    public List<VasDrvHomeTripInfoModel> tripList;

}
