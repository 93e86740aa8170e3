/*
 * A mutable holder for one estimate's price display. It holds identity ids (group, business, car
 * type, combo, seat), text fragments, multipliers, discounts and display flags, plus the raw
 * estimate object. Most members are plain get/set pairs. Two results are derived:
 * isHideEstimatePrice combines a car-type check with a dynamic config lookup, and
 * isShowDynamicPriceTimes tests the display type. Fields are declared in several places in the
 * class, but all are ordinary instance state.
 */
package com.didi.component.common.model;

import com.didi.component.common.config.DynamicConfigManager;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.model.response.EstimatePrefixInfo;
import com.didi.travel.psnger.model.response.RecommendationInfo;

public class PriceModel {
    /**
     * Display type 0 means the multiplier is shown; because the field starts at this value, a new
     * model reports isShowDynamicPriceTimes as true.
     */
    private static final int DYNAMIC_DISPLAY_TYPE_SHOW_TIMES = 0;

    /**
     * Public value 1 for comparing against getPriceDescStyle; mPriceDescStyle starts at 0, so a
     * new model does not have this style until it is set.
     */
    public static final int PRICE_DESC_STYLE_NEW = 1;
    private int mGroupId; // 类型ID
    private int mBusinessId; // 业务ID
    private int mCarTypeId; // 车型ID
    private int mComboType = 0; // 套系类型
    private int mSeatCount = 1; // 座位数
    /**
     * Starts false, so a model counts as an invalid price until setPriceValid(true) is called.
     */
    private boolean isPriceValid; // 是否有效的价格
    private String mPriceMsg; // 优惠之后的价格
    private String mOriginPriceMsg; // 原价
    private String mPriceDesc; // 预估文案：例如经济型，人民币4-5
    private int mPriceDescStyle;
    /**
     * Starts at 1.0, so a model built only from its ids reports a multiplier of one.
     */
    private double mDynamicPriceTimes = 1.0; // 高峰倍数
    private String mDiscountMsg; // 优惠信息：例如减25元
    private String mDetailDataForH5; // 传递给H5处理的数据
    private RecommendationInfo recommendationInfo; // 推荐信息
    // 价格信息中內部处理的部分
    private double mOriginTimes = 0.0; // 路况倍数
    /**
     * Starts at 0.0, meaning no discount until set.
     */
    private double mTotalDiscount = 0.0; // 总共优惠
    private String mCouponDiscountMsg; // 券优惠文案
    private int mDynamicPriceDisplayType = DYNAMIC_DISPLAY_TYPE_SHOW_TIMES; // 高峰文案展示类型
    private String mDynamicPriceDisplayMsg; // 高峰文案：可能是倍数，也可能是提示语
    private boolean isShowMeter = false; // 是否显示咪表
    private boolean isFixedPrice = false; // 是否是一口价
    /**
     * Like isShowMeter and isFixedPrice, this starts false and changes only through its setter.
     */
    private boolean isShowOriginPrice = false;
    private String mFeeString; // 预估价格


    /**
     * Starts false; this flag is separate from isAbleCheck, and each has its own setter.
     */
    private boolean isAvailable; // 是否可用

