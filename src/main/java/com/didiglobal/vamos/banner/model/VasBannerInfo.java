/*
 * Gson-mapped banner entry with display data and an extension block whose nested log data carries
 * tracking ids. getActId reads the activity id through these two optional levels without failing
 * when either one is absent.
 */
package com.didiglobal.vamos.banner.model;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

public class VasBannerInfo implements OasGsonStruct {

    @SerializedName("data")
    public DataInfo data;

    @SerializedName("extension")
    public Extension extension;

    public static class DataInfo implements OasGsonStruct {

        /**
         * Fields bind by their SerializedName keys, not their Java names, so text0 fills title,
         * text1 fills content and link0 fills link.
         */
        @SerializedName("text0")
        public String title;

        @SerializedName("text1")
        public String content;

        @SerializedName("image0")
        public String image0;

        @SerializedName("image1")
        public String image1;

        @SerializedName("link0")
        public String link;

        @SerializedName("color")
        public String color;
    }

    public static class Extension implements OasGsonStruct {

        @SerializedName("activity_id")
        public String activityId;

        @SerializedName("T")
        public String T;

        @SerializedName("log_data")
        public LogData logData;

    }

    public static class LogData implements OasGsonStruct {

        @SerializedName("act_id")
        public String actId;

        @SerializedName("schedule_id")
        public String scheduleId;

        @SerializedName("business_id")
        public String businessId;

        @SerializedName("resource_id")
        public String resourceId;

        @SerializedName("resource_name")
        public String resourceName;

        @SerializedName("uid")
        public String uid;

    }

    /**
     * Returns an empty string when extension or logData is missing, but returns null when logData
     * is present and act_id was absent from the JSON, since Gson leaves such fields null.
     */
    public String getActId() {
        if (extension != null && extension.logData != null) {
            return extension.logData.actId;
        }
        return "";
    }
}
