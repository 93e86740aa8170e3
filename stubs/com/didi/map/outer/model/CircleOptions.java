// Stand-in for the vendor map renderer's model (host): how a circle is drawn.
package com.didi.map.outer.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CircleOptions implements Parcelable {
    public static final CircleOptionsCreator CREATOR = new CircleOptionsCreator();

    private LatLng center;
    private double radius;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;

    public CircleOptions() {
    }

    CircleOptions(Parcel in) {
        center = new LatLng(in.readDouble(), in.readDouble());
        radius = in.readDouble();
        fillColor = in.readInt();
        strokeColor = in.readInt();
        strokeWidth = in.readFloat();
    }

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(center == null ? 0 : center.latitude);
        dest.writeDouble(center == null ? 0 : center.longitude);
        dest.writeDouble(radius);
        dest.writeInt(fillColor);
        dest.writeInt(strokeColor);
        dest.writeFloat(strokeWidth);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
