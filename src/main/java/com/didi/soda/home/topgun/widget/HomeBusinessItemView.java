package com.didi.soda.home.topgun.widget;

import android.annotation.SuppressLint;
import android.content.Context;

import com.didi.soda.home.topgun.binder.HomeBusinessItemBinder;
import com.didi.soda.home.topgun.binder.model.HomeBusinessInfoRvModel;

/**
 * A shop card of the home feed: binding shows the shop and reports the card's exposure; a tap goes
 * to the binder's logic.
 */
@SuppressLint("ViewConstructor")
public abstract class HomeBusinessItemView extends BaseBusinessItemView {

    public HomeBusinessItemView(Context context) {
        super(context);
    }

    @SuppressWarnings("rawtypes")
    public void bindData(HomeBusinessInfoRvModel businessInfo, HomeBusinessItemBinder.HomeBusinessItemBinderLogic businessBinderLogicIn) {
        mShopNameView.setText(businessInfo.mShopName);
        mDeliveryDescView.setText(businessInfo.mDeliveryDesc);
        setOnClickListener(v -> businessBinderLogicIn.onItemClick(businessInfo));
        businessBinderLogicIn.onOmegaBusinessSw(businessInfo, false);
    }
}
