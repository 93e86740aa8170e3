/*
 * Education entry with public fields: icon_url maps to iconUrl, and text keeps its own name.
 */
package com.didiglobal.vamos.matchlist.model;

import com.google.gson.annotations.SerializedName;

public class VasNewEduItem {
    @SerializedName("icon_url")
    public String iconUrl;
    public String text;

}
