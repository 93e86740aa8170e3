/*
 * Single-text Gson model whose getter turns a missing text value into a stored empty string, so it
 * never returns null.
 */
package com.didiglobal.vamos.matchlist.model;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

public class VasExpectInfoData implements OasGsonStruct {
    @SerializedName("text")
    String text;

    public String getText() {
        if (text == null) {
            text = "";
        }
        return text;
    }
}
