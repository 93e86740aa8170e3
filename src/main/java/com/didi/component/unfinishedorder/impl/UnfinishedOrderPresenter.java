/*
 * Turns card control JSON for an unfinished ride order into a card view whose button resumes that
 * order. getCustomViewWithData keeps the order id, business id and split-fare flag in fields, then
 * picks the Japan or normal style. The init method sets that style on the inherited mView before
 * setData builds the card model. The click listener reads the stored ids later, so recovery uses
 * the values from the most recent call.
 */
package com.didi.component.unfinishedorder.impl;

import android.text.TextUtils;
import android.view.View;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.recovery.GlobalOrderRecovery;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.xpanel.sdk.IGlobalXPanelAdapter;
import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.core.ComponentParams;
import com.didi.component.unfinishedorder.AbsUnfinishedOrderPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.TextUtil;
import com.quavaro.R;

import org.json.JSONObject;

public class UnfinishedOrderPresenter extends AbsUnfinishedOrderPresenter implements IGlobalXPanelAdapter {

    private BusinessContext mBizContext;
    private String mOid;
    private int mBusinessId;
    private boolean isSplitFare = false;

    public UnfinishedOrderPresenter(ComponentParams params) {
        super(params);
        mBizContext = params.bizCtx;
    }

    @Override
    public View getCustomViewWithData(JSONObject cardControlInfo, JSONObject customData) {
        if (cardControlInfo == null) {
            return null;
        }

        mOid = cardControlInfo.optString("oid");
        // No card is shown without an order id: a missing "oid" reads as an empty string, and the
        // method returns null here.
        if (TextUtil.isEmpty(mOid)) {
            return null;
        }

        mBusinessId = cardControlInfo.optInt("business_id");
        // Only the value 1 counts as split fare, so a missing key or a value of 2 gives false. The
        // flag must be set before the init methods run, because setData reads it to choose the
        // icon.
        isSplitFare = cardControlInfo.optInt("is_split_fare", 0) == 1;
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
        mBusinessId = cardControlInfo.optInt("business_id");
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
            mView.setIcon(R.drawable.jp_unfinished_icon_calling);
        } else {
            mView.setIcon(0);
        }
    }

    /**
     * A text area is created only when the title or subtitle is non-empty, with null as its second
     * argument. A button model is created only when the button text is non-empty, and it carries
     * the shared listener.
     */
    private void setData(String title, String subTitle, String button) {
        GlobalTemplateCardModel model = new GlobalTemplateCardModel();
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(subTitle)) {
            model.textAreaModel = new GlobalTemplateCardModel.TextAreaModel(title, null,
                    subTitle);
        }

        if (!TextUtils.isEmpty(button)) {
            model.btnModel = new GlobalTemplateCardModel.BtnModel(null, button, listener);
        }
        // The icon follows isSplitFare as read from the current JSON; the other image arguments
        // are fixed.
        model.imageModel = new GlobalTemplateCardModel.ImageModel(
                isSplitFare ? R.drawable.global_unfinished_split_fare_order_icon : R.drawable.global_unfinished_order_icon_new, 74,
                128, 1);
        mView.setData(model);
    }

    /**
     * The listener is created with the object, so setData always hands the button model a non-null
     * listener.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            AutoTrackHelper.trackViewOnClick(v);
            if (mBizContext != null) {
                // Passes null to saveOrder before building the recovery for the stored business id
                // and order id. With no business context, the click only records the tracking
                // call.
                CarOrderHelper.saveOrder(null);
                GlobalOrderRecovery globalOrderRecovery = new GlobalOrderRecovery(mBizContext);
                globalOrderRecovery.recovery(mBusinessId, mOid, 3);
            }
        }
    };
}
