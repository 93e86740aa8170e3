/*
 * Gson model of the passenger trip-info response: the driver, the route, the IM button and invite
 * state, plus map and IM data. Missing keys leave Gson defaults (null, 0, false), so each nested
 * section may be null.
 */
package com.didiglobal.vamos.comp.tripinfo.model;

import com.didiglobal.oasis.business.request.model.TripInfoMapData;
import com.didiglobal.oasis.common.model.VasTagData;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Passenger trip-info answer: the driver's trip, its route, the IM session and the map data.
 */
public class VasPaxTripInfo extends OasBaseObject {
    @SerializedName("map_info")
    public TripInfoMapData mapInfo;
    @SerializedName("im_info")
    public ImInfo imInfo;
    @SerializedName("trip_info")
    public TripInfo tripInfo;
    @SerializedName("education_info")
    public EducationInfo educationInfo;

    /**
     * Also the IM type of the driver model, so changing a field here changes how both responses
     * parse.
     */
    public static class ImInfo implements OasGsonStruct {
        @SerializedName("business_id")
        public int businessId;
        @SerializedName("new_srt")
        public String newSrt;
    }

    public static class TripInfo implements OasGsonStruct {
        @SerializedName("driver_info")
        public DrvInfo drvInfo;
        @SerializedName("route_info")
        public RouteInfo routeInfo;
        @SerializedName("im_button_config")
        public ImButton imButtonConfig;
        /**
         * False when the key is absent, so a missing flag reads as not yet invited.
         */
        @SerializedName("is_invited")
        public boolean isInvited;
        /** Percentage text such as "85%". */
        @SerializedName("match_degree")
        public String matchDegree;
    }

    public static class DrvInfo implements OasGsonStruct {
        /**
         * A long, and 0 when absent, unlike the passenger uid in the driver model, which is a
         * string.
         */
        @SerializedName("driver_id")
        public long driverId;
        @SerializedName("nick_name")
        public String nickName;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("score")
        public String score;
        @SerializedName("is_show_score")
        public boolean isShowScore;
        /** One or two parts of the trip count line. */
        @SerializedName("trip_num")
        public String[] tripNum;
        @SerializedName("verify_info")
        public ArrayList<VasTagData> verifyInfo;
    }

    /**
     * The driver's route; startTime is display text, unlike the driver model's departure times in
     * seconds.
     */
    public static class RouteInfo implements OasGsonStruct {
        @SerializedName("start_address")
        public String startAddress;
        @SerializedName("end_address")
        public String endAddress;
        @SerializedName("start_distance")
        public String startDistance;
        @SerializedName("end_distance")
        public String endDistance;
        @SerializedName("start_time")
        public String startTime;
        /**
         * User tags sit on the route here, while the driver model puts them on the passenger info.
         */
        @SerializedName("user_tag")
        public ArrayList<UserTag> userTag;
    }

    /**
     * Same keys as VasDrvTripInfo.EducationInfo, but a distinct type.
     */
    public static class EducationInfo implements OasGsonStruct {
        @SerializedName("title")
        public String title;
        @SerializedName("context")
        public String context;
    }
}
