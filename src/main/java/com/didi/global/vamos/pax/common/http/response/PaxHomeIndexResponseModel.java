/*
 * Describes the passenger home index response as plain public fields, each bound to its JSON key
 * by its SerializedName annotation, with the hot_info object held in the nested VasHotInfo struct.
 */
package com.didi.global.vamos.pax.common.http.response;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

public class PaxHomeIndexResponseModel extends OasBaseObject {

    @SerializedName("access")
    public boolean isAccess;

    @SerializedName("name")
    public String name;

    @SerializedName("hot_info")
    public VasHotInfo hotInfo;

    @SerializedName("avatar")
    public String avatar; // 用户头像

    @SerializedName("display_person_center")
    public boolean displayPersonCenter;

    //欢迎语
    @SerializedName("welcome_text")
    public String welcomeText;

    @SerializedName("education_text")
    public String educationText;

    //欢迎图片
    @SerializedName("welcome_image")
    public String welcomeImage;

    /**
     * Struct for the hot_info object, where is_hot is held as an int rather than a boolean.
     */
    public static class VasHotInfo implements OasGsonStruct {
        @SerializedName("is_hot")
        public int isHot;

        @SerializedName("icon")
        public String icon;
    }

    @SerializedName("welcome_page")
    public String welcomePage;

    /**
     * Starts as an empty string rather than null.
     */
    @SerializedName("pendant_text")
    public String pendantText = "";

    /**
     * Starts at -1 before any value is assigned.
     */
    @SerializedName("welcome_type")
    public int welcomeType = -1;


    @SerializedName("where_to_icon")
    public String whereToIcon;

    @SerializedName("where_to_title")
    public String whereToTitle;

    @SerializedName("where_to_sub_title")
    public String whereToSubTitle;

}
