package com.didi.sdk.address.address.entity;

import java.io.Serializable;

/**
 * A point of a route being edited: start, a stop on the way, or the end ({@link WayPointType}).
 */
public class WayPoint implements Serializable {

    private int wayPointType;
    private Address address;
    private boolean editable = true;
    private boolean canAdd;
    private boolean draging;

    public WayPoint(int wayPointType, Address address) {
        this.wayPointType = wayPointType;
        this.address = address;
    }

    public int getWayPointType() {
        return wayPointType;
    }

    public void setWayPointType(int wayPointType) {
        this.wayPointType = wayPointType;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isCanAdd() {
        return canAdd;
    }

    public void setCanAdd(boolean canAdd) {
        this.canAdd = canAdd;
    }

    public boolean isDraging() {
        return draging;
    }

    public void setDraging(boolean draging) {
        this.draging = draging;
    }

    /** A point is valid when it has an address with a position. */
    public boolean valid() {
        return address != null && !(address.latitude == 0 && address.longitude == 0);
    }
}
