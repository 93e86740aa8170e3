/*
 * Holds one process-wide order form for the confirm flow: start, end and anchor addresses with
 * their source types, departure time window, passenger and seat counts, the selected estimates,
 * payment choice and details of the previous order. Screens read and write it through
 * getInstance(), so every caller shares the same state until clear() drops the instance and the
 * next getInstance() builds a new store with default values. Two estimate sets are kept, one for
 * the user page and one for the confirm page. Where both exist, the id getters prefer the
 * confirm-page one, and isEstimateChanged compares the two fees.
 */
package com.didiglobal.oasis.business.confirm;

import android.text.TextUtils;

import com.didi.addressold.util.AddressTrack;
import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.nation.NationTypeUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didiglobal.oasis.business.request.model.confirm.DrvProviderModel;
import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel;
import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel.EstimateData;
import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel.UserPayInfo;
import com.didiglobal.oasis.business.request.model.confirm.PaxProviderModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单表单存储模块
 *
 */

public class FormStore {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile FormStore mInstance;
    /**
     * mFirstStartAddress is written once, by whichever of setStartAddress or setFirstStartAddress
     * first finds it null. mAnchorStartAddress is set only through setDepartureAddress.
     */
    private Address mStartAddress, mFirstStartAddress, mEndAddress, mAnchorStartAddress;
    /**
     * setStartAddress(Address) reuses this value, so a start address set without a source keeps
     * the last source type.
     */
    private AddressSrcType mStartAdressSrcType = AddressSrcType.LOC_REVER;
    /**
     * setEndAddress(Address) resets this to UNKOWN on every call.
     */
    private AddressSrcType mEndAddressSrcType = AddressSrcType.UNKOWN;

    /**
     * 预计乘车开始时间
     */
    private long mDepartureBeginTime;
    /**
     * 预计乘车结束时间
     */
    private long mDepartureEndTime;

    /**
     * 是否是随时可以出发
     */
    private boolean mIsAnytime;

    /**
     * 是否有时间选择
     */
    private boolean hasPaxConfirmTime = false;

    /**
     * Counterpart of hasPaxConfirmTime for seat selection; false until a caller sets it.
     */
    private boolean hasPaxConfirmSeat = false;

    /**
     * 乘车人数
     */
    private int mPassengerCount;

    /**
     * Passenger-side provider data, held until replaced; nothing in this class reads its contents.
     */
    private PaxProviderModel mPsgProviderModel;
    /**
     * Guarded together with its setter by the instance lock. setCurrentPayInfo also copies its
     * tag, card_index and card into the pay type and card fields.
     */
    private PaxEstimateModel.UserPayInfo mCurrentPayInfo;

    private String mCardIndex;

    private String mCard;
    /**
     * Default pay type when nothing has set one; setCurrentPayInfo or a direct setPayType call
     * overwrites it.
     */
    private int mPayType = 1;

    private boolean mIsPromiseMask;

    //预估相关数据，用于用户确认页
    private PaxEstimateModel mPaxConfirmEstimateModel;
    /**
     * Estimate chosen on the confirm page; getSceneEstimateId and getLastEstimatePrice read it
     * before the user-page selection.
     */
    private EstimateData mPaxConfirmSelectedEstimateData;

    //预估相关数据，用于用户页
    private PaxEstimateModel mPsgEstimateModel;
    /**
     * Estimate chosen on the user page; getCarpoolWilling reads carpoolWilling from it.
     */
    private EstimateData mSelectedEstimateData;

    /**
     * 用户选择的需求项
     *
     */
    private List<String> mSelectRequirementKeys;

    //可用的支付渠道
    private List<UserPayInfo> mPayInfoList;

    /**
     * Bit set built from the TYPE_CHANGE_ADDRESS_* flags; 0 means no change recorded.
     */
    private int mChangeAddressTypes = 0;

    // 上一笔订单的 oid
    public String lastOid;

    // 上一笔订单的 tripid
    public String lastTripId;

    private String mRouteId;

    private String mOperateKey;

