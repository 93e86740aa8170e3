package com.didi.soda.customer.foundation.rpc.entity.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.soda.customer.foundation.rpc.entity.IEntity;

/**
 * A delivery address: its saved-address id (empty for a located, unsaved one) and its place. The
 * address pages pass it as a Serializable argument and hand it back to the cart as a Parcelable.
 */
public class AddressEntity implements IEntity, Parcelable {
    private static final long serialVersionUID = 1L;

    public String aid;
    public PoiEntity poi;

    /** The place of an address. */
    public static class PoiEntity implements IEntity {
        private static final long serialVersionUID = 1L;

        public String poiId;
        public String displayName;
        public String address;
        public double lat;
        public double lng;
    }

    public String getAid() {
        return aid;
    }

    public AddressEntity() {
    }

    protected AddressEntity(Parcel in) {
        aid = in.readString();
        if (in.readInt() == 1) {
            poi = new PoiEntity();
            poi.poiId = in.readString();
            poi.displayName = in.readString();
            poi.address = in.readString();
            poi.lat = in.readDouble();
            poi.lng = in.readDouble();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aid);
        dest.writeInt(poi == null ? 0 : 1);
        if (poi != null) {
            dest.writeString(poi.poiId);
            dest.writeString(poi.displayName);
            dest.writeString(poi.address);
            dest.writeDouble(poi.lat);
            dest.writeDouble(poi.lng);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
        @Override
        public AddressEntity createFromParcel(Parcel in) {
            return new AddressEntity(in);
        }

        @Override
        public AddressEntity[] newArray(int size) {
            return new AddressEntity[size];
        }
    };
}
