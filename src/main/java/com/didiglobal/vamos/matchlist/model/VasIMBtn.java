package com.didiglobal.vamos.matchlist.model;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

/**
 * The chat button of a matched trip: whether it shows and the chat session it opens.
 */
public class VasIMBtn implements OasGsonStruct {

    @SerializedName("is_show")
    public int isShow;

    @SerializedName("text")
    public String text;

    @SerializedName("session_id")
    public String sessionId;

    public boolean isShow() {
        return isShow == 1;
    }
}