    //当前角色
    private int mCurrentRole = 0;


    //当前乘车人是否通过面容检测
    private int mLastFacePassed;

    //当前面容检测 session_id
    private String mLastFaceSessionId;

    /**
     * 找车座位数
     */
    private int mSeatCount;

    /**
     * 是否有同行车友
     */
    private boolean mHaveFriend;

    /**
     * 是否跳过年龄验证
     */
    private boolean skipAge;

    /**
     * Each flag is a distinct bit, so several can be held at once: adding 1 then 4 leaves 5, and
     * hasChangeAddressType(4) is then true while hasChangeAddressType(2) is false.
     */
    public static final int TYPE_CHANGE_ADDRESS_START_GET_ON_DRAG = 1;
    public static final int TYPE_CHANGE_ADDRESS_START_GET_ON_SUG = 2;
    public static final int TYPE_CHANGE_ADDRESS_START_ESTIMATE_SUG = 4;
    public static final int TYPE_CHANGE_ADDRESS_END_ESTIMATE_SUG = 8;


    /**
     * Double-checked locking: the unlocked null check avoids taking the lock after creation, and
     * the second check inside the lock stops two threads that both saw null from each creating a
     * store.
     */
    public static final FormStore getInstance() {
        if (mInstance == null) {
            synchronized (FormStore.class) {
                if (mInstance == null) {
                    mInstance = new FormStore();
                }
            }
        }
        return mInstance;
    }

    public int getCurrentRole() {
        return mCurrentRole;
    }

    public void setCurrentRole(int currentRole) {
        this.mCurrentRole = currentRole;
    }

    public void setIsPromiseMask(boolean isMask) {
        mIsPromiseMask = isMask;
    }

    public boolean getIsPromiseMask() {
        return mIsPromiseMask;
    }

    public void setOperateKey(String key) {
        this.mOperateKey = key;
    }

    public String getOperateKey() {
        return this.mOperateKey;
    }

    /**
     * Source of an address, each value carrying an integer code that getType returns. UNKOWN uses
     * 99 and is the end-address default.
     */
    public enum AddressSrcType {

        LOC_REVER(0), // 定位反查
        MAP_DRAG(1), // 地图拖动
        SUG_SEARCH(2), // sug检索
        SUG_RECOMMEND(3), // sug推荐
        HOME(4), // 家
        COMPANY(5), // 单位
        FAVORITE(6), // 收藏
        QUICK_REQ(7), // 快速下单（首页）
        BY_USER(8), // 用户主动选择
        BY_USER_AT_ERROR(9), // 降级场景下用户主动选择
        HOME_RECOMMEND(10), // 首页推荐

        OTHER_APP(11),

        UNKOWN(99); // 未知

        private int type = 0;

