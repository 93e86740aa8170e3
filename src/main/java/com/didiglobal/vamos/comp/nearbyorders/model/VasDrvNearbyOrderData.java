/*
 * Gson model of the nearby-orders response: region and sort options, header and guide blocks, a
 * recommendation id and a page of orders, each nesting passenger, trip and payment details.
 * SerializedName maps each field to its JSON key. Many getters turn a missing string into "" or a
 * missing list into a new empty ArrayList and store it back, so callers can read and iterate
 * without null checks. Getters without that step return whatever Gson set and may return null,
 * including every getter that returns a nested object, the top-level region and sort lists, score
 * and the PayVerifyInfo strings.
 */
package com.didiglobal.vamos.comp.nearbyorders.model;

import com.didiglobal.oasis.common.model.VasOrderBarInfoModel;
import com.didiglobal.oasis.common.model.VasRewardInfoModel;
import com.didiglobal.oasis.common.model.VasTagData;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VasDrvNearbyOrderData extends OasBaseObject {

    /**
     * One page of orders; absent has_more and order_count keys leave the Java defaults false and
     * 0, and orderCount is kept as sent without being checked against the size of the list.
     */
    public static class ListInfo implements OasGsonStruct {

        @SerializedName("has_more")
        boolean hasMore;

        @SerializedName("order_count")
        int orderCount;

        @SerializedName("order_list")
        List<Order> orders;

        /**
         * The empty list is created once and kept, so later calls return the same instance and
         * items a caller adds stay in this object.
         */
        public List<Order> getOrders() {
            if (orders == null) {
                orders = new ArrayList<>();
            }
            return orders;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public int getOrderCount() {
            return orderCount;
        }
    }

    /**
     * One entry of order_list; its passenger, order and pay sections are each optional, and their
     * getters return null when the key is missing.
     */
    public static class Order implements OasGsonStruct {

        @SerializedName("is_invited")
        boolean isInvited;

        @SerializedName("match_degree")
        String matchDegree;

        @SerializedName("passenger_info")
        PassengerInfo passengerInfo;

        @SerializedName("order_info")
        OrderInfo orderInfo;

        @SerializedName("pay_info")
        PayInfo payInfo;

        /**
         * A missing match_degree becomes "" and is stored, so later calls skip the check.
         */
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
     * Along with PayVerifyInfo this block implements Serializable instead of OasGsonStruct; its
     * three price strings come back as "" when absent, while its nested objects may be null.
     */
    public static class PayInfo implements Serializable {
        @SerializedName("cap_price")
        String capPrice;

        @SerializedName("driver_display_price")
        String driverDisplayPrice;

        @SerializedName("price_include_bonus")
        String priceIncludeBonus;

        @SerializedName("pay_verify_info")
        PayVerifyInfo payVerifyInfo;

        /**
         * pay_type_info reuses the PayVerifyInfo shape, so both blocks carry an icon, a text and a
         * foreground colour.
         */
        @SerializedName("pay_type_info")
        PayVerifyInfo payTypeInfo;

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
     * Icon, text and colour triple shared by pay_verify_info and pay_type_info; its getters do no
     * null replacement.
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
     * Passenger card data; trip_num is a list of strings, and verify_info and extra_info_tag are
     * both VasTagData lists that default to empty.
     */
    public static class PassengerInfo implements OasGsonStruct {

        @SerializedName("head_url")
        String avatarUrl;

        @SerializedName("nick_name")
        String nickname;

        @SerializedName("score")
        String score;

        @SerializedName("show_score")
        boolean showScore;

        @SerializedName("trip_num")
        List<String> tripNum;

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
         * Unlike the nickname and avatar getters, score is returned as is and may be null; whether
         * to show it is a separate flag from the response.
         */
        public String getScore() {
            return score;
        }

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
     * Trip details of one order. Times, distances and the passenger count stay as the server's
     * strings without parsing, every string getter returns "" in place of null, and only the order
     * bar object can be null.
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
         * Begin and end of the departure window; departure_time_display arrives as its own
         * ready-made string and is not derived from these two.
         */
        @SerializedName("departure_begin_time")
        String startTime;

        @SerializedName("departure_end_time")
        String endTime;

        @SerializedName("departure_time_display")
        String displayTime;

        @SerializedName("start_address")
        String startAddress;

        @SerializedName("end_address")
        String endAddress;

        @SerializedName("start_distance")
        String startDistance;

        @SerializedName("end_distance")
        String endDistance;

        @SerializedName("passenger_count")
        String passengerCount;

        @SerializedName("order_bar")
        VasOrderBarInfoModel orderBar;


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

        public VasOrderBarInfoModel getOrderBar() {
            return orderBar;
        }
    }

    /**
     * rec_id comes back as "" through getRecId when missing, whereas the other top-level getters
     * pass null through.
     */
    @SerializedName("rec_id")
    String recId;

    @SerializedName("region")
    List<VasRegionInfoData> region;

    @SerializedName("sort_type")
    List<VasSortTypeData> sortType;

    @SerializedName("head_info")
    VasHeadInfoData headInfo;

    @SerializedName("guide_info")
    VasGuideInfoData guideInfo;

    @SerializedName("list_info")
    ListInfo listInfo;

    /**
     * The returned region items also carry their own selection flag for the list dialog, so flags
     * set on them persist in this response object.
     */
    public List<VasRegionInfoData> getRegion() {
        return region;
    }

    /**
     * Returns the sort options Gson built, or null when sort_type is absent.
     */
    public List<VasSortTypeData> getSortType() {
        return sortType;
    }

    public VasHeadInfoData getHeadInfo() {
        return headInfo;
    }

    public VasGuideInfoData getGuideInfo() {
        return guideInfo;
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
