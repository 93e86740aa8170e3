package com.didi.component.realtimeprice;

import com.didi.component.core.IView;
import com.didi.component.realtimeprice.model.CouponAssistantModel;
import com.didi.component.realtimeprice.model.RealTimePrice;
import com.didi.global.globaluikit.richinfo.LEGORichInfo;

/**
 * The on-trip price card: the running price with its loading state, the pay way, coupons and the
 * guides that point at the price.
 */
public interface IRealTimePriceView extends IView<AbsRealTimePricePresenter> {

    /** A tap on the card. */
    interface OnActionListener {
        void onClickAction();
    }

    void setClickable(boolean clickable);

    void setData(RealTimePrice price);

    void showLoading();

    void hideLoading();

    boolean isLoading();

    void setOnActionListener(OnActionListener listener);

    void setCoupon(LEGORichInfo info);

    void setCouponAssistant(CouponAssistantModel couponAssistant);

    void hideOnTripCoupon();

    void showNewbieGuide(String guide);

    void hideNewbieGuide();

    void setPayWay(String payWay);

    void showFixedPriceGuidePopup(String price);

    void setPriceDesc(String desc);
}
