/*
 * Rebuilds CameraPosition objects from a Parcel through its Parcel constructor, for Android's
 * Parcelable machinery.
 */
package com.didi.map.outer.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CameraPositionCreator implements Parcelable.Creator<CameraPosition> {

    @Override
    public CameraPosition createFromParcel(Parcel source) {
        return new CameraPosition(source);
    }

    @Override
    public CameraPosition[] newArray(int size) {
        // A zero or negative size gives an empty array instead of throwing.
        return size <= 0 ? new CameraPosition[0] : new CameraPosition[size];
    }

}
