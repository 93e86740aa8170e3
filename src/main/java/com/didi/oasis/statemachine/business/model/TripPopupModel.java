/*
 * Describes a popup shown on a state change: a title, a message and a list of bottom buttons, each
 * with label text, an integer type and data carrying a URL.
 */
package com.didi.oasis.statemachine.business.model;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// 状态切换对应的弹窗提示文案
public class TripPopupModel implements OasGsonStruct {
    @SerializedName("title")
    public String title; // 标题

    @SerializedName("show_msg")
    public String showMsg; // 提示文案

    /**
     * Gson leaves this null when the JSON has no options field, so readers must allow for null as
     * well as an empty list.
     */
    @SerializedName("options")
    public List<Option> options; // 底部操作按钮

    //  底部操作按钮
    public static class Option implements OasGsonStruct {
        @SerializedName("text")
        public String text; // 按钮文案

        @SerializedName("type")
        public int type; // 按钮的类型

        @SerializedName("data")
        public BtnOptionData data; // 要携带的数据
    }

    // 底部操作按钮：要携带的数据
    public static class BtnOptionData implements OasGsonStruct {
        @SerializedName("url")
        public String url;
    }
}
