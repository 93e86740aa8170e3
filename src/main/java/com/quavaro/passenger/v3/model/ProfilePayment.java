/*
 * Describes a payment entry read from JSON with short keys, together with a browser and a link
 * title. It sorts by name and travels between components as a Parcelable.
 */
package com.quavaro.passenger.v3.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProfilePayment implements Parcelable, Comparable<ProfilePayment> {

    @SerializedName("n")
    private String name;

    @SerializedName("u")
    private String url;

    @SerializedName("slug")
    private String slug;

    /**
     * These two fields have no SerializedName, so Gson matches them by their field names.
     */
    private String browser;
    private String linkTitle;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSlug() {
        return slug;
    }

    public String getBrowser() {
        return browser;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    @Override
    public int compareTo(ProfilePayment another) {
        // Uses plain String order, which compares UTF-16 units with case sensitivity, so "Zeta"
        // sorts before "alpha". The name on this entry must be non-null.
        return name.compareTo(another.name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.slug);
        dest.writeString(this.browser);
        dest.writeString(this.linkTitle);
    }

    /**
     * The only declared constructor. It reads the five strings in the same order that
     * writeToParcel writes them.
     */
    protected ProfilePayment(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
        this.slug = in.readString();
        this.browser = in.readString();
        this.linkTitle = in.readString();
    }

    public static final Parcelable.Creator<ProfilePayment> CREATOR = new Parcelable.Creator<ProfilePayment>() {
        @Override
        public ProfilePayment createFromParcel(Parcel source) {
            return new ProfilePayment(source);
        }

        @Override
        public ProfilePayment[] newArray(int size) {
            return new ProfilePayment[size];
        }
    };
}