        private AddressSrcType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }
    }

    /**
     * True only when both start and end are non-null; the departure and first start addresses are
     * not checked.
     */
    public boolean isAddressValid() {
        if (mStartAddress == null || mEndAddress == null) {
            return false;
        }
        return true;
    }

    public Address getStartAddress() {
        return mStartAddress;
    }

    public Address getFirstStartAddress() {
        return mFirstStartAddress;
    }

    /**
     * Takes effect only while no first start address exists, so later calls leave the stored one
     * in place.
     */
    public void setFirstStartAddress(Address mFirstStartAddress) {
        if (this.mFirstStartAddress == null) {
            this.mFirstStartAddress = mFirstStartAddress;
        }
    }

    public void setStartAddress(Address address) {
        setStartAddress(address, mStartAdressSrcType);
    }

    /**
     * On a fresh store the first start address set here also becomes the first start address, and
     * later calls change only the current one.
     */
    public void setStartAddress(Address address, AddressSrcType srcType) {
        mStartAdressSrcType = srcType;
        mStartAddress = address;
        if (mFirstStartAddress == null) {
            mFirstStartAddress = mStartAddress;
        }
    }

    public void setStartAddressSrcType(AddressSrcType srcType) {
        mStartAdressSrcType = srcType;
    }

    // 通过action类型更新起点来源
    public void updateStartAddressSrcTypeBySug() {
        // Maps the code returned for argument 1 onto a source type (1 MAP_DRAG, 2 SUG_RECOMMEND, 3
        // SUG_SEARCH, 4 HOME, 5 COMPANY, 6 FAVORITE). Any other code leaves the current start
        // source type unchanged.
        switch (AddressTrack.getAddressSrcByType(1)) {
            case 1:
                setStartAddressSrcType(AddressSrcType.MAP_DRAG);
                break;
            case 2:
                setStartAddressSrcType(AddressSrcType.SUG_RECOMMEND);
                break;
            case 3:
                setStartAddressSrcType(AddressSrcType.SUG_SEARCH);
                break;
            case 4:
                setStartAddressSrcType(AddressSrcType.HOME);
                break;
            case 5:
                setStartAddressSrcType(AddressSrcType.COMPANY);
                break;
            case 6:
                setStartAddressSrcType(AddressSrcType.FAVORITE);
                break;
        }
    }

    public void setDepartureAddress(Address address) {
        this.mAnchorStartAddress = address;
    }

    public Address getDepartureAddress() {
        return mAnchorStartAddress;
    }

    public void setEndAddress(Address address, AddressSrcType srcType) {
        mEndAddressSrcType = srcType;
        mEndAddress = address;
    }

    public Address getEndAddress() {
        return mEndAddress;
    }

    public void setEndAddress(Address address) {
        setEndAddress(address, AddressSrcType.UNKOWN);
    }

    public AddressSrcType getStartAddressSrcType() {
        return mStartAdressSrcType;
    }

    public void addChangeAddressTypes(int type) {
        mChangeAddressTypes |= type;
    }

    public void removeChangeAddressTypes(int type) {
        // Clears only the given bits: with 5 stored, removing 4 leaves 1.
        mChangeAddressTypes &= (~type);
    }

    public void clearChangeAddressTypes() {
        mChangeAddressTypes = 0;
    }

    public boolean hasChangeAddressType(int type) {
        return 0 != (type & mChangeAddressTypes);
    }

    public int getPassengerCount() {
        // Unset or non-positive counts read as 1, while the stored value itself stays as given.
        return mPassengerCount <= 0 ? 1 : mPassengerCount;
    }

    public void setPassengerCount(int count) {
        mPassengerCount = count;
    }

    public void setDepartureBeginTime(long time) {
        mDepartureBeginTime = time;
    }

    public long getDepartureBeginTime() {
        return mDepartureBeginTime;
    }


    public void setDepartureEndTime(long time) {
        mDepartureEndTime = time;
    }

    public long getDepartureEndTime() {
        return mDepartureEndTime;
    }

    public boolean isAnytime() {
        return mIsAnytime;
    }

    public void setIsAnytime(boolean isAnytime) {
        this.mIsAnytime = isAnytime;
    }

    public boolean isHasPaxConfirmTime() {
        return hasPaxConfirmTime;
    }

    public void setHasPaxConfirmTime(boolean hasPaxConfirmTime) {
        this.hasPaxConfirmTime = hasPaxConfirmTime;
    }

    public boolean isHasPaxConfirmSeat() {
        return hasPaxConfirmSeat;
    }

    public void setHasPaxConfirmSeat(boolean hasPaxConfirmSeat) {
        this.hasPaxConfirmSeat = hasPaxConfirmSeat;
    }

    public int getLastFacePassed() {
        return mLastFacePassed;
    }

    public void setLastFacePassed(boolean isPassed) {
        // Stores 1 for passed and 2 for failed, so the initial 0 means no result has been
        // recorded.
        mLastFacePassed = isPassed ? 1 : 2;
    }

    public String getLastFaceSessionId() {
        return mLastFaceSessionId;
    }

    public void setLastFaceSessionId(String lastFaceSessionId) {
        mLastFaceSessionId = lastFaceSessionId;
    }

    public void setPsgProviderModel(PaxProviderModel model) {
        mPsgProviderModel = model;
    }

    public PaxProviderModel getPsgProviderModel() {
        return mPsgProviderModel;
    }


    public Map getExtraInfoTagJson() {
        // The map is built only when TextUtil.isValidList accepts the selected keys; otherwise
        // null is returned rather than an empty map.
        if (TextUtil.isValidList(mSelectRequirementKeys)) {

            Map map = new HashMap();
            map.put("requirements", mSelectRequirementKeys);

            return map;
        }
        return null;
    }

    public List<String> getSelectRequirementKeys() {
        return mSelectRequirementKeys;
    }

    public void setSelectRequirementKeys(List<String> keys) {
        this.mSelectRequirementKeys = keys;
    }

    public int getCarpoolWilling() {
        if (mSelectedEstimateData == null) {
            return -100;//未选中预估时的默认值
        }

        return mSelectedEstimateData.carpoolWilling;
    }

    public PaxEstimateModel getPsgEstimateModel() {
        return mPsgEstimateModel;
    }

    public void setPsgEstimateModel(PaxEstimateModel estimateModel) {
        mPsgEstimateModel = estimateModel;
    }

    public EstimateData getSelectedEstimateData() {
        return mSelectedEstimateData;
    }

    public void setSelectedEstimateData(EstimateData selectedEstimateData) {
        mSelectedEstimateData = selectedEstimateData;
    }

    public void setPaxConfirmEstimateModel(PaxEstimateModel estimateModel) {
        mPaxConfirmEstimateModel = estimateModel;
    }

    public void setPaxConfirmSelectedEstimateData(EstimateData estimateData) {
        mPaxConfirmSelectedEstimateData = estimateData;
    }

    public String getLastEstimatePrice() {
        // Reads the confirm-page selection only and strips braces from the fee: "{12.5}" becomes
        // "12.5". A missing selection or an empty fee gives "".
        if (mPaxConfirmSelectedEstimateData != null && !TextUtils.isEmpty(mPaxConfirmSelectedEstimateData.fee_amount)) {
            return mPaxConfirmSelectedEstimateData.fee_amount.replace("{","").replace("}","");
        }
        return "";
    }

    /**
     * 获取距离变化阀值控制
     * @return
     */
    private int getDistanceThresholdConfig() {
        // Defaults to 300 metres and uses the estimate's antispam.moveDistance only when it is
        // positive, so a zero or negative server value falls back to 300.
        int distanceThreshold = 300;
        PaxEstimateModel estimateModel = FormStore.getInstance().getPsgEstimateModel();
        if (estimateModel != null && estimateModel.antispam != null && estimateModel.antispam.moveDistance > 0) {
            distanceThreshold = estimateModel.antispam.moveDistance;
        } else {
            //默认距离 300 米
            distanceThreshold = 300;
        }
        return distanceThreshold;
    }
    /**
     * 当前定位与地址的距离是否达到距离阀值
     * @param address
     * @return
     */
    public boolean isWarningDistance(Address address) {
        DIDILocation didiLocation = NationTypeUtil.getNationComponentData().getDidiLocation();
        // False when the address or the current location is null. Otherwise true once the distance
        // reaches the threshold; with the default 300, exactly 300 counts as reached.
        return address != null && didiLocation != null
                && (DIDILocation.distanceBetween(address.latitude, address.longitude,
                didiLocation.getLatitude(), didiLocation.getLongitude()) >= FormStore.getInstance().getDistanceThresholdConfig());
    }


    public String getEstimateId() {
        // The confirm-page model takes precedence over the user-page model; "" is returned when
        // neither is set.
        if (mPaxConfirmEstimateModel != null) {
            return mPaxConfirmEstimateModel.estimate_id;
        }

        if (mPsgEstimateModel != null) {
            return mPsgEstimateModel.estimate_id;
        }

        return "";
    }

    /**
     * Same precedence as getEstimateId but over the selected estimate entries, so it can differ
     * from the model-level id.
     */
    public String getSceneEstimateId() {
        if (mPaxConfirmSelectedEstimateData != null) {
            return mPaxConfirmSelectedEstimateData.estimate_id;
        }

        if (mSelectedEstimateData != null) {
            return mSelectedEstimateData.estimate_id;
        }

        return "";
    }

    /**
     * Unlike getEstimateId, returns null rather than "" when no model is set.
     */
    public String getEstimateTraceId() {
        if (mPaxConfirmEstimateModel != null) {
            return mPaxConfirmEstimateModel.estimate_trace_id;
        }

        if (mPsgEstimateModel != null) {
            return mPsgEstimateModel.estimate_trace_id;
        }

        return null;
    }

    public String getLastOid() {
        return lastOid;
    }

    public void setLastOid(String lastOid) {
        this.lastOid = lastOid;
    }

    public String getLastTripId() {
        return lastTripId;
    }

    public void setLastTripId(String mLastTripId) {
        this.lastTripId = mLastTripId;
    }

    public boolean isEstimateChanged() {
        // True only when both selections exist and their fee strings differ; a missing selection
        // on either side counts as unchanged.
        return mSelectedEstimateData != null
                && mPaxConfirmSelectedEstimateData != null
                && !TextUtils.equals(mSelectedEstimateData.fee_amount, mPaxConfirmSelectedEstimateData.fee_amount);
    }

    /**
     * Snapshot of getEstimateId taken by setIgnoreEstimateId; isIgnoreEstimateId stays true until
     * the estimate id changes.
     */
    private String ignoreEstimateId;

    public boolean isIgnoreEstimateId() {
        return TextUtils.equals(ignoreEstimateId, getEstimateId());
    }

    public void setIgnoreEstimateId() {
        ignoreEstimateId = getEstimateId();
    }

    public synchronized UserPayInfo getCurrentPayInfo() {
        return mCurrentPayInfo;
    }

    public synchronized void setCurrentPayInfo(UserPayInfo payInfo) {
        // A null payInfo clears mCurrentPayInfo but leaves the pay type, card index and card from
        // the previous selection in place.
        if (payInfo != null) {
            setPayType(payInfo.tag);
            setCardIndex(payInfo.card_index);
            setCard(payInfo.card);
        }
        mCurrentPayInfo = payInfo;
    }

    public int getPayType() {
        return mPayType;
    }

    public void setPayType(int payType) {
        mPayType = payType;
    }

    public String getCardIndex() {
        return this.mCardIndex;
    }

    public void setCardIndex(String cardIndex) {
        this.mCardIndex = cardIndex;
    }

    public String getCard() {
        return this.mCard;
    }

    public void setCard(String card) {
        this.mCard = card;
    }

    public List<UserPayInfo> getPayInfoList() {
        return mPayInfoList;
    }

    public void setPayInfoList(List<UserPayInfo> payInfoList) {
        this.mPayInfoList = payInfoList;
    }

    private DrvProviderModel mDrvProviderModel;

    public void setDrvProviderModel(DrvProviderModel model) {
        mDrvProviderModel = model;
    }

    public DrvProviderModel getDrvProviderModel() {
        return mDrvProviderModel;
    }

    public int getSeatCount() {
        // Unset or non-positive counts are replaced by 4 in the field itself, so the getter also
        // writes the default.
        if (mSeatCount <= 0) {
            //未设置时默认 4 座
            mSeatCount = 4;
        }
        return mSeatCount;
    }

    public void setSeatCount(int seatCount) {
        mSeatCount = seatCount;
    }

    public boolean isHaveFriend() {
        return mHaveFriend;
    }

    public void setHaveFriend(boolean haveFriend) {
        mHaveFriend = haveFriend;
    }

    public void setSkipAge(boolean skip) {
        skipAge = skip;
    }

    public boolean isSkipAge() {
        return skipAge;
    }

    public String getRouteId() {
        return mRouteId;
    }

    public void setRouteId(String routeId) {
        mRouteId = routeId;
    }

    public void clear(){
        // Clears only the shared static reference; callers still holding the old object keep its
        // state, and the next getInstance creates a new store.
        this.mInstance = null;
    }
}
