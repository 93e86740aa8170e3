/*
 * Turns the card control JSON for an unfinished delivery order into a card view and handles the
 * card's button click. getCustomViewWithData stores the link and ids, then picks the Japan or
 * normal style from "style". The chosen init method sets that style on the inherited mView before
 * setData builds the model, because data and icon go to whichever view that call created. A click
 * closes the sidebar and opens the history record page.
 */
package com.didi.component.unfinishedorder.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.xpanel.sdk.IGlobalXPanelAdapter;
import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.core.ComponentParams;
import com.didi.component.unfinishedorder.AbsUnfinishedOrderPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.INavigation;
import com.didi.sdk.sidebar.SidebarEvent;
import com.didi.sdk.sidebar.history.HistoryRecordFragment;
import com.quavaro.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UnfinishedDeliveryOrderPresenter extends AbsUnfinishedOrderPresenter implements IGlobalXPanelAdapter {
    private String link;
    private String cardId;
    private int tripNum;
    private BusinessContext businessContext;

    public UnfinishedDeliveryOrderPresenter(ComponentParams params) {
        super(params);
        businessContext = params.bizCtx;
    }

    /**
     * Returns null, meaning no card, when there is no control info. Missing keys read as "" or 0,
     * so JSON without "style" gets style 0, the normal style.
     */
    @Override public View getCustomViewWithData(JSONObject cardControlInfo, JSONObject customData) {
        if (cardControlInfo == null) {
            return null;
        }
        link = cardControlInfo.optString("link");
        tripNum = cardControlInfo.optInt("trip_num");
        cardId = cardControlInfo.optString("business_id");
        int style = cardControlInfo.optInt("style");
        if (style == UnfinishedOrderViewContainer.STYLE_JAPAN) {
            initJapanStyleData(cardControlInfo);
        } else {
            initData(cardControlInfo);
        }

        return mView.getView();
    }

    private void initData(JSONObject cardControlInfo) {
        mView.setStyle(UnfinishedOrderViewContainer.STYLE_NEW_NORMAL);
        String title = cardControlInfo.optString("title");
        String button = cardControlInfo.optString("button");
        setData(title, null, button);
    }

    private void initJapanStyleData(JSONObject cardControlInfo) {
        mView.setStyle(UnfinishedOrderViewContainer.STYLE_JAPAN);
        String title = cardControlInfo.optString("title");
        String content = cardControlInfo.optString("content");
        String button = cardControlInfo.optString("button");
        int status = cardControlInfo.optInt("status");
        int sub_status = cardControlInfo.optInt("sub_status");
        setData(title, content, button);

        // pick the status icon; 0 hides it
        if (status == 7 && sub_status == 7008) {
            mView.setIcon(R.drawable.jp_unfinished_icon_unpaid);
        } else if (status == 1 || (status == 4 && sub_status == 4001)) {
            // Reached for status 1 with any sub_status, or for status 4 only with sub_status 4001.
            // For example, status 4 with sub_status 4002 falls to the branch below and hides the
            // icon.
            mView.setIcon(R.drawable.jp_unfinished_icon_calling);
        } else {
            mView.setIcon(0);
        }
    }

    private void setData(String title, String subTitle, String button) {
        GlobalTemplateCardModel model = new GlobalTemplateCardModel();
        // The text area is built when either text is non-empty, with the subtitle as the third
        // argument and null as the second. The normal style passes a null subtitle, so its card
        // gets a text area only when the title is present.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(subTitle)) {
            model.textAreaModel = new GlobalTemplateCardModel.TextAreaModel(title, null,
                    subTitle);
        }

        if (!TextUtils.isEmpty(button)) {
            model.btnModel = new GlobalTemplateCardModel.BtnModel(null, button, listener);
        }
        // The image model is set on every call whatever the texts, so even a card with no title
        // and no button still gets this order icon.
        model.imageModel = new GlobalTemplateCardModel.ImageModel(R.drawable.global_unfinished_order_icon_new, 74, 128, 1);
        mView.setData(model);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            AutoTrackHelper.trackViewOnClick(v);
            // An empty link or a missing business context makes the click do nothing beyond the
            // tracking call above.
            if (TextUtils.isEmpty(link) || businessContext == null) return;
            EventBus.getDefault().post(new SidebarEvent("closeSidebar"));
            Intent intent = new Intent();
            INavigation.TransactionAnimation animation = new INavigation.TransactionAnimation(R.anim.slide_in, 0, 0, R.anim.slide_out);
            intent.setClass(businessContext.getContext(), HistoryRecordFragment.class);
            businessContext.getNavigation().transition(businessContext, intent, animation);
        }
    };
}
