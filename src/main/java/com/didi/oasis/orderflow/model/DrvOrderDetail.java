/*
 * Gson model of one order inside a trip: order, passenger, IM, push and button data, plus the
 * evaluation that IEvaluate lets other code read and replace. The helper methods read only
 * order_info and sort its numeric status into serving and ended groups. They return defaults when
 * order_info is missing, so callers need not null-check it first.
 */
package com.didi.oasis.orderflow.model;

import com.didiglobal.vamos.constract.model.EvaluateModel;
import com.didiglobal.vamos.constract.model.IEvaluate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DrvOrderDetail implements IEvaluate {
    public static class Comment {
        public int level;
        public int status;
    }
    public static class PushInfo {
        @SerializedName("extensify_background") public String extensify_background;
        @SerializedName("extensify_type") public String extensify_type;
        @SerializedName("extensify_url") public String extensify_url;
        @SerializedName("msg") public String msg;
        @SerializedName("title") public String title;
    }

    public static class PassengerTel{
        @SerializedName("available") public boolean available;
        @SerializedName("is_virtual") public boolean isVirtual;
        @SerializedName("phone") public String phone;
    }

    public static  class ImInfo {
        @SerializedName("enable") public boolean enable;
        @SerializedName("enable_toast") public String enable_toast;
        @SerializedName("new_srt") public String new_srt;
        @SerializedName("business_id") public int business_id;
    }

    public static class VerifyInfo {
        @SerializedName("background_color") public String backgroundColor;
        @SerializedName("foreground_color") public String foregroundColor;
        public String icon;
        public String text;
    }

    public class ButtonControl {
        @SerializedName("buttons") public List<Integer> buttons;
    }

    public static class PassengerInfo {
        @SerializedName("avatar") public String avatar;
        @SerializedName("name") public String name;
        @SerializedName("score") public String score;
        @SerializedName("vamos_order_cnt") public String vamos_order_cnt;
        @SerializedName("pop_order_cnt") public String pop_order_cnt;
        @SerializedName("verify_info") public List<VerifyInfo> verify_info;
        @SerializedName("tel") public PassengerTel tel;
    }

    public static class OrderInfo {
        @SerializedName("order_id") public String order_id;
        @SerializedName("status") public int status;
        @SerializedName("dest_lat") public double dest_lat;
        @SerializedName("dest_lng") public double dest_lng;
        @SerializedName("start_lat") public double start_lat;
        @SerializedName("start_lng") public double start_lng;
        @SerializedName("dest_name") public String dest_name;
        @SerializedName("start_name") public String start_name;
        @SerializedName("assigned_time") public String assigned_time;
        @SerializedName("departure_time") public String departure_time;
        @SerializedName("departure_time_end") public String departure_time_end;
        /**
         * finished_timestamp and begin_charge_timestamp are longs while the other times are
         * strings, so the two groups are read differently.
         */
        @SerializedName("finished_timestamp") public long finished_timestamp;
        @SerializedName("create_time") public String create_time;
        @SerializedName("passenger_id") public long passengerId;
        @SerializedName("passenger_uid") public long passengerUid;
        @SerializedName("driver_id") public long driverId;
        @SerializedName("driver_estimated_arrival_time") public String driverEstimatedArrivalTime;
        @SerializedName("product_id") public int product_id;
        @SerializedName("city_id") public  int cityId;
        @SerializedName("im_bussiness_id") public int imBussinessId;
        @SerializedName("begin_charge_timestamp") public long begin_charge_timestamp;
        /**
         * Reuses DrvTripDetail.ExtraInfoTag, so order-level and trip-level tags share one
         * text-and-icon shape.
         */
        @SerializedName("extra_info_tag") public List<DrvTripDetail.ExtraInfoTag> extra_info_tag;
        @SerializedName("country_iso_code") public String country_iso_code;
    }
    @SerializedName("button_control") public ButtonControl buttonControl;
    @SerializedName("im_info") public ImInfo im_info;
    @SerializedName("passenger_info") public PassengerInfo passenger_info;
    @SerializedName("push_info") public PushInfo push_info;
    @SerializedName("order_info") public OrderInfo order_info;
    @SerializedName("comment") public EvaluateModel comment;

    /**
     * Returns "" when order_info is absent, but order_info.order_id itself is still null if the
     * reply omitted that key.
     */
    public String getOrderId(){
        return order_info == null ? "" : order_info.order_id;
    }

    /**
     * -1 marks a missing order_info; it matches neither isServing nor isEndService, since -1 is
     * outside the serving set and below 5.
     */
    public int getStatus(){
        return order_info == null ? -1 : order_info.status;
    }

    /**
     * True for status 1, 2, 4 or 14. For example, 14 counts as serving even though it is at least
     * 5, which is why isEndService excludes it.
     */
    public boolean isServing(){
        int status = getStatus();
        return status == 1
                || status == 14
                || status == 2
                || status == 4;
    }

    /**
     * True for 5 and above except 14. For example, status 3 is neither serving nor ended, and 14
     * counts only as serving.
     */
    public boolean isEndService(){
        int status = getStatus();
        return status >= 5 && status != 14;
    }

    /**
     * Writes to comment, the same field Gson fills from the reply's comment key, so a value set
     * here replaces the server's evaluation.
     */
    @Override
    public void setEvaluate(EvaluateModel evaluateModel) {
        comment = evaluateModel;
    }

    @Override
    public EvaluateModel getEvaluateModel() {
        return comment;
    }
}
