/*
 * Collects the parameters of a quick order and flattens them into the key/value map sent as the
 * request body. A caller creates it with fixed business and car-level ids and fills the other
 * fields through single setters or the grouped ones (setAddress, setDepartureTime, setPayInfo,
 * setOperate, setLastFaceInfo). It then calls convertMap, which reads whatever the fields hold at
 * that moment. Each address expands into many keys, and the address tracking keys are present even
 * when an address is missing. Some optional fields are left out of the map unless set.
 */
package com.didi.global.vamos.pax.common.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.didi.global.vamos.pax.common.http.IRequestModel;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.util.ResourcesHelper;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 闪电下单请求数据
 */
public class PaxCreateOrderRequestModel implements IRequestModel{

    /** 业务id */
    private final int mBusinessId;
    /** 车型id */
    private final int mRequireLevel;

    /** 起始地址*/
    private Address mStartAddress;

    /** 目的地址 */
    private Address mEndAddress;

    /** 第一次起点 */
    private Address mFirstDepartureAddress;

    /** 出行开始时间，时间戳 */
    private long mDepartureBeginTime;

    /** 出行结束时间，时间戳 */
    private long mDepartureEndTime;

    /** 是否是实时时间 */
    private boolean isDepartureAnytime;

    /** 乘车人数 */
    private int mPassengerCount;

    /** extra_info_tag 预留字段 */
    private Map<String, Object> mExtraInfoTagMap = new HashMap<>();

    /** 支付方式 */
    private int mPayType;

    /** 卡索引 */
    private String mCardIndex;

    /** 卡信息 */
    private String mCard;

    /** 扩展信息，可为空 */
    private String mOperateKey;

    /** 扩展信息，可为空 */
    private String mOperateValue;

    /** 拼车意愿 */
    private int mCarpoolWilling = 0;

    /** 估价uuId */
    private String mEstimateId;

    /** 场景id */
    private String mSceneEstimateId;
    /** estimate_trace_id */
    private String mEstimateTraceId;

    /** 上一次订单的 id */
    private String mLastOid;

    /** 上一次人脸认证的 SessionId */
    private String mLastFaceSessionId;
    /** 上一次人脸认证是否通过 */
    private int mLastFacePassed;

    /** 为true时传递skip_age */
    private boolean isSkipAge;

    /**
     * Used only to resolve the fallback place name in getAddressFullName while building the map.
     */
    private Context mContext;

    public PaxCreateOrderRequestModel(Context context, int businessId, int requireLevel) {
        // Keeping the application context rather than the one passed in stops a long-lived request
        // model from holding on to an Activity.
        mContext = context.getApplicationContext();

        // Business id and require level are final, so a different pair needs a new model; both are
        // always the first two keys in the map.
        mBusinessId = businessId;
        mRequireLevel = requireLevel;
    }

    public Address getStartAddress() {
        return mStartAddress;
    }

    public void setStartAddress(Address startAddress) {
        mStartAddress = startAddress;
    }

    public Address getEndAddress() {
        return mEndAddress;
    }

    public void setEndAddress(Address endAddress) {
        mEndAddress = endAddress;
    }

    /**
     * Sets both addresses in one call; either may be null, which convertMap turns into empty
     * tracking keys for that side.
     */
    public void setAddress(Address mStartAddress, Address mEndAddress) {
        this.mStartAddress = mStartAddress;
        this.mEndAddress = mEndAddress;
    }

    public Address getFirstDepartureAddress() {
        return mFirstDepartureAddress;
    }

    public void setFirstDepartureAddress(Address firstDepartureAddress) {
        mFirstDepartureAddress = firstDepartureAddress;
    }

    public long getDepartureBeginTime() {
        return mDepartureBeginTime;
    }

    public void setDepartureBeginTime(long departureBeginTime) {
        mDepartureBeginTime = departureBeginTime;
    }

    public long getDepartureEndTime() {
        return mDepartureEndTime;
    }

    public void setDepartureEndTime(long departureEndTime) {
        mDepartureEndTime = departureEndTime;
    }

    public boolean isDepartureAnytime() {
        return isDepartureAnytime;
    }

    public void setDepartureAnytime(boolean departureAnytime) {
        isDepartureAnytime = departureAnytime;
    }

    /**
     * Sets the window and the anytime flag together; they are sent unchanged as
     * departure_begin_time, departure_end_time and is_anytime.
     */
    public void setDepartureTime(long beginTime, long endTime, boolean isAnyTime) {
        mDepartureBeginTime = beginTime;
        mDepartureEndTime = endTime;
        isDepartureAnytime = isAnyTime;
    }

    public int getPassengerCount() {
        return mPassengerCount;
    }

    public void setPassengerCount(int passengerCount) {
        this.mPassengerCount = passengerCount;
    }

    /**
     * Returns the internal map itself, so entries added through it appear in the next convertMap.
     */
    public Map<String, Object> getExtraTag() {
        return mExtraInfoTagMap;
    }

