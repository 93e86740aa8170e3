/*
 * Parcelable entry for a navigation app, holding its display name, package name and whether it is
 * installed.
 */
package com.didi.map.global.flow.toolkit.nav;

import android.os.Parcel;
import android.os.Parcelable;

public class VamosNavModel implements Parcelable {
    public String name;
    public String pkgName;
    public boolean isInstalled;

    public VamosNavModel(String name, String pkgName, boolean isInstalled) {
        this.name = name;
        this.pkgName = pkgName;
        this.isInstalled = isInstalled;
    }

    public VamosNavModel() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other corrupts the values.
     */
    protected VamosNavModel(Parcel in) {
        name = in.readString();
        pkgName = in.readString();
        // The boolean travels as a single byte, 1 for true and 0 for false.
        isInstalled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(pkgName);
        dest.writeByte((byte) (isInstalled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VamosNavModel> CREATOR = new Creator<VamosNavModel>() {
        @Override
        public VamosNavModel createFromParcel(Parcel in) {
            return new VamosNavModel(in);
        }

        @Override
        public VamosNavModel[] newArray(int size) {
            return new VamosNavModel[size];
        }
    };
}
