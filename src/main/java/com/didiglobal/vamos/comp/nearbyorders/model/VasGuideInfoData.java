/*
 * Gson model of the guide banner: background and text colour strings, guide text and an image URL.
 * The two colour getters replace null with "" and store it, while getGuideText and getImgUrl
 * return the raw value, which may be null.
 */
package com.didiglobal.vamos.comp.nearbyorders.model;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

public class VasGuideInfoData implements OasGsonStruct {

    @SerializedName("background")
    String background;

    @SerializedName("color")
    String textColor;

    @SerializedName("guide_text")
    String guideText;

    @SerializedName("img_url")
    String imgUrl;

    public String getBackground() {
        if (background == null) {
            background = "";
        }
        return background;
    }

    public String getTextColor() {
        if (textColor == null) {
            textColor = "";
        }
        return textColor;
    }

    public String getGuideText() {
        return guideText;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
