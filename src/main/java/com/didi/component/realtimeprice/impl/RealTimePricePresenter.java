package com.didi.component.realtimeprice.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.realtimeprice.AbsRealTimePricePresenter;
import com.didi.component.realtimeprice.model.RealTimePrice;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.OrderRealtimePriceCount;
import com.quavaro.R;

/**
 * The on-trip price card: loads until the first running price of the order comes
 * ("event_realtime_time_price_count"), then shows each price; on the first price a capped-price
 * order gets the fixed-price guide over the price.
 */
public class RealTimePricePresenter extends AbsRealTimePricePresenter {

    private boolean mGuideShown;

    private final BaseEventPublisher.OnEventListener<OrderRealtimePriceCount> mPriceListener =
            new BaseEventPublisher.OnEventListener<OrderRealtimePriceCount>() {
                @Override
                public void onEvent(String key, OrderRealtimePriceCount count) {
                    CarOrder order = CarOrderHelper.getOrder();
                    // A price of another order is not ours.
                    if (count == null || order == null || !TextUtils.equals(order.oid, count.oid)) {
                        return;
                    }
                    RealTimePrice price = buildRealTimePrice(count);
                    mView.setData(price);
                    decideShowRealPriceNewbieGuide(price != null && !TextUtils.isEmpty(getPrice(price)));
                }
            };

    public RealTimePricePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        mView.showLoading();
        subscribe("event_realtime_time_price_count", mPriceListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_realtime_time_price_count", mPriceListener);
        mView.hideNewbieGuide();
    }

    /** The card's price from the order's running price; null for none. */
    protected RealTimePrice buildRealTimePrice(OrderRealtimePriceCount realtimePriceCount) {
        if (realtimePriceCount == null) {
            return null;
        }
        RealTimePrice price = new RealTimePrice();
        price.totalPrice = !TextUtils.isEmpty(realtimePriceCount.totalFeeText)
                ? realtimePriceCount.totalFeeText
                : (realtimePriceCount.totalFee > 0 ? String.valueOf(realtimePriceCount.totalFee) : null);
        price.showArrow = true;
        return price;
    }

    @Override
    public String getPrice(RealTimePrice price) {
        return price == null ? "" : price.totalPrice;
    }

    /** Once a price shows, a capped-price order gets the fixed-price guide, once per card. */
    protected void decideShowRealPriceNewbieGuide(boolean isShowPrice) {
        CarOrder order = CarOrderHelper.getOrder();
        if (!isShowPrice || mGuideShown || order == null || order.isCapPrice != 1) {
            return;
        }
        mGuideShown = true;
        mView.showFixedPriceGuidePopup(getFixedPriceGuideContent());
    }

    /** The text of the fixed-price guide. */
    protected String getFixedPriceGuideContent() {
        return ResourcesHelper.getString(mContext, R.string.global_fixed_price_guide);
    }
}
