/*
 * Gson model for a driver card response. It holds trip details (driver profile, route, chat button
 * state, invitation flag and match degree), start and end coordinates, and an education notice.
 * Each SerializedName ties a field to its JSON key, so the Java field names may differ from the
 * keys, but changing an annotation string stops that key from being parsed. The nested classes
 * that implement OasGsonStruct are the structured parts, while IMButton, VertifyInfo and Tag are
 * plain holders.
 */
package com.didiglobal.oasis.business.request.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OasDriverCardDetail extends OasBaseObject {
    @SerializedName("trip_info")
    public TripInfo tripInfo;
    @SerializedName("map_info")
    public MapInfo mapInfo;
    @SerializedName("education_info")
    public EducationInfo education_info;

    public static class TripInfo implements OasGsonStruct {
        @SerializedName("driver_info")
        public DriverInfo driverInfo;
        @SerializedName("route_info")
        public RouteInfo routeInfo;
        @SerializedName("im_btn")
        public IMButton imBtn;
        @SerializedName("is_invited")
        public boolean isInvited;
        /**
         * An int, so when the key is missing Gson leaves 0, which looks the same as a zero the
         * server sent.
         */
        @SerializedName("match_degree")
        public int matchDegree;//匹配度

        public static class IMButton {
            /**
             * Has no annotation, so it is read from the JSON key enable, and a missing key leaves
             * it false.
             */
            public boolean enable;
            @SerializedName("enable_toast")
            public String enableToast;
        }

        public static class DriverInfo implements OasGsonStruct {
            @SerializedName("nickname")
            public String driverNick;

            @SerializedName("avatar_url")
            public String driverAvatar;

            @SerializedName("oasis_trip_count")
            public int oasisTripCount;

            /**
             * Kept as a string, so the score text stays exactly as sent; with no annotation, its
             * key is score.
             */
            public String score;

            /**
             * The key string has to match the response spelling exactly, or the list stays null.
             */
            @SerializedName("vertify_info")
            public List<VertifyInfo> vertifyInfos;

            public static class VertifyInfo {
                public String text;
                @SerializedName("icon_url")
                public String tagIconUrl;
            }

        }

        public static class RouteInfo implements OasGsonStruct {
            @SerializedName("route_id")
            public String routeId;
            @SerializedName("starting_address")
            public String startingAddress;
            @SerializedName("end_address")
            public String endAddress;
            /**
             * The key is the plural start_distances while the end key is end_distance; both
             * distances stay strings, and endDistanc is read from end_distance.
             */
            @SerializedName("start_distances")
            public String startDistance;
            @SerializedName("end_distance")
            public String endDistanc;
            @SerializedName("start_time")
            public String startTime;
            @SerializedName("is_new")
            public boolean isNew;
            @SerializedName("free_seat_count")
            public int freeSeatCount;

            @SerializedName("tags")
            public List<Tag> tags;

            public static class Tag {
                public String text;
                @SerializedName("icon_url")
                public String iconUrl;

            }
        }


    }


    /**
     * Primitive doubles: a missing coordinate becomes 0.0, which cannot be told apart from a real
     * zero. TripInfoMapData uses boxed Double for the same keys, so a missing value there shows as
     * null.
     */
    public static class MapInfo implements OasGsonStruct {
        @SerializedName("p_start_lat")
        public double pStartLat;
        @SerializedName("p_start_lng")
        public double pStartLng;
        @SerializedName("p_end_lat")
        public double pEndLat;
        @SerializedName("p_end_lng")
        public double pEndLng;
        @SerializedName("d_start_lat")
        public double dStartLat;
        @SerializedName("d_start_lng")
        public double dStartLng;
        @SerializedName("d_end_lat")
        public double dEndLat;
        @SerializedName("d_end_lng")
        public double dEndLng;
    }

    /**
     * Icon, title and body text for an education notice; each one is null when its key is absent.
     */
    public static class EducationInfo implements OasGsonStruct {
        @SerializedName("icon_url")
        public String iconUrl;
        public String title;
        public String content;
    }
}
