/*
 * Mutable carrier for pickup details taken from a deep link: start and end place names with their
 * coordinates, plus a campaign string. It is filled through setters and passed between components
 * as a Parcelable. writeToParcel and the Parcel constructor handle the five fields in one fixed
 * order, so adding or reordering a field means changing both. Any field may be null, and nothing
 * here validates them.
 */
package com.quavaro.v2.model.transferobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class DeepLinkPickUp implements Parcelable {

    private String startLocationName;
    private LatLng startLocation;
    private String endPositionName;
    private LatLng entPosition;
    private String adjustCampaign;

    public String getStartLocationName() {

        return startLocationName;
    }

    public void setStartLocationName(final String startLocationName) {
        this.startLocationName = startLocationName;
    }

    public LatLng getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(final LatLng startLocation) {
        this.startLocation = startLocation;
    }

    public String getEndPositionName() {
        return endPositionName;
    }

    public void setEndPositionName(final String endPositionName) {
        this.endPositionName = endPositionName;
    }

    public LatLng getEntPosition() {
        return entPosition;
    }

    public void setEntPosition(final LatLng entPosition) {
        this.entPosition = entPosition;
    }

    public String getAdjustCampaign() {
        return adjustCampaign;
    }

    public void setAdjustCampaign(final String adjustCampaign) {
        this.adjustCampaign = adjustCampaign;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.startLocationName);
        // Coordinates are written with flags 0 rather than the caller's flags; LatLng is itself
        // Parcelable.
        dest.writeParcelable(this.startLocation, 0);
        dest.writeString(this.endPositionName);
        dest.writeParcelable(this.entPosition, 0);
        dest.writeString(this.adjustCampaign);
    }

    /**
     * No-argument constructor for building an instance with setters before parceling.
     */
    public DeepLinkPickUp() {
    }

    protected DeepLinkPickUp(final Parcel in) {
        this.startLocationName = in.readString();
        // The LatLng class loader lets the Parcel rebuild the nested coordinate object; a position
        // written as null reads back as null.
        this.startLocation = in.readParcelable(LatLng.class.getClassLoader());
        this.endPositionName = in.readString();
        this.entPosition = in.readParcelable(LatLng.class.getClassLoader());
        this.adjustCampaign = in.readString();
    }

    /**
     * Used by Android to recreate single instances and arrays from a Parcel.
     */
    public static final Creator<DeepLinkPickUp> CREATOR = new Creator<DeepLinkPickUp>() {
        @Override
        public DeepLinkPickUp createFromParcel(final Parcel source) {
            return new DeepLinkPickUp(source);
        }

        @Override
        public DeepLinkPickUp[] newArray(final int size) {
            return new DeepLinkPickUp[size];
        }
    };
}
