/*
 * Gson model for the static config response. It carries the label text and the checked and
 * unchecked colours for the driver and rider tabs, plus one URL set for each role. Fields bind to
 * JSON keys through @SerializedName, so renaming a Java field keeps its mapping, and any key
 * missing from the response leaves its field null.
 */
package com.didiglobal.oasis.vamos.http.response;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

public class StaticConfigModel extends OasBaseObject {

    @SerializedName("top_tab_info")
    public TabData topTabInfo;

    @SerializedName("config")
    public Config config;

    /**
     * Holds the label and colours for the two role tabs, read from the keys driver_tab and
     * rider_tab.
     */
    public static class TabData {
        /**
         * driver_tab : {"text":"我是司机","checked":{"background_color":"#000000","foreground_color":"#FFFFFF"},"unchecked":{"background_color":"#FFFFFF","foreground_color":"#000000"}}
         * rider_tab : {"text":"我是乘客","checked":{"background_color":"#000000","foreground_color":"#FFFFFF"},"unchecked":{"background_color":"#FFFFFF","foreground_color":"#000000"}}
         */

        @SerializedName("driver_tab")
        public TabInfo    driverTab;
        @SerializedName("rider_tab")
        public TabInfo    riderTab;
    }

    /**
     * One tab's label text, with a separate colour pair for its checked state and its unchecked
     * state.
     */
    public static class TabInfo {
        /**
         * text : 我是司机
         * checked : {"background_color":"#000000","foreground_color":"#FFFFFF"}
         * unchecked : {"background_color":"#FFFFFF","foreground_color":"#000000"}
         */

        @SerializedName("text")
        public String text;
        @SerializedName("checked")
        public TabColorInfo checked;
        @SerializedName("unchecked")
        public TabColorInfo unchecked;
    }

    /**
     * Colours stay strings exactly as sent, such as #000000; nothing here parses or checks them.
     */
    public static class TabColorInfo {
        /**
         * background_color : #000000
         * foreground_color : #FFFFFF
         */

        @SerializedName("background_color")
        public String backgroundColor;
        @SerializedName("foreground_color")
        public String foregroundColor;
    }

    /**
     * Separate URL sets for driver and rider; VasStoreUtil reads them from the cached copy of this
     * model.
     */
    public static class Config {
        /**
         * driver_config : {"help_url":"","safe_url":"","person_visited_url":"","person_url":""}
         * rider_config : {"help_url":"","safe_url":"","person_visited_url":"","person_url":""}
         */

        @SerializedName("driver_config")
        public DrvConfig driverConfig;
        @SerializedName("rider_config")
        public PaxConfig riderConfig;
    }

    /**
     * Maps six keys, two more than the sample above lists.
     */
    public static class DrvConfig {
        /**
         * help_url :
         * safe_url :
         * person_visited_url :
         * person_url :
         */

        @SerializedName("help_url")
        public String helpUrl;
        @SerializedName("safe_url")
        public String safeUrl;
        @SerializedName("person_visited_url")
        public String personVisitedUrl;
        @SerializedName("person_url")
        public String personUrl;
        /**
         * The kefu_url key maps to kefuUrl here but to keftUrl in PaxConfig, so code that reads it
         * must use each class's own field name.
         */
        @SerializedName("kefu_url")
        public String kefuUrl;
        /**
         * The driver fee detail URL comes from the key d_fee_detail_url, while PaxConfig reads
         * fee_detail_url; the two roles use different JSON keys.
         */
        @SerializedName("d_fee_detail_url")
        public String fee_detail_url;
    }

    /**
     * Maps the same six fields as DrvConfig, but the kefu and fee detail fields have different
     * Java names or JSON keys.
     */
    public static class PaxConfig {
        /**
         * help_url :
         * safe_url :
         * person_visited_url :
         * person_url :
         */

        @SerializedName("help_url")
        public String helpUrl;
        @SerializedName("safe_url")
        public String safeUrl;
        @SerializedName("person_visited_url")
        public String personVisitedUrl;
        @SerializedName("person_url")
        public String personUrl;
        @SerializedName("kefu_url")
        public String keftUrl;
        @SerializedName("fee_detail_url")
        public String fee_detail_url;
    }
}
