/*
 * Turns a JSON payload into a template card for unpaid-cash interception. getCustomViewWithData
 * parses the data into a CashUnPayInterceptInfo, initData picks the icon and records the show
 * event, and setData builds a GlobalTemplateCardModel and pushes it to the view. The parsed info
 * is kept in a field that the button listener reads at click time, so clicks act on the most
 * recently parsed payload.
 */
package com.didi.component.servicecontrol.card.impl.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.xpanel.sdk.IGlobalXPanelAdapter;
import com.didi.component.common.base.ComponentWrap;
import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.core.ComponentParams;
import com.didi.component.servicecontrol.card.AbsServiceControlCardPresenter;
import com.didi.component.servicecontrol.utils.ServiceControlOmegaUtils;
import com.didi.drouter.api.DRouter;
import com.didi.travel.psnger.model.response.CashUnPayInterceptInfo;
import com.quavaro.R;

import org.json.JSONObject;

public class ServiceControlCardPresenter extends AbsServiceControlCardPresenter implements IGlobalXPanelAdapter {

    /**
     * Replaced on every initData call; it stays null until the first non-empty payload arrives,
     * and until then clicks do nothing.
     */
    public CashUnPayInterceptInfo mCashUnPayInterceptInfo;

    public ServiceControlCardPresenter(ComponentParams params) {
        super(params);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AutoTrackHelper.trackViewOnClick(v);
            if (mCashUnPayInterceptInfo != null) {
                // Type 2 opens the service_control_no_pay popup component with the whole info
                // object serialized into its bundle; types other than 1 and 2 leave the click
                // without effect.
                if (mCashUnPayInterceptInfo.type == 2) {
                    ComponentWrap componentWrap = new ComponentWrap("service_control_no_pay");
                    componentWrap.setClickMaskHide(true);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_CAR_ORDER_UNPAY_INFO", mCashUnPayInterceptInfo);
                    componentWrap.setBundle(bundle);
                    doPublish("event_show_popup_component", componentWrap);
                } else if (mCashUnPayInterceptInfo.type == 1) {
                    ServiceControlOmegaUtils.sendServiceControlCardCK(mCashUnPayInterceptInfo);
                    // Routing is skipped when the link is null or empty, but the click has already
                    // been tracked.
                    if (!TextUtils.isEmpty(mCashUnPayInterceptInfo.link)) {
                        DRouter.build(mCashUnPayInterceptInfo.link).start(getHost().getActivity());
                    }
                }
            }
        }
    };

    private void initData(JSONObject data) {
        mCashUnPayInterceptInfo = new CashUnPayInterceptInfo();
        mCashUnPayInterceptInfo.parse(data);
        int iconImageId = R.drawable.service_control_icon_2;
        // Type 1 gets icon 1 and a show event; every other type keeps icon 2 and sends no show
        // event.
        if (mCashUnPayInterceptInfo.type == 1) {
            ServiceControlOmegaUtils.sendServiceControlCardSW(mCashUnPayInterceptInfo);
            iconImageId = R.drawable.service_control_icon_1;
        }
        setData(mCashUnPayInterceptInfo.cardTitle,
                mCashUnPayInterceptInfo.cardContent,
                mCashUnPayInterceptInfo.cardButtonText,
                iconImageId);
    }

    private void setData(String title, String content, String buttonContent, int imageId) {
        GlobalTemplateCardModel viewModel = new GlobalTemplateCardModel();
        // The text area is built when either the title or the content is present; the button, and
        // with it the click listener, exists only when the button text is non-empty.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
            viewModel.textAreaModel = new GlobalTemplateCardModel.TextAreaModel(title, null, content);
        }
        if (!TextUtils.isEmpty(buttonContent)) {
            viewModel.btnModel = new GlobalTemplateCardModel.BtnModel(null, buttonContent, listener);
        }
        viewModel.imageModel = new GlobalTemplateCardModel.ImageModel(imageId, 74, 128, 3);

        mView.setData(viewModel);
    }

    @Override
    public View getCustomViewWithData(JSONObject data, JSONObject ext) {
        // An empty JSON object serializes to "{}", so both null and empty payloads yield no view;
        // otherwise the same view instance is refilled and returned.
        if (data == null || "{}".equals(data.toString())) {
            return null;
        }
        initData(data);
        return mView.getView();
    }

}
