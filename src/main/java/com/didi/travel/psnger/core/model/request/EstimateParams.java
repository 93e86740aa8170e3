package com.didi.travel.psnger.core.model.request;

import com.didi.sdk.address.address.entity.Address;

import java.util.HashMap;
import java.util.Map;

/**
 * What an estimate request asks for: the route, the departure time and the car types.
 */
public class EstimateParams {

    private long mDepartureTime;
    private Address mStartAddress;
    private Address mEndAddress;
    private int mBusinessId;
    private String mCarLevelId;
    private String mBccInfo;
    private String mPaymentsType;
    private String mCardIndex;
    private int mUserType;

    public void setDepartureTime(long departureTime) {
        mDepartureTime = departureTime;
    }

    public void setStartAddress(Address startAddress) {
        mStartAddress = startAddress;
    }

    public void setEndAddress(Address endAddress) {
        mEndAddress = endAddress;
    }

    public void setBusinessId(int businessId) {
        mBusinessId = businessId;
    }

    public void setCarLevelId(String carLevelId) {
        mCarLevelId = carLevelId;
    }

    /** The chosen car type; 0 (none chosen) asks for all. */
    public void setCarLevelId(int carLevelId) {
        mCarLevelId = carLevelId == 0 ? "" : String.valueOf(carLevelId);
    }

    public void setBccInfo(String bccInfo) {
        mBccInfo = bccInfo;
    }

    /** The pay way the passenger chose; null for none. */
    public void setPaymentsType(String paymentsType) {
        mPaymentsType = paymentsType;
    }

    /** The card of the card pay way; null for none. */
    public void setCardIndex(String cardIndex) {
        mCardIndex = cardIndex;
    }

    /** The kind of passenger the price is for (as the sign-in service gives it). */
    public void setUserType(int userType) {
        mUserType = userType;
    }

    public Address getStartAddress() {
        return mStartAddress;
    }

    public Address getEndAddress() {
        return mEndAddress;
    }

    /** The request's parameters as the order service reads them. */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        if (mStartAddress != null) {
            map.put("from_lat", mStartAddress.latitude);
            map.put("from_lng", mStartAddress.longitude);
            map.put("from_name", mStartAddress.displayName);
        }
        if (mEndAddress != null) {
            map.put("to_lat", mEndAddress.latitude);
            map.put("to_lng", mEndAddress.longitude);
            map.put("to_name", mEndAddress.displayName);
        }
        map.put("departure_time", mDepartureTime);
        map.put("business_id", mBusinessId);
        if (mCarLevelId != null) {
            map.put("car_level", mCarLevelId);
        }
        if (mBccInfo != null) {
            map.put("bcc_info", mBccInfo);
        }
        if (mPaymentsType != null) {
            map.put("payments_type", mPaymentsType);
        }
        if (mCardIndex != null) {
            map.put("card_index", mCardIndex);
        }
        map.put("user_type", mUserType);
        return map;
    }
}
