/*
 * Gson-mapped home index response: each field binds to the snake_case key named in its annotation,
 * and two nested types hold the "common" and "hot_info" sub-objects. Primitive fields keep their
 * Java defaults when their key is absent, so a missing "access" reads as false.
 */
package com.didiglobal.oasis.common.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

public class VasHomeIndexModel extends OasBaseObject {
    @SerializedName("welcome_page")
    public String welcomePage;

    @SerializedName("access")
    public boolean isAccess;

    @SerializedName("register_link")
    public String registerLink;

    @SerializedName("gift_link")
    public String giftLink;

    @SerializedName("gift_icon")
    public String giftIcon;

    @SerializedName("where_to_title")
    public String whereToTitle;

    @SerializedName("where_to_sub_title")
    public String whereToSubTitle;

    @SerializedName("where_to_icon")
    public String whereToIcon;

    @SerializedName("hot_info")
    public VasHotInfo hotInfo;

    @SerializedName("display_person_center")
    public boolean displayPersonCenter;

    @SerializedName("common")
    public Common common;

    /**
     * Starts at -1 so that a response without "welcome_type" can be told apart from an explicit 0,
     * because Gson leaves field initializers in place when the key is missing.
     */
    @SerializedName("welcome_type")
    public int welcomeType = -1;

    @SerializedName("welcome_text")
    public String welcomeText;

    @SerializedName("welcome_image")
    public String welcomeImage;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("name")
    public String name;

    @SerializedName("education_text")
    public String educationText;

    @SerializedName("pendant_text")
    public String pendantText;

    /**
     * Sub-object for the "common" key; preFinishDistance stays 0 when the key is absent.
     */
    public static class Common {
        @SerializedName("pre_finish_distance")
        public int preFinishDistance;
    }

    /**
     * Hot marker sent as an integer flag with an icon, not as a JSON boolean, so callers compare
     * isHot against numbers.
     */
    public static class VasHotInfo implements OasGsonStruct {

        @SerializedName("is_hot")
        public int isHot;

        @SerializedName("icon")
        public String icon;
    }
}
