/*
 * Groups provider controls from JSON into a top-level text string and four nested blocks, Time,
 * Order, Common and Message, each bound by Gson through @SerializedName. Callers reach nested
 * fields through the parent, so a block whose key is absent leaves its reference null and must be
 * checked before its fields are read.
 */
package com.didiglobal.oasis.business.request.model.confirm;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

// 拼车出行加载体验控制信息
public class DrvProviderModel extends OasBaseObject {
    @SerializedName("text")
    public String text;
    @SerializedName("time")
    public Time time;
    @SerializedName("order")
    public Order order;
    @SerializedName("common")
    public Common common;
    @SerializedName("message")
    public Message message;

    public class Time implements OasGsonStruct {
        /**
         * The field is spelled maxEngTime but binds to max_end_time; renaming the Java field keeps
         * the binding, while changing the annotation breaks it.
         */
        @SerializedName("max_end_time")
        public long maxEngTime;
        @SerializedName("min_begin_time")
        public long minBeginTime;
        @SerializedName("interval")
        public int interval;

        @SerializedName("service_begin_min")
        public int serviceBeginMin;
        @SerializedName("service_end_min")
        public int serviceEndMin;

    }

    public class Order implements OasGsonStruct {
        @SerializedName("show_has_friend")
        public boolean showHasFriend;
        @SerializedName("max_seat")
        public int maxSeat;
    }

    public class Common implements OasGsonStruct {
        @SerializedName("interval")
        public int interval;
    }

    public class Message implements OasGsonStruct {
        @SerializedName("num_control_friend")
        public String num_control_friend;
        @SerializedName("num_control_title")
        public String num_control_title;
        @SerializedName("time_control_title")
        public String time_control_title;
        @SerializedName("time_control_desc_a")
        public String time_control_desc_a;
    }
}
