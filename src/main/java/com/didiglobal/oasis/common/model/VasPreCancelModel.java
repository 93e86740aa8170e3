/*
 * Pre-cancel response carrying an optional link block and a popup block whose options list reuses
 * the popup button model, plus error codes for the degraded cancel case.
 */
package com.didiglobal.oasis.common.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VasPreCancelModel extends OasBaseObject {

    /**
     * 取消接口的降级状态码
     */
    public static int ERROR_CODE_ORDER_DEGRADE = 20310;
    /**
     * Degrade code for the trip cancel path, alongside the order code above.
     */
    public static int ERROR_CODE_TRIP_DEGRADE = 20210;

    @SerializedName("link_text")
    public LinkInfo linkInfo;

    public static class LinkInfo {
        public String title;
        public String link;

        /**
         * Read from the key "show_alert_img" as an integer, despite the field name.
         */
        @SerializedName("show_alert_img")
        public int showLink;
    }

    @SerializedName("popup")
    public PopupInfo popupInfo;

    public static class PopupInfo {
        public String title;

        @SerializedName("show_msg")
        public String showMsg;

        public List<VasPopUpOptions> options;
    }
}