    /**
     * Clears and then copies, so the model keeps its own map instance; passing null leaves no
     * tags, and later changes to the caller's map are not seen.
     */
    public void setExtraTag(Map<String, Object> extraTag) {
        mExtraInfoTagMap.clear();
        if (extraTag != null) {
            mExtraInfoTagMap.putAll(extraTag);
        }
    }

    public int getPayType() {
        return mPayType;
    }

    public void setPayType(int payType) {
        mPayType = payType;
    }

    public String getCardIndex() {
        return mCardIndex;
    }

    public void setCardIndex(String cardIndex) {
        mCardIndex = cardIndex;
    }

    public String getCard() {
        return mCard;
    }

    public void setCard(String card) {
        mCard = card;
    }

    /**
     * Pay type, card index and card are sent as they are, null included, since convertMap adds
     * them without checks.
     */
    public void setPayInfo(int payType, String cardIndex, String card) {
        this.mPayType = payType;
        this.mCardIndex = cardIndex;
        this.mCard = card;
    }

    public String getOperateKey() {
        return mOperateKey;
    }

    public void setOperateKey(String operateKey) {
        mOperateKey = operateKey;
    }

    public String getOperateValue() {
        return mOperateValue;
    }

    public void setOperateValue(String operateValue) {
        mOperateValue = operateValue;
    }

    /**
     * The value is only sent together with a non-empty key; a value set with an empty or null key
     * is dropped from the map.
     */
    public void setOperate(String operateKey, String operateValue) {
        this.mOperateKey = operateKey;
        this.mOperateValue = operateValue;
    }

    public int getCarpoolWilling() {
        return mCarpoolWilling;
    }

    /**
     * Starts at 0 and is always sent as carpool_willing.
     */
    public void setCarpoolWilling(int carpoolWilling) {
        mCarpoolWilling = carpoolWilling;
    }

    public String getEstimateId() {
        return mEstimateId;
    }

    public void setEstimateId(String estimateId) {
        mEstimateId = estimateId;
    }

    public String getSceneEstimateId() {
        return mSceneEstimateId;
    }

    public void setSceneEstimateId(String sceneEstimateId) {
        mSceneEstimateId = sceneEstimateId;
    }

    public String getEstimateTraceId() {
        return mEstimateTraceId;
    }

    public void setEstimateTraceId(String estimateTraceId) {
        mEstimateTraceId = estimateTraceId;
    }

    public String getLastOid() {
        return mLastOid;
    }

    public void setLastOid(String lastOid) {
        mLastOid = lastOid;
    }

    public String getLastFaceSessionId() {
        return mLastFaceSessionId;
    }

    public void setLastFaceSessionId(String lastFaceSessionId) {
        mLastFaceSessionId = lastFaceSessionId;
    }

    public int getLastFacePassed() {
        return mLastFacePassed;
    }

    public void setLastFacePassed(int lastFacePassed) {
        mLastFacePassed = lastFacePassed;
    }

    /**
     * The passed flag only reaches the map when the session id is non-empty; with no session id
     * neither key is sent.
     */
    public void setLastFaceInfo(String lastFaceSessionId, int lastFacePassed) {
        mLastFaceSessionId = lastFaceSessionId;
        mLastFacePassed = lastFacePassed;
    }

    public boolean isSkipAge() {
        return isSkipAge;
    }

    public void setSkipAge(boolean skipAge) {
        isSkipAge = skipAge;
    }

