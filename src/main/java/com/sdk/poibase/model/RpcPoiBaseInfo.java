package com.sdk.poibase.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the place service says of a place: id, names, address, position and city.
 */
public class RpcPoiBaseInfo implements Serializable {
    public String poi_id;
    public String displayname;
    public String address;
    public String addressAll;
    public String fullname;
    public String hide_address;
    public double lat;
    public double lng;
    public String coordinate_type;
    public int city_id;
    public String city_name;
    public int countryId;
    public String countryCode;
    public String srctag;
    public String searchId;
    public String poi_source;
    public double weight;
    /** 1 when the pin snaps to this recommended point. */
    public int is_recommend_absorb;
    /** Id of the local pick-up point; below 0 when it is none. */
    public long localPickUpPointId = -1;
    public int isAirPortPickUpPoint;
    public ArrayList<RpcPoiBaseInfoTag> poi_tag;
}
