// Stand-in for Google Maps' MarkerOptions (the map renderer is a host): the settings of a marker to draw.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels only position, anchor, title and visibility; z-index is not written either, so a
 * restored copy has z-index 0 whatever the parcelled one had.
 */
public final class MarkerOptions implements Parcelable {
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private String title;
    private boolean visible = true;
    private float zIndex;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions anchor(float u, float v) { this.anchorU = u; this.anchorV = v; return this; }
    public MarkerOptions title(String title) { this.title = title; return this; }
    public MarkerOptions visible(boolean visible) { this.visible = visible; return this; }

    public LatLng getPosition() { return position; }
    public BitmapDescriptor getIcon() { return icon; }
    public MarkerOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    public float getZIndex() { return zIndex; }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }
    public String getTitle() { return title; }
    public boolean isVisible() { return visible; }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The icon is not parcelled; a restored marker shows the default icon. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(position, flags);
        dest.writeFloat(anchorU);
        dest.writeFloat(anchorV);
        dest.writeString(title);
        dest.writeInt(visible ? 1 : 0);
    }

    public static final Creator<MarkerOptions> CREATOR = new Creator<MarkerOptions>() {
        @Override
        public MarkerOptions createFromParcel(Parcel in) {
            MarkerOptions options = new MarkerOptions();
            options.position = in.readParcelable(LatLng.class.getClassLoader());
            options.anchor(in.readFloat(), in.readFloat());
            options.title = in.readString();
            options.visible = in.readInt() == 1;
            return options;
        }

        @Override
        public MarkerOptions[] newArray(int size) {
            return new MarkerOptions[size];
        }
    };
}
