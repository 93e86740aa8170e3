package com.sdk.poibase;

import com.didi.sdk.address.address.entity.Address;

import java.io.Serializable;

/**
 * Input of the address (suggestion) pages: who asks, where the user is, which address is edited.
 */
public class AddressParam implements Serializable {

    /** The page that opened the suggestion page. */
    public enum FromType {
        HOME, CONFIRM, GET_ON, ROUTE_EDITOR, SETTING
    }

    /** How a point picked on the map is used. */
    public enum MapSelectOper {
        CHOSE, EDIT
    }

    /** 1 start, 2 end, others for saved places. */
    public int addressType;
    public FromType fromType;
    public Address currentAddress;
    public Address targetAddress;
    public AddressGetUserInfoCallback getUserInfoCallback;
    public AddressManagerCallback managerCallback;
    public String departure_time;
    public int city_id;
    public String countryId;
    public int productid;
    public String sdkMapType;
    public String mapType;
    public String coordinate_type;
    public boolean enable_way_point;
    public boolean showSelectCity = true;
    public String requester_type;
    /** Which screen asks for recommendations (1: guess where to go). */
    public int callFrom;
}
