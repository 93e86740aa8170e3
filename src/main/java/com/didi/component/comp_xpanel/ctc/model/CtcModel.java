/*
 * Holds the invite panel data parsed from an xpanel JSON component. parse hands the JSON text to
 * GsonUtils to map onto these fields asynchronously and reports the result through the listener. A
 * null component returns at once, and the listener is then never called. Some JSON keys differ
 * from the field names, such as link0 for detailUrl and referralCode for inviteCode.
 */
package com.didi.component.comp_xpanel.ctc.model;

import com.didi.component.common.util.GsonUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class CtcModel implements Serializable, Cloneable {

    public static void parse(JSONObject xpanelComponent, GsonUtils.OnFromJsonListener<CtcModel> listener) {
        if (xpanelComponent == null) {
            return;
        }

        JSONObject jsonObject = xpanelComponent;
        if (jsonObject != null) {
            GsonUtils.fromJsonAsync(jsonObject.toString(), CtcModel.class, listener);
        }
    }

    @SerializedName("title")
    public String title;

    @SerializedName("link0")
    public String detailUrl;

    @SerializedName("bgImg")
    public String backgroundUrl;

    @SerializedName("referralCode")
    public String inviteCode;

    @SerializedName("shareInfo")
    public CtcShareInfo ctcShareInfo;

    public static class CtcShareInfo implements Serializable, Cloneable {

        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;

        @SerializedName("shareLink")
        public String shareLink;

        @SerializedName("platform")
        public List<Platform> platforms;
    }

    public static class Platform implements Serializable, Cloneable {
        /**
         * Numeric share channel code that CtcPresenter maps to a share platform; with no
         * SerializedName, Gson reads the JSON keys channel and name as written.
         */
        public int channel;
        public String name;
    }
}
