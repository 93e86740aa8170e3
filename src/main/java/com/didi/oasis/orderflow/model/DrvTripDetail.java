/*
 * Gson model of a driver's trip, with route endpoints (coordinates, names and POI ids), display
 * lines, payment, cancellation and carpool data, plus the order now attached.
 * ResponseOrderDetailListener receives it from OrderServingBiz.getTripDetail. It caches a trip
 * only when the trip is available and current_order is set. DrvTripStatusModel also carries the
 * status, trip_id and md5 keys.
 */
package com.didi.oasis.orderflow.model;

import com.didi.map.global.flow.component.departure.bubble.GlobalRichInfo;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DrvTripDetail extends OasBaseObject {
    public static class CancelInfo {
        public String title;
        public String content;
        public String cancel_time;
    }
    public static class ExtensionInfo {
        @SerializedName("left_icon") public String leftIcon;
        @SerializedName("right_icon") public String rightIcon;
        @SerializedName("notation_icon") public String notationIcon;
        @SerializedName("left_info") public GlobalRichInfo leftInfo;
        @SerializedName("right_info") public GlobalRichInfo rightInfo;
        @SerializedName("notation_info") public GlobalRichInfo notationInfo;
        @SerializedName("url") public String url;
        @SerializedName("display_detail") public int displayDetail; // 默认0, 1表示要展示
    }

    /**
     * Payment banner data; int flags such as display_fee_detail and is_online_pay stay 0 when the
     * reply omits them, because Gson leaves primitives at their defaults.
     */
    public static class PayInfo {
        // 计费信息
        @SerializedName("fee") public String fee;
        // 是否展示计费按钮
        @SerializedName("display_fee_detail") public int display_fee_detail;
        // 优惠信息
        @SerializedName("coupon_text") public String couponText;
        // 线上支付标记
        @SerializedName("is_online_pay") public int isOnlinePay;
        // top左侧图标 前缀
        @SerializedName("pay_icon") public String payIcon;
        // top中部文案
        @SerializedName("pay_text") public String payText;
        // top背景图片 前缀
        @SerializedName("tip_icon") public String tipIcon;
        // 小费标记
        @SerializedName("tip") public DrvTipInfoModel tip;
        @SerializedName("background_color") public String backgroundColor;
        @SerializedName("foreground_color") public String foregroundColor;
        /** 是否隐藏行程单推送信息
        true：隐藏，false：不隐藏。不传，默认为false*/
        @SerializedName("is_hide_push_info") public boolean isHidePushInfo;

    }

    /**
     * Text-and-icon tag, also used by DrvOrderDetail.OrderInfo's extra_info_tag.
     */
    public static class ExtraInfoTag {
        public String text;
        public String icon;
    }

    /**
     * Coordinates are plain doubles, so a missing key leaves 0.0 rather than null.
     */
    @SerializedName("dest_lat") public double dest_lat;
    @SerializedName("dest_lng") public double dest_lng;
    @SerializedName("start_lat") public double start_lat;
    @SerializedName("start_lng") public double start_lng;
    @SerializedName("seat_num") public int seatNum;
    @SerializedName("has_friend") public int hasFriend; // AA爽约顺约标记 0表示非爽约顺约 1 表示爽约 2 表示顺约
    @SerializedName("dest_address") public String dest_address;
    @SerializedName("dest_name") public String dest_name;
    @SerializedName("start_address") public String start_address;
    @SerializedName("start_name") public String start_name;
    @SerializedName("dest_vague_name") public String dest_vague_name;
    @SerializedName("start_vague_name") public String start_vague_name;
    @SerializedName("departure_time_display") public String departure_time_display;
    @SerializedName("trip_id") public String trip_id;
    @SerializedName("dest_poi_id") public String dest_poi_id;
    @SerializedName("start_poi_id") public String start_poi_id;
    @SerializedName("extension_line") public List<ExtensionInfo> extensionLine;
    @SerializedName("extra_info_tag") public List<ExtraInfoTag> extra_info_tag;
    public CancelInfo cancel_info;
    @SerializedName("pay_info") public PayInfo pay_info;
    @SerializedName("status") public int status;
    @SerializedName("start_area_id") public int start_area_id;
    @SerializedName("dest_area_id") public int dest_area_id;
    @SerializedName("md5") public String md5;
    @SerializedName("carpool_info") public DrvCarpoolInfoModel carpoolInfo;
    /**
     * The order now attached to the trip. ResponseOrderDetailListener saves the trip to
     * DrvOrderCache only when this is non-null, and uses its order id when it retries.
     */
    @SerializedName("current_order") public DrvOrderDetail current_order;
}
