/*
 * Gson-mapped tag whose getters replace a null field with a fallback and store it back, so later
 * calls return that same value. Text and icon fall back to empty strings, and colours fall back to
 * the default blue pair.
 */
package com.didiglobal.oasis.common.model;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

public class VasTagData implements OasGsonStruct {
    // 默认 BLUE : #0179FF #E4F1FE 蓝色

    @SerializedName("text")
    String text; // 显示的文案

    /**
     * Accepts either "enable" or "is_verified" from JSON; it stays false when neither key is
     * present.
     */
    @SerializedName(value = "enable", alternate = {"is_verified"})
    boolean enable; // 标签是否生效

    @SerializedName("background_color")
    String backgroundColor; // 标签背景色

    @SerializedName("foreground_color")
    String foregroundColor; // 标签前景色

    /**
     * Accepts either "icon_url" or "img_url"; if both appear, the last one read wins.
     */
    @SerializedName(value = "icon_url", alternate = {"img_url"})
    String iconUrl; // 标签图标

    public String getText() {
        if (null == text) {
            text = "";
        }
        return text;
    }

    public String getIconUrl() {
        if (null == iconUrl) {
            iconUrl = "";
        }
        return iconUrl;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * A missing background colour becomes the light blue "#E4F1FE", written into the field on
     * first call.
     */
    public String getBackgroundColor() {
        if (null == backgroundColor) {
            backgroundColor = "#E4F1FE";
        }
        return backgroundColor;
    }

    public String getForegroundColor() {
        if (null == foregroundColor) {
            foregroundColor = "#0179FF";
        }
        return foregroundColor;
    }
}
