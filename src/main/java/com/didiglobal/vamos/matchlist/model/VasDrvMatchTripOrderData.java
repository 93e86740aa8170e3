/*
 * Gson-mapped response for a match list in which each Order pairs a passengerInfo, an orderInfo
 * and a payInfo. Head, expect and education blocks and a trip_info route sit beside them at the
 * top level. Each @SerializedName ties a field to its JSON key. A key missing from the payload
 * leaves its String or object field null and its boolean false. Most String and List getters
 * replace null with an empty value and store it back in the field, so later calls return that same
 * instance. Getters for nested objects, and a few String getters, pass null through.
 */
package com.didiglobal.vamos.matchlist.model;

import com.didiglobal.oasis.common.model.VasOrderBarInfoModel;
import com.didiglobal.oasis.common.model.VasRewardInfoModel;
import com.didiglobal.oasis.common.model.VasTagData;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VasDrvMatchTripOrderData extends OasBaseObject {
    /**
     * Per-order details: every String getter here turns null into a stored empty string, while
     * isNew and getOrderBar return the raw field.
     */
    public static class OrderInfo implements OasGsonStruct {
        @SerializedName("order_id")
        String orderId;
        @SerializedName("passenger_id")
        String passengerId;
        @SerializedName("passenger_uid")
        String passengerUid;
        @SerializedName("is_new")
        boolean isNew;
        /**
         * displayTime comes from departure_time_display and is kept apart from the begin/end pair
         * read by getStartTime and getEndTime. The field names differ from the JSON keys, so match
         * against payloads by key.
         */
        @SerializedName("departure_time_display")
        String displayTime;
        @SerializedName("departure_begin_time")
        String startTime;
        @SerializedName("departure_end_time")
        String endTime;
        @SerializedName("start_address")
        String startAddress;
        @SerializedName("end_address")
        String endAddress;
        /**
         * Distances and passengerCount stay strings exactly as they arrive, and nothing here
         * parses them into numbers.
         */
        @SerializedName("start_distance")
        String startDistance;
        @SerializedName("end_distance")
        String endDistance;
        @SerializedName("passenger_count")
        String passengerCount;
        @SerializedName("order_bar")
        VasOrderBarInfoModel orderBar;

        /**
         * Example: a payload without order_id leaves orderId null. The first call sets it to an
         * empty string and returns it, and every later call returns that stored value.
         */
        public String getOrderId() {
            if (orderId == null) {
                orderId = "";
            }
            return orderId;
        }

        public String getPassengerId() {
            if (passengerId == null) {
                passengerId = "";
            }
            return passengerId;
        }

        public String getPassengerUid() {
            if (passengerUid == null) {
                passengerUid = "";
            }
            return passengerUid;
        }

        public boolean isNew() {
            return isNew;
        }

        public String getStartTime() {
            if (startTime == null) {
                startTime = "";
            }
            return startTime;
        }

        public String getEndTime() {
            if (endTime == null) {
                endTime = "";
            }
            return endTime;
        }

        public String getDisplayTime() {
            if (displayTime == null) {
                displayTime = "";
            }
            return displayTime;
        }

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

        public String getStartDistance() {
            if (startDistance == null) {
                startDistance = "";
            }
            return startDistance;
        }

        public String getEndDistance() {
            if (endDistance == null) {
                endDistance = "";
            }
            return endDistance;
        }

        public String getPassengerCount() {
            if (passengerCount == null) {
                passengerCount = "";
            }
            return passengerCount;
        }

        /**
         * Unlike the String getters, this returns null when order_bar is absent, so callers must
         * check it.
         */
        public VasOrderBarInfoModel getOrderBar() {
            return orderBar;
        }
    }

    /**
     * Passenger profile attached to each Order: nickname and avatarUrl default to empty strings,
     * and the three lists default to empty ArrayLists.
     */
    public static class PassengerInfo implements OasGsonStruct  {
        @SerializedName("head_url")
        String avatarUrl;
        @SerializedName("nick_name")
        String nickname;
        @SerializedName("score")
        String score;
        /**
         * trip_num arrives as a list of strings, not as a single count.
         */
        @SerializedName("trip_num")
        List<String> tripNum;
        @SerializedName("show_score")
        boolean showScore;
        @SerializedName("verify_info")
        List<VasTagData> verifyInfo;
        @SerializedName("extra_info_tag")
        List<VasTagData> extraInfoTags;

        public String getNickname() {
            if (nickname == null) {
                nickname = "";
            }
            return nickname;
        }

        /**
         * Passes score through unchanged, so it is null when the key is absent; whether to show it
         * is the separate showScore flag.
         */
        public String getScore() {
            return score;
        }

        /**
         * The lazily created list is stored in the field, so adding to the returned list changes
         * this object's contents.
         */
        public List<String> getTripNum() {
            if (tripNum == null) {
                tripNum = new ArrayList<>();
            }
            return tripNum;
        }

        public String getAvatarUrl() {
            if (avatarUrl == null) {
                avatarUrl = "";
            }
            return avatarUrl;
        }

        public boolean isShowScore() {
            return showScore;
        }

        public List<VasTagData> getVerifyInfo() {
            if (verifyInfo == null) {
                verifyInfo = new ArrayList<>();
            }
            return verifyInfo;
        }

        public List<VasTagData> getExtraInfoTags() {
            if (extraInfoTags == null) {
                extraInfoTags = new ArrayList<>();
            }
            return extraInfoTags;
        }
    }

    /**
     * Price fields kept as strings as they arrive. This class implements Serializable rather than
     * OasGsonStruct, unlike the other nested types in this class.
     */
    public static class PayInfo implements Serializable {
        @SerializedName("driver_display_price")
        String driverDisplayPrice;
        @SerializedName("price_include_bonus")
        String priceIncludeBonus;
        @SerializedName("cap_price")
        String capPrice;
        /**
         * pay_type_info and pay_verify_info share the PayVerifyInfo shape of icon, text and
         * foreground_color, but they are read through separate getters.
         */
        @SerializedName("pay_type_info")
        PayVerifyInfo payTypeInfo;
        @SerializedName("pay_verify_info")
        PayVerifyInfo payVerifyInfo;
        @SerializedName("reward_info")
        VasRewardInfoModel rewardInfo;

        public String getCapPrice() {
            if (capPrice == null) {
                capPrice = "";
            }
            return capPrice;
        }

        public String getDriverDisplayPrice() {
            if (driverDisplayPrice == null) {
                driverDisplayPrice = "";
            }
            return driverDisplayPrice;
        }

        public String getPriceIncludeBonus() {
            if (priceIncludeBonus == null) {
                priceIncludeBonus = "";
            }
            return priceIncludeBonus;
        }

        /**
         * The PayVerifyInfo and reward getters return null when their keys are absent.
         */
        public PayVerifyInfo getPayVerifyInfo() {
            return payVerifyInfo;
        }

        public PayVerifyInfo getPayTypeInfo() {
            return payTypeInfo;
        }

        public VasRewardInfoModel getRewardInfo() {
            return rewardInfo;
        }

    }

    /**
     * Icon, text and color triple. None of its getters default null, so each may return null.
     */
    public static class PayVerifyInfo implements Serializable {
        @SerializedName("icon")
        String icon;
        @SerializedName("text")
        String text;
        @SerializedName("foreground_color")
        String foreground_color;

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public String getForeground_color() {
            return foreground_color;
        }
    }

    /**
     * One list entry holding the passenger, the order and its payment, plus matchDegree and the
     * isInvited flag. Only getMatchDegree replaces null; the three object getters may return null.
     */
    public static class Order implements OasGsonStruct  {
        @SerializedName("passenger_info")
        PassengerInfo passengerInfo;
        @SerializedName("order_info")
        OrderInfo orderInfo;
        @SerializedName("match_degree")
        String matchDegree;
        @SerializedName("is_invited")
        boolean isInvited;
        @SerializedName("pay_info")
        PayInfo payInfo;

        public String getMatchDegree() {
            if (matchDegree == null) {
                matchDegree = "";
            }
            return matchDegree;
        }

        public boolean isInvited() {
            return isInvited;
        }

        public PassengerInfo getPassengerInfo() {
            return passengerInfo;
        }

        public OrderInfo getOrderInfo() {
            return orderInfo;
        }

        public PayInfo getPayInfo() {
            return payInfo;
        }
    }

    /**
     * Holds the order_list entries and the has_more flag, which reads false when the key is
     * absent.
     */
    public static class ListInfo implements OasGsonStruct {
        @SerializedName("order_list")
        List<Order> orders;
        @SerializedName("has_more")
        boolean hasMore;

        public boolean hasMore() {
            return hasMore;
        }

        /**
         * Never returns null: an absent order_list becomes a stored empty list, so the result can
         * be iterated without a null check.
         */
        public List<Order> getOrders() {
            if (orders == null) {
                orders = new ArrayList<>();
            }
            return orders;
        }
    }

    /**
     * Top-level blocks. routeInfo is read from the trip_info key. Only recId is defaulted by its
     * getter; the others return null when absent.
     */
    @SerializedName("rec_id")
    String recId;
    @SerializedName("trip_info")
    VasTripOrderInfo routeInfo;
    @SerializedName("head_info")
    VasHeadInfoData headInfo;
    @SerializedName("expect_info")
    VasExpectInfoData expectInfo;
    @SerializedName("education_info")
    VasEducationInfoData educationInfo;
    @SerializedName("list_info")
    ListInfo listInfo;


    public VasTripOrderInfo getRouteInfo() {
        return routeInfo;
    }

    public VasHeadInfoData getHeadInfo() {
        return headInfo;
    }

    public VasExpectInfoData getExpectInfo() {
        return expectInfo;
    }

    public VasEducationInfoData getEducationInfo() {
        return educationInfo;
    }

    public ListInfo getListInfo() {
        return listInfo;
    }

    public String getRecId() {
        if (recId == null) {
            recId = "";
        }

        return recId;
    }

}
