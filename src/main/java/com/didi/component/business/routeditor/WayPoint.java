/*
 * Models one point on an editable route: its type (start, stop or end), its address, and UI flags
 * for editing, dragging and adding. Both constructors replace a missing address with an empty
 * WayPointAddress, but setAddress can still store null, which is why isEditable and valid check
 * for it. isEditable() combines the local flag with the address status. valid() accepts a START
 * point even when its address is not valid. Because the class is Serializable, the WayPointAddress
 * it holds must be serializable as well for serialization to succeed.
 */
package com.didi.component.business.routeditor;

import com.didi.travel.psnger.model.WayPointAddress;

import java.io.Serializable;

public class WayPoint implements Serializable {

    private WayPointAddress address;

    private boolean isEditable;
    private boolean isDraging = false;
    private boolean isCanAdd = false;
    private WayPointType wayPointType;

    /**
     * This constructor leaves the type null and the editable flag false, unlike the two-argument
     * constructor, which sets editable to true.
     */
    public WayPoint() {
        this.address = new WayPointAddress();
    }

    public WayPoint(WayPointType wayPointType, WayPointAddress address) {
        if (address == null) {
            address = new WayPointAddress();
        }

        this.wayPointType = wayPointType;
        this.address = address;
        this.isEditable = true;
    }

    public WayPointType getWayPointType() {
        return wayPointType;
    }

    public void setWayPointType(WayPointType wayPointType) {
        this.wayPointType = wayPointType;
    }

    public WayPointAddress getAddress() {
        return address;
    }

    public void setAddress(WayPointAddress address) {
        this.address = address;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    /**
     * A point counts as editable only when the flag is set and the address status is 0, so any
     * other status locks it. With a null address, only the flag decides.
     */
    public boolean isEditable() {
        if (address != null) {
            return address.getStatus() == 0 && isEditable;
        }
        return isEditable;
    }

    public boolean isDraging() {
        return isDraging;
    }

    public void setDraging(boolean draging) {
        isDraging = draging;
    }

    public boolean isCanAdd() {
        return isCanAdd;
    }

    public void setCanAdd(boolean canAdd) {
        isCanAdd = canAdd;
    }

    /**
     * The address must be non-null, and then either address.valid() must pass or the type must be
     * START. For example, a START point with an empty address passes, while an END point with the
     * same address fails.
     */
    public boolean valid() {
        return getAddress() != null &&
                ((getAddress().valid() ||
                        (wayPointType == WayPointType.START)));
    }

    @Override
    public String toString() {
        return "WayPoint{" +
                "wayPointType=" + wayPointType +
                ", address=" + address +
                ", isEditable=" + isEditable +
                '}';
    }
}
