/*
 * Gson model of the driver trip-info response. Absent keys leave strings and objects null, numbers
 * 0 and booleans false, so readers must allow for any missing section.
 */
package com.didiglobal.vamos.comp.tripinfo.model;

import com.didi.global.globaluikit.richinfo.LEGORichInfo;
import com.didiglobal.oasis.business.request.model.TripInfoMapData;
import com.didiglobal.oasis.common.model.VasOrderBarInfoModel;
import com.didiglobal.oasis.common.model.VasRewardInfoModel;
import com.didiglobal.oasis.common.model.VasTagData;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Driver trip-info answer: the passenger's order, its price, the IM session and the map data.
 */
public class VasDrvTripInfo extends OasBaseObject {
    @SerializedName("map_info")
    public TripInfoMapData mapInfo;
    /**
     * Reuses the passenger model's ImInfo type, so both sides parse the IM session the same way.
     */
    @SerializedName("im_info")
    public VasPaxTripInfo.ImInfo imInfo;
    @SerializedName("order_info")
    public OrderInfo orderInfo;
    @SerializedName("pay_info")
    public PayInfo payInfo;
    @SerializedName("education_info")
    public EducationInfo educationInfo;

    /**
     * The passenger's order as the driver sees it: addresses, distances, departure window, match
     * degree, the passenger and the order bar.
     */
    public static class OrderInfo implements OasGsonStruct {
        @SerializedName("oid")
        public String oid;
        @SerializedName("start_address")
        public String startAddress;
        @SerializedName("end_address")
        public String endAddress;
        /**
         * Distances are kept as the server's display text; nothing here parses or converts them.
         */
        @SerializedName("start_distance")
        public String startDistance;
        @SerializedName("end_distance")
        public String endDistance;
        /** Seconds; equal begin and end mean a fixed departure time. */
        @SerializedName("departure_begin_time")
        public long departureBeginTime;
        /**
         * Paired with departureBeginTime: begin 3600 and end 5400 give a 1800-second (30-minute)
         * window, while equal values mean one fixed time.
         */
        @SerializedName("departure_end_time")
        public long departureEndTime;
        @SerializedName("departure_time_display")
        public String departureTimeDisplay;
        /**
         * An int here, while the passenger model's matchDegree is a percentage string such as
         * "85%", so the two cannot share display code unchanged.
         */
        @SerializedName("match_degree")
        public int matchDegree;
        @SerializedName("passenger_info")
        public PaxInfo paxInfo;
        @SerializedName("im_button_config")
        public ImButton imButtonConfig;
        @SerializedName("order_bar")
        public VasOrderBarInfoModel orderBar;
    }

    public static class PaxInfo implements OasGsonStruct {
        /**
         * The uid is held as a string, and the field keeps the JSON spelling.
         */
        @SerializedName("passenger_uid")
        public String passenger_uid;
        @SerializedName("nick_name")
        public String nickName;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("score")
        public String score;
        @SerializedName("is_show_score")
        public boolean isShowScore;
        /**
         * Parts of the trip count line; the array length is not fixed by this model.
         */
        @SerializedName("trip_num")
        public String[] tripNum;
        @SerializedName("user_tag")
        public ArrayList<UserTag> userTag;
        @SerializedName("verify_info")
        public ArrayList<VasTagData> verifyInfo;
    }

    public static class PayInfo implements OasGsonStruct {
        /** Price with the amount in braces, e.g. "$ {12.50}". */
        @SerializedName("price_include_bonus")
        public String priceIncludeBonus;
        /**
         * Despite its name, this is the pay type label: text, icon and colour.
         */
        @SerializedName("pay_type_info")
        public PayVerifyInfo payTypeInfo;
        @SerializedName("total_fee_info")
        public TotalFeeInfo totalFeeInfo;
        @SerializedName("reward_info")
        public VasRewardInfoModel rewardInfo;
    }

    /** Carpool price line, drawn as rich text. */
    public static class TotalFeeInfo implements OasGsonStruct {
        /**
         * Rich text, so styling comes from the server rather than from this model.
         */
        @SerializedName("main")
        public LEGORichInfo main;
    }

    public static class PayVerifyInfo implements OasGsonStruct {
        @SerializedName("text")
        public String text;
        @SerializedName("icon")
        public String icon;
        /**
         * The colour string as the server sends it; nothing here parses it.
         */
        @SerializedName("foreground_color")
        public String foreground_color;
    }

    /**
     * Same keys as VasPaxTripInfo.EducationInfo, but a separate class, so the two types cannot be
     * assigned to each other.
     */
    public static class EducationInfo implements OasGsonStruct {
        @SerializedName("title")
        public String title;
        @SerializedName("context")
        public String context;
    }
}
