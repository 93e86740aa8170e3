/*
 * Gson-mapped response for a match list whose entries are Trip objects. Each Trip pairs a
 * driverInfo and a routeInfo with matchDegree, isInvited and an im_btn button. Top-level order,
 * head, expect, education, pay and coupon blocks sit alongside the list. Keys missing from the
 * payload leave objects and Strings null, booleans false and ints 0. Getters that default null
 * store an empty string or list in the field, so later calls return the same instance. Object
 * getters and several String getters pass null through, so callers must check those.
 */
package com.didiglobal.vamos.matchlist.model;

import com.didi.global.globaluikit.richinfo.LEGORichInfo;
import com.didiglobal.oasis.common.model.VasTagData;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VasPaxMatchTripOrderData extends OasBaseObject {
    /**
     * Here order_info maps into the shared VasTripOrderInfo type, whereas the Drv data reads that
     * type from trip_info. Only getRecId defaults null.
     */
    @SerializedName("rec_id")
    String recId;
    @SerializedName("order_info")
    VasTripOrderInfo orderInfo;
    @SerializedName("head_info")
    VasHeadInfoData headInfo;
    @SerializedName("expect_info")
    VasExpectInfoData expectInfo;
    @SerializedName("education_info")
    VasEducationInfoData educationInfo;
    @SerializedName("list_info")
    ListInfo listInfo;
    /**
     * pay_info and coupon_info are read through getPayInfo and getCouponInfo, which return null
     * when the keys are absent.
     */
    @SerializedName("pay_info")
    PayInfo payInfo;
    @SerializedName("coupon_info")
    CouponInfo couponInfo;

    public VasTripOrderInfo getOrderInfo() {
        return orderInfo;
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

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public String getRecId() {
        if (recId == null) {
            recId = "";
        }

        return recId;
    }

    /**
     * Holds trip_list and has_more. getTrips stores an empty list in place of null, so changes to
     * the returned list stay on this object.
     */
    public static class ListInfo implements OasGsonStruct {
        @SerializedName("trip_list")
        List<Trip> trips;
        @SerializedName("has_more")
        boolean hasMore;

        public boolean hasMore() {
            return hasMore;
        }

        public List<Trip> getTrips() {
            if (trips == null) {
                trips = new ArrayList<>();
            }
            return trips;
        }
    }

    /**
     * Unlike the Drv Order, getMatchDegree here returns the raw value and may return null.
     * getVasImBtn, getDriverInfo and getRouteInfo also return null when their keys are absent.
     */
    public static class Trip implements OasGsonStruct {
        @SerializedName("driver_info")
        DriverInfo driverInfo;
        @SerializedName("route_info")
        RouteInfo routeInfo;
        @SerializedName("match_degree")
        String matchDegree;
        @SerializedName("is_invited")
        boolean isInvited;
        @SerializedName("im_btn")
        VasIMBtn vasImBtn;

        public VasIMBtn getVasImBtn() {
            return vasImBtn;
        }

        public String getMatchDegree() {
            return matchDegree;
        }

        public boolean isInvited() {
            return isInvited;
        }

        public DriverInfo getDriverInfo() {
            return driverInfo;
        }

        public RouteInfo getRouteInfo() {
            return routeInfo;
        }
    }

    /**
     * Driver profile for one Trip. nickname, avatarUrl, driverId and the two lists default to
     * empty values, score passes null through, and showScore reads false when absent.
     */
    public static class DriverInfo implements OasGsonStruct {
        @SerializedName("driver_id")
        String driverId;
        @SerializedName("avatar_url")
        String avatarUrl;
        @SerializedName("nickname")
        String nickname;
        @SerializedName("score")
        String score;
        @SerializedName("show_score")
        boolean showScore;
        @SerializedName("trip_num")
        List<String> tripNum;
        @SerializedName("verify_info")
        List<VasTagData> verifyInfo;

        public String getNickname() {
            if (nickname == null) {
                nickname = "";
            }

            return nickname;
        }

        public String getScore() {
            return score;
        }

        public boolean isShowScore() {
            return showScore;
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

        public List<VasTagData> getVerifyInfo() {
            if (verifyInfo == null) {
                verifyInfo = new ArrayList<>();
            }
            return verifyInfo;
        }

        public String getDriverId() {
            if (driverId == null) {
                driverId = "";
            }
            return driverId;
        }
    }

    /**
     * Route of one Trip. routeId is read from the trip_id key. freeSeatCount is an int, so an
     * absent free_seat_count reads as 0 and looks the same as a real zero.
     */
    public static class RouteInfo implements OasGsonStruct {
        @SerializedName("trip_id")
        String routeId;
        @SerializedName("is_new")
        boolean isNew;
        @SerializedName("start_time")
        String startTime;
        @SerializedName("start_address")
        String startAddress;
        @SerializedName("end_address")
        String endAddress;
        @SerializedName("start_distance")
        String startDistance;
        @SerializedName("end_distance")
        String endDistance;
        /**
         * Exposed as getExtraTags, which returns the raw field. Unlike the defaulted lists
         * elsewhere, it is null when extra_info_tag is absent.
         */
        @SerializedName("extra_info_tag")
        List<VasTagData> tags;
        @SerializedName("free_seat_count")
        int freeSeatCount;

        public List<VasTagData> getExtraTags() {
            return tags;
        }

        public String getRouteId() {
            if (routeId == null) {
                routeId = "";
            }
            return routeId;
        }

        /**
         * Named getIsNew rather than isNew; it returns false when is_new is absent.
         */
        public boolean getIsNew() {
            return isNew;
        }

        public String getStartTime() {
            if (startTime == null) {
                startTime = "";
            }
            return startTime;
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

        public int getFreeSeatCount() {
            return freeSeatCount;
        }
    }

    public static class PayInfo implements OasGsonStruct {
        public String amount;

        @SerializedName("pay_verify_info")
        public PayVerifyInfo payVerifyInfo;
    }

    /**
     * Same icon, text and foreground_color shape as the Drv PayVerifyInfo, but it is a separate
     * class, so the two are not interchangeable. All three getters may return null.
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
     * Wraps a single LEGORichInfo parsed from coupon_rich_text. The field is public and null when
     * the key is absent.
     */
    public static class CouponInfo implements OasGsonStruct {
        @SerializedName("coupon_rich_text")
        public LEGORichInfo richText;
    }
}
