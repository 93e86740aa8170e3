/*
 * Gson-mapped fields that the card shows for each order: id, status code and text, colors,
 * departure time, and the start and destination names.
 */
package com.didiglobal.vamos.home.processingorder.model;

import com.google.gson.annotations.SerializedName;

public class VasHomeOrderInfoModel {

    @SerializedName("order_id")
    public String orderId;

    /**
     * The driver presenter treats status 0 differently from every other value when an item is
     * clicked.
     */
    @SerializedName("status")
    public int status;

    @SerializedName("status_text")
    public String statusText;

    @SerializedName("font_color")
    public String fontColor;

    @SerializedName("background_color")
    public String backgroundColor;

    @SerializedName("departure_time_str")
    public String departureTime;

    @SerializedName("start_name")
    public String startName;

    @SerializedName("dest_name")
    public String destName;

}
