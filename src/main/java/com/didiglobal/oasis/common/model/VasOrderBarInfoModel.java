/*
 * Gson-mapped order bar content: a message plus its background and text colours, all as raw
 * strings from the response.
 */
package com.didiglobal.oasis.common.model;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

public class VasOrderBarInfoModel implements OasGsonStruct {

    @SerializedName("msg")
    public String msg;

    @SerializedName("background_color")
    public String backgroundColor;

    @SerializedName("word_color")
    public String wordColor;

}
