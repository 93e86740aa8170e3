/*
 * Reward price label with a nested style block for colours, triangle image, icon and text.
 */
package com.didiglobal.oasis.common.model;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VasRewardInfoModel implements OasGsonStruct{

    @SerializedName("display_reward_price")
    public String displayRewardPrice;

    @SerializedName("reward_style_info")
    public RewardStyleInfo rewardStyleInfo;

    /**
     * Serializable rather than a Gson struct, but still bound by Gson through its annotated keys.
     */
    public static class RewardStyleInfo implements Serializable{

        @SerializedName("background_color")
        public String backgroundColor;

        @SerializedName("foreground_color")
        public String foregroundColor;

        @SerializedName("triangle_url")
        public String triangleUrl;

        @SerializedName("icon")
        public String icon;

        @SerializedName("text")
        public String text;
    }
}
