package com.didi.map.setting.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the navigation-app popup was opened for; sent back unchanged with the choice.
 * isOutNav tells a request from outside navigation from one inside it.
 */
public class MapSettingNavInfo implements Parcelable {
    public boolean isOutNav;
    public double destLat;
    public double destLng;

    public MapSettingNavInfo() {
    }

    protected MapSettingNavInfo(Parcel in) {
        isOutNav = in.readByte() != 0;
        destLat = in.readDouble();
        destLng = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isOutNav ? 1 : 0));
        dest.writeDouble(destLat);
        dest.writeDouble(destLng);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MapSettingNavInfo> CREATOR = new Creator<MapSettingNavInfo>() {
        @Override
        public MapSettingNavInfo createFromParcel(Parcel in) {
            return new MapSettingNavInfo(in);
        }

        @Override
        public MapSettingNavInfo[] newArray(int size) {
            return new MapSettingNavInfo[size];
        }
    };
}
