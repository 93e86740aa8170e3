/*
 * Holds side-bar data that Gson fills from the "sideList", "selfInfo" and "banner" keys, and moves
 * it through Android Parcels. The data is a list of groups, each holding a list of items, plus the
 * user's info and an optional banner. Each Parcel constructor reads its fields in exactly the
 * order its writeToParcel writes them: user info, group list, then banner at the top level, and a
 * fixed field order in each nested type. updateUserInfo merges partial user info into the held
 * copy instead of replacing it.
 */
package com.didi.soda.customer.foundation.rpc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SideBarEntity implements Parcelable, IEntity {

    private static final long serialVersionUID = 4857225097070415684L;

    @SerializedName("sideList")
    public List<SideGroup> mSideList = new ArrayList<>();
    @SerializedName("selfInfo")
    public UserInfoEntity mSelfInfo;
    @SerializedName("banner")
    public Banner mBanner;

    /**
     * Copies only the non-null head url, first name and last name from info, creating a
     * UserInfoEntity when none is held; info itself must not be null. Example: held firstName "A"
     * and lastName "X", info with firstName null and lastName "B", gives firstName "A" and
     * lastName "B". An existing mSelfInfo is changed in place, so other holders of that reference
     * see the update.
     */
    public void updateUserInfo(UserInfoEntity info) {
        UserInfoEntity selfInfo = mSelfInfo == null ? new UserInfoEntity() : mSelfInfo;
        if (info.headUrl != null) {
            selfInfo.headUrl = info.headUrl;
        }
        if (info.firstName != null) {
            selfInfo.firstName = info.firstName;
        }
        if (info.lastName != null) {
            selfInfo.lastName = info.lastName;
        }
        // Only matters when a new UserInfoEntity was created above; otherwise it reassigns the
        // same object.
        mSelfInfo = selfInfo;
    }

    public SideBarEntity() {
    }

    /**
     * Reading fields out of write order would misalign every field after the first mismatch.
     */
    protected SideBarEntity(Parcel in) {
        mSelfInfo = in.readParcelable(UserInfoEntity.class.getClassLoader());
        // If the writer wrote a null list, createTypedArrayList returns null here, so mSideList
        // can be null after unparceling.
        mSideList = in.createTypedArrayList(SideGroup.CREATOR);
        mBanner = in.readParcelable(Banner.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mSelfInfo, flags);
        dest.writeTypedList(mSideList);
        dest.writeParcelable(mBanner, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SideBarEntity> CREATOR = new Creator<SideBarEntity>() {
        @Override
        public SideBarEntity createFromParcel(Parcel in) {
            return new SideBarEntity(in);
        }

        @Override
        public SideBarEntity[] newArray(int size) {
            return new SideBarEntity[size];
        }
    };

    /**
     * One side-bar entry of four strings, parcelled in the order content, scheme, icon, tag; null
     * strings come back as null.
     */
    public static class SideItem implements Parcelable, IEntity {

        private static final long serialVersionUID = -6418306680041972109L;

        public String content;
        public String scheme;
        public String icon;
        public String tag;

        public SideItem() {
        }

        protected SideItem(Parcel in) {
            content = in.readString();
            scheme = in.readString();
            icon = in.readString();
            tag = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            dest.writeString(scheme);
            dest.writeString(icon);
            dest.writeString(tag);
        }

        public final static Creator<SideItem> CREATOR = new Creator<SideItem>() {
            @Override
            public SideItem createFromParcel(Parcel source) {
                return new SideItem(source);
            }

            @Override
            public SideItem[] newArray(int size) {
                return new SideItem[size];
            }
        };
    }

    /**
     * A group of side items parcelled as one typed list; a null list written here is read back as
     * null.
     */
    public static class SideGroup implements Parcelable, IEntity {
        private static final long serialVersionUID = -1351330193706230424L;

        public List<SideItem> items = new ArrayList<>();

        public SideGroup() {
        }

        protected SideGroup(Parcel in) {
            items = in.createTypedArrayList(SideItem.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(items);
        }

        public final static Creator<SideGroup> CREATOR = new Creator<SideGroup>() {
            @Override
            public SideGroup createFromParcel(Parcel source) {
                return new SideGroup(source);
            }

            @Override
            public SideGroup[] newArray(int size) {
                return new SideGroup[size];
            }
        };
    }

    /**
     * Banner of three strings parcelled in the order picture, url, activityId; nulls come back as
     * null.
     */
    public static class Banner implements Parcelable, IEntity {
        private static final long serialVersionUID = 4740665660374520460L;

        public String picture;
        public String url;
        public String activityId;

        public Banner() {
        }

        protected Banner(Parcel in) {
            picture = in.readString();
            url = in.readString();
            activityId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(picture);
            dest.writeString(url);
            dest.writeString(activityId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Banner> CREATOR = new Creator<Banner>() {
            @Override
            public Banner createFromParcel(Parcel in) {
                return new Banner(in);
            }

            @Override
            public Banner[] newArray(int size) {
                return new Banner[size];
            }
        };
    }
}
