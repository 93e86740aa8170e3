/*
 * Gson model for a title plus a list of VasNewEduItem entries. Both getters replace a missing
 * value with a stored empty string or empty list, so neither returns null.
 */
package com.didiglobal.vamos.matchlist.model;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VasEducationInfoData implements OasGsonStruct {
    @SerializedName("title")
    String title;
    @SerializedName("list")
    List<VasNewEduItem> list;

    public String getTitle() {
        if (title == null) {
            title = "";
        }
        return title;
    }

    public List<VasNewEduItem> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
