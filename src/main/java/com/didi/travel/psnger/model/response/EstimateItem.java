package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * One car type's entry of the estimate's fee list: which car (business, level, combo), its price
 * and the pay ways offered for it.
 */
public class EstimateItem extends BaseObject {

    public int businessId;
    /** The booking quota (coupon) the car type offers; null when none. */
    public QuotaInfo quotaInfo;
    public int bid;
    public int carTypeId;
    public int carLevel;
    public int comboType;
    public int carpoolOrderScene;
    public int carpoolSeat;
    public String estimateId;
    /** The text the map shows at the start point for this car type. */
    public String mapStartPointText;
    public String estimateTraceId;
    public String carName;
    public String carIcon;
    public String feeDisplay;
    public double feeNumber;
    public String priceDesc;
    /** How the price note is drawn (0 plain; other values as the estimate view knows them). */
    public int priceDescStyle;
    /** Text before the price ("about"); empty for the default prefix. */
    public String prePrice;
    /** The fee as a full text (currency and amount). */
    public String feeString;
    /** Seats of the car type. */
    public int seatCount;
    /** The price before a discount, and its text; shown struck through when above the fee. */
    public double originFee;
    public String originFeeDisplay;
    /** The price detail page's data (JSON); empty when the car has no detail page. */
    public String detailDataForH5;
    public String designationFeeDesc;
    public int countPriceType;
    /** -1: take the estimate type of the whole estimate. */
    public int estimateType = -1;
    public int pricingType;
    /** The member-point offer shown under the form for this car; null when there is none. */
    public com.didi.travel.psnger.model.PointStrategy mDefaultPointStrategy;
    public boolean isSelected;
    public boolean isPickupFree;
    /** False when the car type cannot be called now (the estimate shows it greyed). */
    public boolean isAvailable = true;
    public String twoPriceCheckDescChecked;
    public String twoPriceCheckDescUnChecked;
    /** Text of the two-price switch; its {…} part is highlighted. */
    public String twoPriceCheckDesc;
    public String twoPriceBubbleTip;
    /** Label of a shared-seat discount for new riders. */
    public String dupLabel;
    public String dupRidersConfirmSubText;
    private String dynamicTips;
    /** Expected wait before pick-up as the estimate card shows it; empty when unknown. */
    public String etdPage;
    public String etdBubble;
    public int[] seatCountArray;
    public List<PayWayModel.PayWayItem> payWayList;
    /** How the pay-method list groups the pay ways (e.g. the cards under one wallet). */
    public List<PayWayModel.PayWayGroup> payGroupList;
    /** The dispatch fees the rider may add for this car type; null when none is offered. */
    public DispatchFeeConfig dispatchFeeConfig;
    public List<PricingItem> pricingList;
    public EstimateOpActivityInfo opActivityInfo;
    public RecommendationInfo recommendationInfo;

    /** Surge note shown under the price; empty when the price is not raised. */
    public String getDynamicTips() {
        return dynamicTips;
    }

    public int[] getSeatCountArray() {
        return seatCountArray;
    }

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        if (obj == null) {
            return;
        }
        businessId = obj.optInt("business_id");
        bid = obj.optInt("bid", businessId);
        carTypeId = obj.optInt("require_level");
        carLevel = obj.optInt("car_level", carTypeId);
        comboType = obj.optInt("combo_type");
        carpoolOrderScene = obj.optInt("carpool_order_scene");
        carpoolSeat = obj.optInt("carpool_seat");
        estimateId = obj.optString("estimate_id");
        estimateTraceId = obj.optString("estimate_trace_id");
        carName = obj.optString("car_name");
        carIcon = obj.optString("car_icon");
        feeDisplay = obj.optString("fee_msg");
        feeNumber = obj.optDouble("fee_number", 0);
        priceDesc = obj.optString("price_desc");
        priceDescStyle = obj.optInt("price_desc_style");
        prePrice = obj.optString("pre_price");
        feeString = obj.optString("fee_string");
        seatCount = obj.optInt("seat_count");
        originFee = obj.optDouble("origin_fee", 0);
        originFeeDisplay = obj.optString("origin_fee_msg");
        detailDataForH5 = obj.optString("detail_data_for_h5");
        designationFeeDesc = obj.optString("designation_fee_desc");
        countPriceType = obj.optInt("count_price_type");
        estimateType = obj.optInt("estimate_type", -1);
        isPickupFree = obj.optInt("is_pickup_free") == 1;
        isAvailable = obj.optInt("disabled") != 1;
        twoPriceCheckDescChecked = obj.optString("two_price_check_desc_checked");
        twoPriceCheckDescUnChecked = obj.optString("two_price_check_desc_unchecked");
        twoPriceCheckDesc = obj.optString("two_price_check_desc");
        twoPriceBubbleTip = obj.optString("two_price_bubble_tip");
        dupLabel = obj.optString("dup_label");
        dupRidersConfirmSubText = obj.optString("dup_riders_confirm_sub_text");
        dynamicTips = obj.optString("dynamic_tips");
        etdPage = obj.optString("etd_page");
        etdBubble = obj.optString("etd_bubble");
        JSONArray seats = obj.optJSONArray("carpool_seat_config");
        if (seats != null) {
            seatCountArray = new int[seats.length()];
            for (int i = 0; i < seats.length(); i++) {
                seatCountArray[i] = seats.optInt(i);
            }
        }
        payWayList = new JsonUtil<PayWayModel.PayWayItem>().parseJSONArray(obj.optJSONArray("user_pay_info"), new PayWayModel.PayWayItem());
        payGroupList = new JsonUtil<PayWayModel.PayWayGroup>().parseJSONArray(obj.optJSONArray("user_pay_group"), new PayWayModel.PayWayGroup());
        JSONObject dispatchFee = obj.optJSONObject("dispatch_fee_config");
        if (dispatchFee != null) {
            dispatchFeeConfig = new DispatchFeeConfig();
            dispatchFeeConfig.parse(dispatchFee);
        }
        pricingList = new JsonUtil<PricingItem>().parseJSONArray(obj.optJSONArray("pricing_list"), new PricingItem());
        JSONObject op = obj.optJSONObject("op_activity_info");
        if (op != null) {
            opActivityInfo = new EstimateOpActivityInfo();
            opActivityInfo.parse(op.toString());
        }
        JSONObject recommend = obj.optJSONObject("recommendation_info");
        if (recommend != null) {
            recommendationInfo = new RecommendationInfo();
            recommendationInfo.parse(recommend);
            recommendationInfo.estimateItem = this;
        }
    }
}
