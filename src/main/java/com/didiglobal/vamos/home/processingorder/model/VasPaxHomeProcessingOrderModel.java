/*
 * Gson model for the passenger home response, mirroring the driver one but holding an "order_list"
 * of passenger orders.
 */
package com.didiglobal.vamos.home.processingorder.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VasPaxHomeProcessingOrderModel extends OasBaseObject {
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

    @SerializedName("order_list")
    public List<VasPaxHomeOrderInfoModel> orderList;

}
