/*
 * A serializable address whose fields map to JSON keys through Gson's @SerializedName. It is
 * either built empty for deserialization or copied from an Address entity. getAddress picks the
 * first non-empty text among address, addressDetail and displayName.
 */
package com.didi.map.global.model;

import android.text.TextUtils;

import com.didi.sdk.address.address.entity.Address;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 地址对象
 */
public class CommonAddress implements Serializable {

    @SerializedName("to_name")
    public String displayName;
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;
    @SerializedName("area")
    public int cityId = 0;
    @SerializedName("cityname")
    public String cityName;
    @SerializedName("searchid")
    public String searchId;// 标记searchid
    @SerializedName("srctag")
    public String srcTag;// 埋点用src_tag
    @SerializedName("name")
    public String name;
    @SerializedName("uid")
    public String uid;
    @SerializedName("to_address")
    public String address;
    @SerializedName("addr")
    public String addressDetail;

    public CommonAddress() {
    }

    /**
     * A null Address leaves every field at its default; address and addressDetail both receive
     * address.getAddress(), and name is not copied.
     */
    public CommonAddress(Address address) {
        if (address != null) {
            cityId = address.cityId;
            cityName = address.cityName;
            displayName = address.getDisplayName();
            this.address = address.getAddress();
            addressDetail = address.getAddress();
            latitude = address.latitude;
            longitude = address.longitude;
            searchId = address.searchId;
            srcTag = address.srcTag;
            uid = address.uid;
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so with address "" and addressDetail "Gate 2"
     * this returns "Gate 2", and with both empty it returns displayName, which may be null.
     */
    public String getAddress() {
        if (!TextUtils.isEmpty(address)) {
            return address;
        }
        if (!TextUtils.isEmpty(addressDetail)) {
            return addressDetail;
        }

        return getDisplayName();
    }

    @Override
    public String toString() {
        return "CommonAddress{" +
                "cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", address='" + address + '\'' +
                ", addressDetail='" + addressDetail + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", uid=" + uid +
                ", searchid=" + searchId +
                ", srctag=" + srcTag +
                '}';
    }
}
