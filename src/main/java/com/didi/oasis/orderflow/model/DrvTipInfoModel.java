/*
 * Gson model of a small tag with text, an icon prefix, a background colour and an integer font
 * value.
 */
package com.didi.oasis.orderflow.model;

import com.google.gson.annotations.SerializedName;

public class DrvTipInfoModel {
    // 标签背景色
    @SerializedName("background_color") public String backgroundColor;
    // 标签字体颜色
    @SerializedName("font") public int font;
    // 标签icon前缀
    @SerializedName("icon") public String icon;
    // 标签文案
    @SerializedName("text") public String text;
}
