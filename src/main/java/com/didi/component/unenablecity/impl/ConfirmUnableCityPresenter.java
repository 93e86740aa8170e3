/*
 * Builds the confirm-page card shown when a ride cannot be ordered in the current city. On add, it
 * switches the view to its unopened-city mode and then fills a template card model. The text and
 * button depend on whether the business context is in stop-service state. Only that branch
 * attaches a click handler, which returns to the root through goBackRoot.
 */
package com.didi.component.unenablecity.impl;

import android.os.Bundle;
import android.view.View;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.BusinessUtils;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.common.util.ApkUtils;
import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.core.ComponentParams;
import com.didi.component.unenablecity.AbsUnableCityPresenter;
import com.didi.sdk.util.ResourcesHelper;
import com.quavaro.R;

/**
 * 确认订单页，不能用车页面
 */
public class ConfirmUnableCityPresenter extends AbsUnableCityPresenter {
    /**
     * Click handler for the stop-service button; it records the click for auto-tracking before
     * navigating back to the root.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AutoTrackHelper.trackViewOnClick(v);
            goBackRoot();
        }
    };

    public ConfirmUnableCityPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        init();
    }

    private void init() {
        // The view is switched to its unopened-city mode before setData below fills the card.
        mView.showUnopenedCityView();
        GlobalTemplateCardModel globalTemplateCardModel = new GlobalTemplateCardModel();
        // In stop-service state the card shows the configured stop-service text and a back-home
        // button bound to listener. Otherwise it shows a title containing the app name, a confirm
        // content text and a confirm-labelled button.
        if (BusinessUtils.isStopService(mBizContext)) {
            globalTemplateCardModel.textAreaModel = new GlobalTemplateCardModel.TextAreaModel(GlobalApolloUtil.getStopServiceConfirmText(mContext), null, null, 4);
            globalTemplateCardModel.newBtnModel = new GlobalTemplateCardModel.NewBtnModel(
                    mContext.getResources().getString(R.string.global_unenbale_city_back_home), listener);
        } else {
            globalTemplateCardModel.textAreaModel = new GlobalTemplateCardModel.TextAreaModel(ResourcesHelper.getString(mContext, R.string.global_unenable_city_title, ApkUtils.getAppName(mContext)), null, ResourcesHelper.getString(mContext, R.string.global_unenbale_city_confirm_content));
            globalTemplateCardModel.btnModel = new GlobalTemplateCardModel.BtnModel(null, ResourcesHelper.getString(mContext, R.string
                    .global_unenbale_city_confirm), null);
        }
        globalTemplateCardModel.setCardBackGround(R.color.white);
        // The model is pushed only after its text, button and background are all set.
        mView.setData(globalTemplateCardModel);
    }


    @Override
    protected void onRemove() {
        super.onRemove();
    }
}
