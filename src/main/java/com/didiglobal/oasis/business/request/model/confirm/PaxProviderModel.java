/*
 * Binds provider controls from JSON. These are a text string, a Time block holding the service
 * window and begin/end bounds, a Person block of seat limits, a list of Requirement key/name
 * pairs, and a Message block of prompt strings. Each nested block is its own Gson object, so a
 * missing key leaves that reference null. Inside a block that is present, int, long and boolean
 * fields default to zero or false.
 */
package com.didiglobal.oasis.business.request.model.confirm;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// 拼车出行加载体验控制信息
public class PaxProviderModel extends OasBaseObject {
    @SerializedName("text")
    public String text;

    @SerializedName("time")
    public Time time;

    @SerializedName("person")
    public Person person;

    @SerializedName("requirements")
    public List<Requirement> requirements;
    @SerializedName("message")
    public Message message;

    public class Time implements OasGsonStruct {
        @SerializedName("service_begin_min")
        public int service_begin_min;

        @SerializedName("service_end_min")
        public int service_end_min;

        @SerializedName("interval")  // 分钟
        public int interval;

        @SerializedName("min_begin_time")
        public long min_begin_time;
        @SerializedName("max_end_time")
        public long max_end_time;

        // 拼车设计
        @SerializedName("min_end_time")
        public long min_end_time; // 最小拼车到达时间
        /**
         * default_end_time sits alongside min_end_time and max_end_time, but nothing here enforces
         * their order, so any check that the default lies between the bounds falls to the reader.
         */
        @SerializedName("default_end_time")
        public long default_end_time;
        @SerializedName("show_anytime")
        public boolean show_anytime;
        @SerializedName("begin_end_interval")
        public int begin_end_interval; // 到达和离开的间隔分钟数
        @SerializedName("max_begin_end_interval")
        public int max_begin_end_interval; // 可设范围内到达和离开的间隔分钟数
    }

    public class Requirement implements OasGsonStruct {
        @SerializedName("key")
        public String key;

        @SerializedName("name")
        public String name;
    }

    public class Person implements OasGsonStruct {
        @SerializedName("all_max_num")
        public int all_max_num;

        /**
         * This field alone is camelCase in Java; all_max_num keeps its key spelling.
         */
        @SerializedName("carpool_max_num")
        public int carpoolMaxNum;
    }

    public class Message implements OasGsonStruct {
        @SerializedName("num_control_title")
        public String num_control_title;

        @SerializedName("num_control_desc")
        public String num_control_desc;

        @SerializedName("time_control_title")
        public String time_control_title;

        @SerializedName("time_control_desc_a")
        public String time_control_desc_a;

        @SerializedName("time_control_desc_b")
        public String time_control_desc_b;

        @SerializedName("time_control_desc_c")
        public String time_control_desc_c;

        @SerializedName("time_control_anytime")
        public String time_control_anytime;

        /**
         * The Java name toDesc differs from the to_control_desc key it binds to.
         */
        @SerializedName("to_control_desc")
        public String toDesc;
    }
}
