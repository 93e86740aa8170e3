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
    private String mWayPointAddressList;
    private String mPaymentsType;
    private String mCardIndex;
    private int mUserType;
    private int mEnterpriseFlag;
    /** The car levels in the order the estimate list shows them (JSON array text). */
    public String estimateSort;
    /** Fixed prices are asked for (Japan). */
    public boolean fixedPrice;
    /** The taxi company picked for the fixed price, and the routes it is asked for (JSON). */
    public String curCompanyId;
    public String routeList;
    /** Why the estimate is asked ("confirm": again while the order is confirmed); null normally. */
    public String estimateSceneType;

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

    /** The stops between start and end (JSON array text). */
    public void setWayPointAddressList(String wayPoints) {
        mWayPointAddressList = wayPoints;
    }

    /** The chosen pay ways (their tags OR-ed) and the card of a card pay way. */
    public void setPaymentsType(String paymentsType) {
        mPaymentsType = paymentsType;
    }

    public void setCardIndex(String cardIndex) {
        mCardIndex = cardIndex;
    }

    /** The rider's user type as the BFF store keeps it. */
    public void setUserType(int userType) {
        mUserType = userType;
    }

    public void setEnterpriseFlag(int enterpriseFlag) {
        mEnterpriseFlag = enterpriseFlag;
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
        putIfSet(map, "way_point_list", mWayPointAddressList);
        putIfSet(map, "payments_type", mPaymentsType);
        putIfSet(map, "card_index", mCardIndex);
        map.put("user_type", mUserType);
        map.put("enterprise_flag", mEnterpriseFlag);
        putIfSet(map, "estimate_sort", estimateSort);
        if (fixedPrice) {
            map.put("fixed_price", 1);
        }
        putIfSet(map, "company_id", curCompanyId);
        putIfSet(map, "route_list", routeList);
        putIfSet(map, "estimate_scene_type", estimateSceneType);
        return map;
    }

    private static void putIfSet(Map<String, Object> map, String key, String value) {
        if (value != null && !value.isEmpty()) {
            map.put(key, value);
        }
    }
}
