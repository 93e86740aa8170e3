/*
 * Gson-mapped push envelope with a sequence id, a sender tag, an integer type, the send time in
 * milliseconds and the JSON body under "data".
 */
package com.didiglobal.oasis.common.push.model;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class VasFcmPushModel implements OasGsonStruct {
    // 消息序号 p_id
    @SerializedName("p_id")
    public String id;
    // 发消息端标识 __from_tag
    @SerializedName("__from_tag")
    public String fromTag;
    // 消息类型 ty
    @SerializedName("ty")
    public int messageType;
    // 发送消息时间戳(ms) s_time
    @SerializedName("s_time")
    public long timeStamp;
    public int bid;
    // push消息内容
    @SerializedName("data")
    public JsonObject data;
}