    @Override
    public Map<String, Object> convertMap() {
        // A new map on every call, so callers may change the result freely, except the
        // extra_info_tag value, which is the model's own map.
        Map<String, Object> map = new HashMap<>();
        map.put("business_id", mBusinessId);
        map.put("require_level", mRequireLevel);

        // With a start address the starting_* keys carry its names, city, coordinates and poi
        // data, and the choose_f_* keys carry its tracking values.
        if(mStartAddress != null){
            map.put("from_address", mStartAddress.address);
            map.put("starting_name", mStartAddress.getDisplayName());
            // Falls back from full name to display name to name to a localized default, so this
            // key is never left empty by a missing name.
            map.put("starting_address", getAddressFullName(mContext, mStartAddress));
            map.put("starting_area_id", mStartAddress.cityId);
            map.put("starting_lng", mStartAddress.longitude);
            map.put("starting_lat", mStartAddress.latitude);
            map.put("starting_poi_id", mStartAddress.poiId);
            map.put("starting_poi_type", mStartAddress.srcTag);
            // hideAddress wins when non-empty; for example hideAddress "" with display name "Gate
            // 3" sends "Gate 3".
            map.put("starting_vague_name", !TextUtils.isEmpty(mStartAddress.hideAddress) ? mStartAddress.hideAddress : mStartAddress.getDisplayName());
            map.put("choose_f_srctag", mStartAddress.getSrcTag());
            map.put("choose_f_uid", mStartAddress.getUid());
            map.put("choose_f_searchid", mStartAddress.getSearchId());
        } else {
            map.put("choose_f_srctag","");
            map.put("choose_f_uid", "");
            map.put("choose_f_searchid", "");
        }

        if(mEndAddress != null){
            map.put("to_address", mEndAddress.address);
            map.put("dest_name", mEndAddress.getDisplayName());
            map.put("dest_address", getAddressFullName(mContext, mEndAddress));
            map.put("dest_area_id", mEndAddress.cityId);
            map.put("dest_lng", mEndAddress.longitude);
            map.put("dest_lat", mEndAddress.latitude);
            map.put("dest_poi_id", mEndAddress.poiId);
            map.put("dest_poi_type", mEndAddress.srcTag);
            map.put("dest_vague_name", !TextUtils.isEmpty(mEndAddress.hideAddress) ? mEndAddress.hideAddress : mEndAddress.getDisplayName());
            map.put("choose_t_srctag", mEndAddress.getSrcTag());
            map.put("choose_t_uid", mEndAddress.getUid());
            map.put("choose_t_searchid", mEndAddress.getSearchId());
        } else {
            map.put("choose_t_srctag","");
            map.put("choose_t_uid", "");
            map.put("choose_t_searchid", "");
        }

        // The default_t_* keys copy the destination's tracking values only when the destination is
        // marked as recommended; in every other case they are empty strings.
        if (mEndAddress != null && mEndAddress.isRecommendTag()) {
            map.put("default_t_srctag", mEndAddress.getSrcTag());
            map.put("default_t_uid", mEndAddress.getUid());
            map.put("default_t_searchid", mEndAddress.getSearchId());
        } else {
            map.put("default_t_srctag","");
            map.put("default_t_uid", "");
            map.put("default_t_searchid", "");
        }

        // The first departure address fills default_f_*. A null srcTag or uid becomes "", while
        // searchid is taken straight from the searchId field.
        if (mFirstDepartureAddress != null) {
            map.put("default_f_srctag", mFirstDepartureAddress.getSrcTag() != null ? mFirstDepartureAddress.getSrcTag() : "");
            map.put("default_f_uid", mFirstDepartureAddress.getUid() != null ? mFirstDepartureAddress.getUid() : "");
            map.put("default_f_searchid", mFirstDepartureAddress.searchId);
        } else {
            map.put("default_f_srctag","");
            map.put("default_f_uid", "");
            map.put("default_f_searchid", "");
        }

        map.put("departure_begin_time", mDepartureBeginTime);
        map.put("departure_end_time", mDepartureEndTime);
        map.put("is_anytime", isDepartureAnytime);
        map.put("passenger_count", mPassengerCount);
        // The field is only assigned at declaration, so extra_info_tag is sent every time, even as
        // an empty map.
        if (mExtraInfoTagMap != null) {
            map.put("extra_info_tag", mExtraInfoTagMap);
        }

        // These and the three estimate keys are put without checks, so unset values go out as null
        // or 0.
        map.put("pay_type", mPayType);
        map.put("card_index", mCardIndex);
        map.put("card", mCard);

        // TextUtils.isEmpty treats null and "" alike, so either one leaves out both operate keys.
        if(!TextUtils.isEmpty(mOperateKey)) {
            map.put("operate_key", mOperateKey);
            map.put("operate_value", mOperateValue);
        }
        map.put("carpool_willing", mCarpoolWilling);

        map.put("estimate_id", mEstimateId);
        map.put("scene_estimate_id", mSceneEstimateId);
        map.put("estimate_trace_id", mEstimateTraceId);

        // last_oid, the face keys and skip_age are added only when set, so a plain first order
        // carries none of them.
        if (!TextUtils.isEmpty(mLastOid)) {
            map.put("last_oid", mLastOid);
        }
        if (!TextUtils.isEmpty(mLastFaceSessionId)) {
            map.put("last_face_session_id", mLastFaceSessionId);
            map.put("last_face_passed", mLastFacePassed);
        }
        // skip_age is only ever sent as true; a false flag leaves the key out.
        if (isSkipAge) {
            map.put("skip_age", true);
        }

        return map;
    }

    /**
     * Returns the first non-empty value of full name, display name and name. A null address, or
     * one where all three are empty, gets the vas_pin_location string instead. For example, an
     * empty full name and a display name of "Mall" gives "Mall".
     */
    public static String getAddressFullName(Context context, Address address){
        if(address != null){
            if (!TextUtils.isEmpty(address.getFullName())) {
                return address.getFullName();
            } else if (!TextUtils.isEmpty(address.getDisplayName())) {
                return address.getDisplayName();
            } else if (!TextUtils.isEmpty(address.getName())) {
                return address.getName();
            }
        }
        return ResourcesHelper.getString(context, R.string.vas_pin_location);
    }

}
