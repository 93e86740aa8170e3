/*
 * Gson-mapped push payload that keeps the raw JSON message under "msg" and an integer "rec_type"
 * value.
 */
package com.didiglobal.oasis.common.push.model;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class VasCommonPushModel implements OasGsonStruct {
    //消息内容
    @SerializedName("msg")
    public JsonObject msgContent;

    //服务下推卡指定名引擎id
    @SerializedName("rec_type")
    public int recommendType;
}
