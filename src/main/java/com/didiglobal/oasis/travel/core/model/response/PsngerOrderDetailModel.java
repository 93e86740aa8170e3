/*
 * Describes the order detail response as a Gson-mapped tree: each JSON section (order,
 * cancellation, driver, trip, payment, car, buttons, coupon, push, IM) has its own inner class,
 * bound by @SerializedName or, without an annotation, by the Java field name. PsngerOrder builds
 * its state from orderInfo, keeps evaluation data in comment and reads errmsg, which this class
 * inherits from OasBaseObject. Sections missing from the JSON stay null and missing primitive
 * fields keep 0 or false, so readers must check before using them.
 */
package com.didiglobal.oasis.travel.core.model.response;

import com.didi.global.globaluikit.richinfo.LEGORichInfo;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.didiglobal.vamos.constract.model.EvaluateModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PsngerOrderDetailModel extends OasBaseObject {
    @SerializedName("order_info")
    public OrderInfo orderInfo;
    @SerializedName("cancel_info")
    public CancelInfo cancelInfo;
    @SerializedName("driver_info")
    public DriverInfo driverInfo;
    @SerializedName("trip_info")
    public TripInfo tripInfo;
    @SerializedName("pay_info")
    public PayInfo payInfo;
    @SerializedName("car_info")
    public CarInfo carInfo;
    /**
     * No annotation, so Gson binds it to the JSON key comment; PsngerOrder also replaces it
     * locally through setEvaluate.
     */
    public EvaluateModel comment;
    @SerializedName("button_control")
    public ButtonControl buttonControl;
    @SerializedName("coupon_info")
    public CouponInfo couponInfo;
    @SerializedName("push_info")
    public PushInfo pushInfo;
    @SerializedName("im_info")
    public ImInfo imInfo;

    /**
     * Parsed from the tel object inside DriverInfo.
     */
    public class DriverTel implements OasGsonStruct {
        @SerializedName("available")
        public boolean available; //是否可用
        @SerializedName("phone")
        public String phone; //实际电话号码
        @SerializedName("is_virtual")
        public boolean isVirtual; //是否虚拟号码
    }

    /**
     * Shared by OrderInfo, DriverInfo and TripInfo for their extra_info_tag lists; text and icon
     * map by field name.
     */
    public class ExtraInfoTag implements OasGsonStruct {
        public String text;
        public String icon;
    }

    /**
     * Items of DriverInfo.verifyInfo; the colors are kept as raw strings and are not parsed here.
     */
    public class VerifyInfo implements OasGsonStruct {
        public String icon;
        public String text;
        @SerializedName("background_color")
        public String backgroundColor;
        @SerializedName("foreground_color")
        public String foregroundColor;
    }

    /**
     * PsngerOrder copies order id, status, sub-status, product id, create time and start and
     * destination names and coordinates from this record.
     */
    public class OrderInfo implements OasGsonStruct {
        @SerializedName("product_id")
        public int productId;

        /**
         * Bound to the JSON key status; with subStatus it seeds PsngerOrder's status snapshot.
         */
        public int status;

        /**
         * Times come in two forms: strings such as this and departureTime stay unparsed, while the
         * timestamp fields and assignedTime are longs.
         */
        @SerializedName("create_time")
        public String createTime;

        @SerializedName("order_id")
        public String orderId;

        @SerializedName("city_id")
        public int cityId;

        @SerializedName("start_name")
        public String startName;

        @SerializedName("start_lat")
        public double startLat;

        @SerializedName("start_lng")
        public double startLng;

        @SerializedName("dest_name")
        public String destName;

        @SerializedName("dest_lat")
        public double destLat;

        @SerializedName("dest_lng")
        public double destLng;
        
        @SerializedName("passenger_id")
        public long passengerId;

        @SerializedName("driver_id")
        public long driverId;

        @SerializedName("departure_time")
        public String departureTime;

        @SerializedName("driver_estimated_arrival_time")
        public String driverEstimatedArrivalTime;

        @SerializedName("sub_status")
        public int subStatus;

        @SerializedName("start_area")
        public int startArea;

        @SerializedName("dest_area")
        public int destArea;

        @SerializedName("driver_estimated_arrival_timestamp")
        public long driverEstimatedArrivalTimeStamp;

        @SerializedName("country_iso_code")
        public String countryIsoCode;

        @SerializedName("assigned_time")
        public long assignedTime;

        @SerializedName("start_vague_name")
        public String startVagueName;

        @SerializedName("start_poi_id")
        public String startPoiId;

        @SerializedName("start_address")
        public String startAddress;

        @SerializedName("im_bussiness_id")
        public int imBussinessId;

        @SerializedName("dest_vague_name")
        public String destVagueName;

        @SerializedName("dest_poi_id")
        public String destPoiId;

        @SerializedName("dest_address")
        public String destAddress;

        @SerializedName("begin_count_time")
        public int beginCountTime;

        @SerializedName("passenger_count")
        public int passengerCount;

        @SerializedName("departure_time_display")
        public String departureTimeDisplay;

        @SerializedName("driver_real_arrival_timestamp")
        public long driverRealArrivalTimeStamp;

        @SerializedName("finished_timestamp")
        public long finishedTimestamp;

        @SerializedName("begin_charge_timestamp")
        public long beginChargeTimestamp;

        @SerializedName("departure_end_time")
        public String departureEndTime;

        @SerializedName("passenger_late_time")
        public int passengerLateTime;

        @SerializedName("extra_info_tag")
        public List<ExtraInfoTag> extraInfoTag;

        /**
         * Private so callers go through getRequirements; Gson still fills it by reflection.
         */
        @SerializedName("requirements")
        private List<String> requirements;

        /**
         * Never returns null: a missing array is replaced by an empty list that is stored, so
         * items a caller adds stay on this object.
         */
        public List<String> getRequirements() {
            if (requirements == null) {
                requirements = new ArrayList<>();
            }
            return requirements;
        }
    }

    /**
     * Parsed from PayInfo.paymentsText.
     */
    public class PaymentsText implements OasGsonStruct {
        @SerializedName("pay_text")
        public String payText;

        @SerializedName("card_suffix")
        public String cardSuffix;

        @SerializedName("is_online_pay")
        public int isOnlinePay;
    }

    /**
     * fee is bound by field name and kept as a string, while the flag-like values are read as JSON
     * numbers into ints.
     */
    public class PayInfo implements OasGsonStruct {
        public String fee;

        @SerializedName("pay_type")
        public int payType;

        @SerializedName("display_fee_detail")
        public int displayFeeDetail;

        @SerializedName("is_pay")
        public int isPay;

        @SerializedName("card_index")
        public String cardIndex;

        @SerializedName("payments_text")
        public PaymentsText paymentsText;

        @SerializedName("pay_icon")
        public String pay_icon;
    }

    /**
     * name, avatar, score, tel and the two order-count strings use their field names as JSON keys;
     * score and those counts are strings while orderCnt is an int.
     */
    public class DriverInfo implements OasGsonStruct {
        public String name;
        @SerializedName("order_cnt")
        public int orderCnt;
        @SerializedName("extra_info_tag")
        public List<ExtraInfoTag> extraInfoTag;
        public String avatar;
        @SerializedName("verify_info")
        public List<VerifyInfo> verifyInfo;
        public String score;
        public DriverTel tel;
        public String pop_order_cnt;
        public String vamos_order_cnt;
    }

    /**
     * Carries its own start and destination names and coordinates alongside those in OrderInfo;
     * PsngerOrder reads only the OrderInfo ones.
     */
    public class TripInfo implements OasGsonStruct {
        @SerializedName("trip_id")
        public String tripId;

        @SerializedName("start_name")
        public String startName;

        @SerializedName("start_lat")
        public double startLat;

        @SerializedName("start_lng")
        public double startLng;

        @SerializedName("dest_name")
        public String destName;

        @SerializedName("dest_lat")
        public double destLat;

        @SerializedName("dest_lng")
        public double destLng;

        public int status;

        @SerializedName("extra_info_tag")
        public List<ExtraInfoTag> extraInfoTag;
    }

    /**
     * title, content and cancelTime all stay strings; cancelTime is not converted to a timestamp.
     */
    public class CancelInfo implements OasGsonStruct {
        public String content;
        @SerializedName("cancel_time")
        public String cancelTime;
        public String title;
    }

    /**
     * Every car field is a plain string bound by a snake_case key.
     */
    public class CarInfo implements OasGsonStruct {
        @SerializedName("car_type")
        public String carType;

        @SerializedName("car_color")
        public String carColor;

        @SerializedName("car_brand")
        public String carBrand;

        @SerializedName("car_series")
        public String carSeries;

        @SerializedName("car_image")
        public String carImage;

        @SerializedName("car_map_image")
        public String carMapImage;

        @SerializedName("license_num")
        public String licenseNum;

        @SerializedName("car_label")
        public String carLabel;
    }

    /**
     * Holds the buttons array as integers; a missing key leaves the list null rather than empty.
     */
    public class ButtonControl implements OasGsonStruct {
        @SerializedName("buttons")
        public List<Integer> buttons;
    }

    /**
     * Carries the coupon both as plain text and as a LEGORichInfo rich-text form.
     */
    public class CouponInfo implements OasGsonStruct {
        @SerializedName("coupon_text")
        public String couponText;

        @SerializedName("coupon_rich_text")
        public LEGORichInfo couponRichText;
    }

    /**
     * msg and title map by field name; the extensify values use snake_case keys.
     */
    public class PushInfo implements OasGsonStruct {
        @SerializedName("extensify_type")
        public int extensifyType;

        @SerializedName("extensify_url")
        public String extensifyUrl;

        @SerializedName("extensify_background")
        public String extensifyBackground;
        public String msg;
        public String title;
    }

    /**
     * enable maps by field name and stays false when absent; enableToast is a string, not a
     * boolean.
     */
    public class ImInfo implements OasGsonStruct {
        public boolean enable;

        @SerializedName("business_id")
        public int businessId;

        @SerializedName("new_srt")
        public String newSrt;

        @SerializedName("enable_toast")
        public String enableToast;
    }
}
