// Stand-in for Google Maps' GoogleMapOptions (the map renderer is a host): the first camera and
// the controls a map fragment starts with.
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Holds the first camera, the zoom-control switch and the map type, and parcels them in a fixed
 * order that CREATOR reads back; of the camera, only target and zoom are written.
 */
public final class GoogleMapOptions implements Parcelable {
    private CameraPosition camera;
    private boolean zoomControlsEnabled = true;
    private int mapType = 1;

    public GoogleMapOptions() {
    }

    public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public GoogleMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    public GoogleMapOptions mapType(int mapType) {
        this.mapType = mapType;
        return this;
    }

    public CameraPosition getCamera() {
        return camera;
    }

    public boolean getZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public int getMapType() {
        return mapType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(camera != null ? 1 : 0);
        if (camera != null) {
            dest.writeDouble(camera.target.latitude);
            dest.writeDouble(camera.target.longitude);
            dest.writeFloat(camera.zoom);
        }
        dest.writeInt(zoomControlsEnabled ? 1 : 0);
        dest.writeInt(mapType);
    }

    public static final Creator<GoogleMapOptions> CREATOR = new Creator<GoogleMapOptions>() {
        @Override
        public GoogleMapOptions createFromParcel(Parcel in) {
            GoogleMapOptions options = new GoogleMapOptions();
            if (in.readInt() == 1) {
                LatLng target = new LatLng(in.readDouble(), in.readDouble());
                options.camera = new CameraPosition(target, in.readFloat());
            }
            options.zoomControlsEnabled = in.readInt() == 1;
            options.mapType = in.readInt();
            return options;
        }

        @Override
        public GoogleMapOptions[] newArray(int size) {
            return new GoogleMapOptions[size];
        }
    };
}
