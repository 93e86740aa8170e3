/*
 * Describes a departure point: the Address, how it was recommended, its display name, city-open
 * state, fence info, destinations and country data. The constructors set only the address, the two
 * recommend flags, the name and the city-open value. Callers assign the other public fields
 * directly. isRecommendPoi combines the flags with the address's history marker, and the
 * deprecated isSubPoi delegates to it.
 */
package com.didi.map.global.model;

import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;

public class DepartureAddress {
    public Address address;

    @Deprecated // 用 isRecommendPoi() 代替
    private boolean isSubPoi;

    public boolean isCrossRecommendPoi;
    public boolean isSubRecommendPoi;

    public String departureDisplayName;
    public AboardInfo aboardInfo;

    public ArrayList<String> special_locations;
    public boolean isForceAbsorbAddr = false;

    // 当前城市是否开通业务
    public int mCityOpen;

    public int zoneStatus;// 电子围栏状态
    public FenceInfo fenceInfo;
    public FenceInfo noStopZoneInfo;

    public String language;

    public boolean isShowSpecialNotifacation = false;
    public boolean isShowRealPicInXpanel = false;

    public ArrayList<Address> destinations;

    public String tip;

    public int countryId;
    public String countryCode;
    public int pickUpPointSize;

    public DepartureAddress(Address address, boolean crossRecommonPoi, boolean subRecommonPoi, String name,
                            int cityOpen) {
        this.address = address;
        this.isCrossRecommendPoi = crossRecommonPoi;
        this.isSubRecommendPoi = subRecommonPoi;
        this.departureDisplayName = name;
        this.mCityOpen = cityOpen;
    }

    /**
     * Delegates with cityOpen set to 0.
     */
    public DepartureAddress(Address address, boolean crossRecommonPoi, boolean subRecommonPoi, String name) {
        this(address, crossRecommonPoi, subRecommonPoi, name, 0);
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    @Deprecated
    public boolean isSubPoi() {
        return isRecommendPoi();
    }

    /**
     * True when either recommend flag is set or the address reports getIsHistory() == 1; a null
     * address counts as not history, so both flags false with a history address still gives true.
     */
    public boolean isRecommendPoi() {
        return this.isCrossRecommendPoi || this.isSubRecommendPoi
                || (this.address != null && this.address.getIsHistory() == 1);
    }

    @Override
    public String toString() {
        return "DepartureAddress{" +
                "address=" + address +
                ", isSubPoi=" + isSubPoi +
                ", isCrossRecommendPoi=" + isCrossRecommendPoi +
                ", isSubRecommendPoi=" + isSubRecommendPoi +
                ", departureDisplayName='" + departureDisplayName + '\'' +
                ", aboardInfo=" + aboardInfo +
                ", special_locations=" + special_locations +
                ", isForceAbsorbAddr=" + isForceAbsorbAddr +
                ", mCityOpen=" + mCityOpen +
                ", language='" + language + '\'' +
                ", destinations=" + destinations +
                ", tip='" + tip + '\'' +
                ", countryId=" + countryId +
                ", countryCode='" + countryCode + '\'' +
                ", pickUpPointSize=" + pickUpPointSize +
                '}';
    }
}
