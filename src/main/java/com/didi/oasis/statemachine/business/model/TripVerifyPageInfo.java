/*
 * Content for a verification page taken from the reply: a rich-text heading, a loading icon string
 * and a list of rich-text tips, all filled by Gson.
 */
package com.didi.oasis.statemachine.business.model;

import com.didi.map.global.flow.component.departure.bubble.GlobalRichInfo;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripVerifyPageInfo implements OasGsonStruct {
    @SerializedName("head")
    public GlobalRichInfo head;

    @SerializedName("load_icon")
    public String loadIcon;

    @SerializedName("tips")
    public List<GlobalRichInfo> tips;
}
