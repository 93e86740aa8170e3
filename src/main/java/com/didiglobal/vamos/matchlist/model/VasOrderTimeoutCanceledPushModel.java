/*
 * Push payload pairing an int rec_type with a msg object that holds title and content text. Gson
 * fills MessageInfo.id from either the oid key or the alternate trip_id key. Fields stay null when
 * their keys are absent.
 */
package com.didiglobal.vamos.matchlist.model;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

public class VasOrderTimeoutCanceledPushModel implements OasGsonStruct {
    @SerializedName("rec_type")
    public int recType;

    @SerializedName("msg")
    public MessageInfo messageInfo;

    public static class MessageInfo {
        @SerializedName(alternate = {"trip_id"}, value = "oid")
        public String id;

        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;
    }
}
