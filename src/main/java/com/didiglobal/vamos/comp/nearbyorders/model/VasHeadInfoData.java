/*
 * Gson model of the list header with title, subtitle and button text. All three getters turn a
 * missing value into "" and write it back to the field, so the result is never null and repeated
 * calls return the same string.
 */
package com.didiglobal.vamos.comp.nearbyorders.model;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

public class VasHeadInfoData implements OasGsonStruct {


    @SerializedName("title")
    String title;

    @SerializedName("sub_title")
    String subTitle;

    @SerializedName("button_text")
    String buttonText;

    public String getTitle() {
        if (title == null) {
            title = "";
        }
        return title;
    }

    public String getSubTitle() {
        if (subTitle == null) {
            subTitle = "";
        }
        return subTitle;
    }

    public String getButtonText() {
        if (buttonText == null) {
            buttonText = "";
        }
        return buttonText;
    }
}
