/*
 * Rebuilds CircleOptions from a Parcel through its Parcel constructor and allocates typed arrays
 * for Android's Parcelable machinery.
 */
package com.didi.map.outer.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CircleOptionsCreator implements Parcelable.Creator<CircleOptions> {

    @Override
    public CircleOptions createFromParcel(Parcel source) {
        return new CircleOptions(source);
    }

    @Override
    public CircleOptions[] newArray(int size) {
        return new CircleOptions[size];
    }
}