    private String estimateTips;
    /**
     * Public and not read by any method here; callers assign it directly.
     */
    public EstimateItem estimateItem; // 原始价格对象
    private String countPriceMsg;
    /**
     * This stored flag is not returned directly; isHideEstimatePrice passes it into the config
     * check.
     */
    private boolean isHideEstimatePrice = false; //不显示预估价
    private String etdPage; //预估时间
    private String etdBubble;
    private int tagType;
    private String confirmSubTitle; //确认页小标题

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int type) {
        tagType = type;
    }

    public String getEtdPage() {
        return etdPage;
    }

    public void setEtdPage(String etdPage) {
        this.etdPage = etdPage;
    }

    public String getEtdBubble() {
        return etdBubble;
    }

    public void setEtdBubble(String etdBubble) {
        this.etdBubble = etdBubble;
    }

    private EstimatePrefixInfo mPrefixInfo; // 预估价格前缀,

    /**
     * Only the three ids are set here; the rest keep their field defaults: combo 0, seat 1,
     * multiplier 1.0, null strings and false flags.
     */
    public PriceModel(int groupId, int businessId, int carTypeId) {
        this.mGroupId = groupId;
        this.mBusinessId = businessId;
        this.mCarTypeId = carTypeId;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public void setGroupId(int groupId) {
        mGroupId = groupId;
    }

    public int getBusinessId() {
        return mBusinessId;
    }

    public String getCountPriceMsg() {
        return countPriceMsg;
    }

    public void setCountPriceMsg(String countPriceMsg) {
        this.countPriceMsg = countPriceMsg;
    }

    public RecommendationInfo getRecommendationInfo() {
        return recommendationInfo;
    }

    public void setRecommendationInfo(RecommendationInfo recommendationInfo) {
        this.recommendationInfo = recommendationInfo;
    }

    public boolean isShowMeter() {
        return isShowMeter;
    }

    public void setShowMeter(boolean showMeter) {
        isShowMeter = showMeter;
    }

    public boolean isHideEstimatePrice() {
        // Car type 1800 always returns true, before any config lookup and whatever the stored flag
        // says.
        if (mCarTypeId == 1800) {
            return true;
        }
        // For other car types, the answer comes from the config manager, keyed by business id and
        // "pricing_mode", with the stored flag as the third argument. The result can therefore
        // change with remote config even when no setter has been called.
        return DynamicConfigManager.getInstance().checkConfigEnable(mBusinessId,
                "pricing_mode", isHideEstimatePrice);
    }

    public void setHideEstimatePrice(boolean hideEstimatePrice) {
        isHideEstimatePrice = hideEstimatePrice;
    }

    public void setBusinessId(int businessId) {
        mBusinessId = businessId;
    }

    public int getCarTypeId() {
        return mCarTypeId;
    }

    public void setCarTypeId(int carTypeId) {
        mCarTypeId = carTypeId;
    }

    public boolean isPriceValid() {
        return isPriceValid;
    }

    public void setPriceValid(boolean priceValid) {
        isPriceValid = priceValid;
    }

    public String getPriceMsg() {
        return mPriceMsg;
    }

    public void setPriceMsg(String priceMsg) {
        mPriceMsg = priceMsg;
    }

    public String getOriginPriceMsg() {
        return mOriginPriceMsg;
    }

    public void setOriginPriceMsg(String originPriceMsg) {
        mOriginPriceMsg = originPriceMsg;
    }

    /**
     * The unmatched-driver fields are declared just after these accessors and default to null.
     */
    public String getUnMatchPriceMsg() {
        return mUnMatchPriceMsg;
    }

    public void setUnMatchPriceMsg(String unMatchPriceMsg) {
        mUnMatchPriceMsg = unMatchPriceMsg;
    }

    public String getUnMatchPriceDisplay() {
        return mUnMatchPriceDisplay;
    }

    public void setUnMatchPriceDisplay(String unMatchPriceDisplay) {
        mUnMatchPriceDisplay = unMatchPriceDisplay;
    }

    private String mUnMatchPriceMsg; // 未匹配司机的字段
    private String mUnMatchPriceDisplay; // 未匹配司机的费用展示

    public EstimatePrefixInfo getPrefixInfo() {
        return mPrefixInfo;
    }

    public void setPrefixInfo(EstimatePrefixInfo prefixInfo) {
        this.mPrefixInfo = prefixInfo;
    }

    public double getDynamicPriceTimes() {
        return mDynamicPriceTimes;
    }

    public void setDynamicPriceTimes(double dynamicPriceTimes) {
        mDynamicPriceTimes = dynamicPriceTimes;
    }

    public double getOriginTimes() {
        return mOriginTimes;
    }

    public void setTotalDiscount(double totalDiscount) {
        this.mTotalDiscount = totalDiscount;
    }

    public double getTotalDiscount() {
        return mTotalDiscount;
    }

    public String getCouponDiscountMsg() {
        return mCouponDiscountMsg;
    }

    public void setCouponDiscountMsg(String couponDiscountMsg) {
        this.mCouponDiscountMsg = couponDiscountMsg;
    }


    public void setOriginTimes(double originTimes) {
        mOriginTimes = originTimes;
    }

    public String getEstimateTips() {
        return estimateTips;
    }

    public void setEstimateTips(String estimateTips) {
        this.estimateTips = estimateTips;
    }

    /**
     * The accessor names carry the field's m prefix, so callers must use getmFeeString and
     * setmFeeString as spelled.
     */
    public String getmFeeString() {
        return mFeeString;
    }

    public void setmFeeString(String mFeeString) {
        this.mFeeString = mFeeString;
    }

    public String getDiscountMsg() {
        return mDiscountMsg;
    }

    public void setDiscountMsg(String discountMsg) {
        mDiscountMsg = discountMsg;
    }

    public int getDynamicPriceDisplayType() {
        return mDynamicPriceDisplayType;
    }

    public void setDynamicPriceDisplayType(int dynamicPriceDisplayType) {
        mDynamicPriceDisplayType = dynamicPriceDisplayType;
    }

    public String getDynamicPriceDisplayMsg() {
        return mDynamicPriceDisplayMsg;
    }

    public void setDynamicPriceDisplayMsg(String dynamicPriceDisplayMsg) {
        mDynamicPriceDisplayMsg = dynamicPriceDisplayMsg;
    }

    /**
     * True only when the display type is 0; any other value, for example 1, gives false, whatever
     * mDynamicPriceTimes holds.
     */
    public boolean isShowDynamicPriceTimes() {
        return mDynamicPriceDisplayType == DYNAMIC_DISPLAY_TYPE_SHOW_TIMES;
    }

    public boolean isShowOriginPrice() {
        return isShowOriginPrice;
    }

    public void setShowOriginPrice(boolean showOriginPrice) {
        isShowOriginPrice = showOriginPrice;
    }

    public String getDetailDataForH5() {
        return mDetailDataForH5;
    }

    public void setDetailDataForH5(String detailDataForH5) {
        this.mDetailDataForH5 = detailDataForH5;
    }

    public boolean isFixedPrice() {
        return isFixedPrice;
    }

    public void setFixedPrice(boolean fixedPrice) {
        isFixedPrice = fixedPrice;
    }

    public int getComboType() {
        return mComboType;
    }

    public void setComboType(int comboType) {
        mComboType = comboType;
    }

    public int getSeatCount() {
        return mSeatCount;
    }

    public void setSeatCount(int seatCount) {
        mSeatCount = seatCount;
    }

    public void setPriceDesc(String priceDesc) {
        mPriceDesc = priceDesc;
    }

    public String getPriceDesc() {
        return mPriceDesc;
    }

    /**
     * The parameter name differs from the field, but the value is stored in mPriceDescStyle
     * unchanged.
     */
    public void setPriceDescStyle(int briefDescStyle) {
        mPriceDescStyle = briefDescStyle;
    }

    public int getPriceDescStyle() {
        return mPriceDescStyle;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public String getConfirmSubTitle() {
        return confirmSubTitle;
    }

    public void setConfirmSubTitle(String confirmSubTitle) {
        this.confirmSubTitle = confirmSubTitle;
    }

    public int getCarpoolOrderScene() {
        return carpoolOrderScene;
    }

    public void setCarpoolOrderScene(int carpoolOrderScene) {
        this.carpoolOrderScene = carpoolOrderScene;
    }

    public boolean isAbleCheck() {
        return isAbleCheck;
    }

    public void setAbleCheck(boolean ableCheck) {
        isAbleCheck = ableCheck;
    }

    public String getUnableCheckText() {
        return unableCheckText;
    }

    public void setUnableCheckText(String unableCheckText) {
        this.unableCheckText = unableCheckText;
    }

    /**
     * Starts false, so a model is not checkable until setAbleCheck(true) is called;
     * unableCheckText defaults to null.
     */
    private boolean isAbleCheck; // 是否可用
    private String unableCheckText; //不可用文案
    /**
     * Defaults to 0, not -1 as in ItemModel, so the two can disagree until both are set.
     */
    private int carpoolOrderScene; //专车拼车类型

    @Override
    public String toString() {
        // Reads fields directly, so unlike isHideEstimatePrice it makes no config lookup. It
        // leaves out the raw estimate, recommendation, prefix, unmatched-price, coupon, count,
        // tag, carpool scene, desc style, hide flag and check fields.
        return "PriceModel{" +
                "mGroupId=" + mGroupId +
                ", mBusinessId=" + mBusinessId +
                ", mCarTypeId=" + mCarTypeId +
                ", mComboType=" + mComboType +
                ", mSeatCount=" + mSeatCount +
                ", isPriceValid=" + isPriceValid +
                ", mPriceMsg='" + mPriceMsg + '\'' +
                ", mOriginPriceMsg='" + mOriginPriceMsg + '\'' +
                ", mPriceDesc='" + mPriceDesc + '\'' +
                ", mDynamicPriceTimes=" + mDynamicPriceTimes +
                ", mDiscountMsg='" + mDiscountMsg + '\'' +
                ", mDetailDataForH5='" + mDetailDataForH5 + '\'' +
                ", mOriginTimes=" + mOriginTimes +
                ", mTotalDiscount=" + mTotalDiscount +
                ", mDynamicPriceDisplayType=" + mDynamicPriceDisplayType +
                ", mDynamicPriceDisplayMsg='" + mDynamicPriceDisplayMsg + '\'' +
                ", isShowMeter=" + isShowMeter +
                ", isFixedPrice=" + isFixedPrice +
                ", isShowOriginPrice=" + isShowOriginPrice +
                ", mFeeString='" + mFeeString + '\'' +
                ", estimateTips='" + estimateTips + '\'' +
                ", etdPage='" + etdPage + '\'' +
                ", etdBubble='" + etdBubble + '\'' +
                ", isAvailable='" + isAvailable + '\'' +
                ", confirmSubTitle='" + confirmSubTitle + '\'' +
                '}';
    }
}
