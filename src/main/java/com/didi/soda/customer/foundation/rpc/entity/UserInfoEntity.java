/*
 * Carries the side bar's user across components both as Parcelable and, through IEntity, as
 * Serializable. writeToParcel writes the three strings in a fixed order, and the Parcel
 * constructor, used by CREATOR, reads them back in that same order.
 */
package com.didi.soda.customer.foundation.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user as the side bar shows them.
 */
public class UserInfoEntity implements Parcelable, IEntity {
    private static final long serialVersionUID = 1L;

    public String headUrl;
    public String firstName;
    public String lastName;

    public UserInfoEntity() {
    }

    /**
     * The read order must match writeToParcel exactly, or the fields come back shifted.
     */
    protected UserInfoEntity(Parcel in) {
        headUrl = in.readString();
        firstName = in.readString();
        lastName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headUrl);
        dest.writeString(firstName);
        dest.writeString(lastName);
    }

    @Override
    public int describeContents() {
        // 0, since the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android looks up this field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel in) {
            return new UserInfoEntity(in);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };
}
