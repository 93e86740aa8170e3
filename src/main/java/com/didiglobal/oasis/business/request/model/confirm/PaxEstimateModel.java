/*
 * Binds an estimate result from JSON with Gson. The top level holds IDs, a default item index,
 * notes, an optional popup and antispam block, and default time and seat choices. estimate_data is
 * a list of EstimateData, each carrying a list of UserPayInfo payment options, which may in turn
 * carry ExtraInfoItem card entries. Nested object fields stay null when their key is missing,
 * while primitive fields keep their declared or zero defaults.
 */
package com.didiglobal.oasis.business.request.model.confirm;

import com.didi.global.globaluikit.richinfo.LEGORichInfo;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PaxEstimateModel extends OasBaseObject {

    /**
     * Bound to default_item; the field keeps 0 when the key is absent, since an int cannot be
     * null.
     */
    @SerializedName("default_item")
    public int defaultIndex = 0;
    @SerializedName("text")
    public String text;
    @SerializedName("estimate_trace_id")
    public String estimate_trace_id;
    @SerializedName("estimate_id")
    public String estimate_id;
    @SerializedName("estimate_data")
    public List<EstimateData> estimate_data;
    /**
     * Starts as an empty list; a requirements array in the JSON replaces it, so the initializer
     * matters only when that key is missing.
     */
    @SerializedName("requirements")
    public List<NoteItem> notes = new ArrayList<>();
    @SerializedName("popup")
    public ErrorPopup popup; // 会有popup的情况
    @SerializedName("antispam")
    public Antispam antispam; // 门口上车刷单-延伸
    @SerializedName("user_operate")
    public UserOperateData user_operate;
    @SerializedName("default_estimate_time")
    public TimeData defaultEstimateTime;
    @SerializedName("default_estimate_seat")
    public SeatData defaultEstimateSeat;

    public static class NoteItem implements OasGsonStruct {
        @SerializedName("key")
        public String key;
        @SerializedName("name")
        public String name;
    }

    public class Antispam implements OasGsonStruct {
        @SerializedName("title")
        public String title; // 标题
        @SerializedName("msg")
        public String msg;  // 提示语
        @SerializedName("move_distance")
        public int moveDistance; // 移动距离限制,米
    }

    public static class SeatData implements OasGsonStruct {
        @SerializedName("num")
        public int num;
        @SerializedName("msg")
        public String msg;
    }

    public static class TimeData implements OasGsonStruct {
        @SerializedName("start_time")
        public long startTimeStamp;
        @SerializedName("end_time")
        public long endTimeStamp;
        @SerializedName("msg")
        public String msg;
        // 拼车anytime
        @SerializedName("is_anytime")
        public boolean isAnyTime;
        @SerializedName("msg_anytime")
        public String msgAnyTime;
    }

    public static class UserOperateData implements OasGsonStruct {
        @SerializedName("operate_key")
        public String operateKey;
        @SerializedName("operate_value")
        public String operateValue;
        @SerializedName("operate_text")
        public String operateText;
        @SerializedName("operate_type")
        public int operateType;
    }

    /**
     * Used for each entry of EstimateData.user_pay_info; flags such as tag, disabled, isSigned,
     * isSelected and isOffline are ints, not booleans, so readers compare them to numbers.
     */
    public class UserPayInfo implements OasGsonStruct {
        @SerializedName("show_msg")
        public String show_msg;
        @SerializedName("msg")
        public String msg;
        /**
         * Some keys here are camelCase (balanceMsg, channelID, isSigned, extraInfoList and others)
         * while the rest are snake_case; each annotation must match the JSON spelling exactly or
         * the field stays at its default.
         */
        @SerializedName("balanceMsg")
        public String balanceMsg;
        @SerializedName("discount_msg")
        public String discount_msg;
        @SerializedName("is_promotion")
        public int is_promotion;
        @SerializedName("total_discount")
        public String total_discount;
        @SerializedName("tag")
        public int tag;
        @SerializedName("disabled")
        public int disabled;
        @SerializedName("channelID")
        public int channelID;
        @SerializedName("tips")
        public String tips;
        @SerializedName("isSigned")
        public int isSigned;
        @SerializedName("isSelected")
        public int isSelected;
        @SerializedName("isOffline")
        public int isOffline;
        @SerializedName("icon_url")
        public String icon_url;
        @SerializedName("company_carpool_open")
        public int company_carpool_open;
        /**
         * A list of integer codes that is null when the key is absent, so check it before
         * iterating.
         */
        @SerializedName("can_combination_pay_type")
        public List<Integer> canCombinationPayType;
        @SerializedName("recommendSignPayType")
        public int recommendSignPayType;
        @SerializedName("extraInfoList")
        public List<ExtraInfoItem> extraInfoList;
        @SerializedName("card")
        public String card;
        @SerializedName("card_org") // 组织机构，医保用
        public String card_org;
        @SerializedName("card_index")
        public String card_index;
        @SerializedName("card_prefix")
        public String card_prefix;
        @SerializedName("supported_networks") // 标识信用卡
        public String supported_networks;
        @SerializedName("is_sufficient") // 判断支付方式，医保专用账户余额是否是0元
        public int isSufficient;
    }

    public static class ExtraInfoItem implements OasGsonStruct {
        /**
         * Named cardDesc but bound to status_desc; card_org and card_index here are separate from
         * the same keys on UserPayInfo.
         */
        @SerializedName("status_desc")
        public String cardDesc;
        @SerializedName("card_status")
        public int cardStatus;
        @SerializedName("card_org")
        public String cardOrg;
        @SerializedName("card_index")
        public String cardIndex;
        @SerializedName("card_suffix")
        public String cardSuffix;
    }

    public class EstimateData implements OasGsonStruct {
        @SerializedName("estimate_id")
        public String estimate_id;
        /**
         * fee_value parses as a float, while fee_amount and origin_fee stay strings exactly as
         * given in the JSON, with no number formatting applied.
         */
        @SerializedName("fee_value")
        public float fee_value;
        @SerializedName("fee_amount")
        public String fee_amount;
        @SerializedName("origin_fee")
        public String origin_fee;
        @SerializedName("user_pay_info")
        public List<UserPayInfo> user_pay_info;
        @SerializedName("detail_url")
        public String detail_url;
        /**
         * Bound to price_msg as a LEGORichInfo object rather than plain text.
         */
        @SerializedName("price_msg")
        public LEGORichInfo priceDesc;
        /**
         * Kept as a raw Gson JsonObject tree rather than a typed class, so any shape under
         * data_for_detail is accepted and must be read later by key.
         */
        @SerializedName("data_for_detail")
        public JsonObject data_for_detail;

        @SerializedName("carpool_willing")
        public int carpoolWilling = 0;  // 0 没有拼车意向; 1 有
        @SerializedName("operate_select")
        public int carpoolState = 0; // 0 默认态; 1 拼车态; 2 单车态
    }
}
