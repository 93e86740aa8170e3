/*
 * Gson model for a title, a sub-title and a button text. Each getter turns null into an empty
 * string and keeps it in the field, so none returns null.
 */
package com.didiglobal.vamos.matchlist.model;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

public class VasHeadInfoData implements OasGsonStruct {
    @SerializedName("title")
    String title;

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

    /**
     * These fields are declared after the getters that use them; Gson maps them by key, not by
     * position.
     */
    @SerializedName("sub_title")
    String subTitle;
    @SerializedName("button_text")
    String buttonText;
}
