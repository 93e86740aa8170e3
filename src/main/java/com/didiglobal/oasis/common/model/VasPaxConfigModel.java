/*
 * Gson data model whose config block holds six URL strings, each read from the JSON key named in
 * its SerializedName.
 */
package com.didiglobal.oasis.common.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

public class VasPaxConfigModel extends OasBaseObject {

    public class Config implements OasGsonStruct {
        /**
         * The key here is fee_detail_url, while VasDrvConfigModel.Config reads d_fee_detail_url.
         */
        @SerializedName("fee_detail_url")
        public String fee_detail_url;
        @SerializedName("help_url")
        public String helpUrl;

        @SerializedName("person_visited_url")
        public String personVisitedUrl;

        @SerializedName("kefu_url")
        public String keftUrl;

        @SerializedName("person_url")
        public String personUrl;

        @SerializedName("safe_url")
        public String safeUrl;
    }

    /**
     * If the config key is absent, this field stays null.
     */
    @SerializedName("config")
    public Config config;
}
