/*
 * Gson data model for a config block of URL strings and a common block holding an int distance.
 * Each field is filled from the JSON key named in its SerializedName.
 */
package com.didiglobal.oasis.common.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

public class VasDrvConfigModel extends OasBaseObject {

    public class Config implements OasGsonStruct {
        /**
         * This field is read from the key d_fee_detail_url, while VasPaxConfigModel.Config reads
         * plain fee_detail_url.
         */
        @SerializedName("d_fee_detail_url")
        public String fee_detail_url;
        @SerializedName("help_url")
        public String helpUrl;

        @SerializedName("person_visited_url")
        public String personVisitedUrl;

        @SerializedName("kefu_url")
        public String kefuUrl;

        @SerializedName("person_url")
        public String personUrl;

        @SerializedName("safe_url")
        public String safeUrl;
    }

    /**
     * If pre_finish_distance is missing from the JSON, preFinishDistance keeps the int default of
     * 0.
     */
    public static class Common implements OasGsonStruct {
        /**
         * 预结束提前距离
         */
        @SerializedName("pre_finish_distance")
        public int preFinishDistance;
    }

    /**
     * If the config key is absent, this field stays null, so readers must check it.
     */
    @SerializedName("config")
    public Config config;

    /**
     * If the common key is absent, this field stays null.
     */
    @SerializedName("common")
    public Common common;
}
