// Stand-in for the vendor map renderer's model (host): where the camera looks.
package com.didi.map.outer.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CameraPosition implements Parcelable {
    public static final CameraPositionCreator CREATOR = new CameraPositionCreator();

    public final LatLng target;
    public final double zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, double zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    CameraPosition(Parcel in) {
        this(new LatLng(in.readDouble(), in.readDouble()), in.readDouble(), in.readFloat(), in.readFloat());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(target.latitude);
        dest.writeDouble(target.longitude);
        dest.writeDouble(zoom);
        dest.writeFloat(tilt);
        dest.writeFloat(bearing);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
