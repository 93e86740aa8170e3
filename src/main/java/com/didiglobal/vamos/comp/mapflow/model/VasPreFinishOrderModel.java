/*
 * Gson-mapped response model that adds a push_info object with title and content strings to
 * whatever OasBaseObject maps.
 */
package com.didiglobal.vamos.comp.mapflow.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

public class VasPreFinishOrderModel extends OasBaseObject {

    @SerializedName("push_info")
    public PushInfo pushInfo;

    public static class PushInfo {
        @SerializedName("content")
        public String content;
        @SerializedName("title")
        public String title;
    }
}
