/*
 * Shared base for the travel-group info presenters: it fills an ITravelGroupInfoView with fee,
 * coupon and payment details taken from passenger or driver order models, and hosts child
 * components inside the view's containers. When added, it inflates a vas_operation component into
 * container 4. This needs setComponentCreator to have been called first, because inflateComponent
 * uses mComponentCreator directly. Subclasses call showPaxPayInfo or showDrvPayInfo and may
 * override openFeeDetail, which does nothing here; openLink opens a URL in OasWebActivity.
 */
package com.didiglobal.vamos.comp.travelgroupinfo.presenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.component.core.IViewContainer;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didiglobal.oasis.business.web.OasWebUrlManager;
import com.didiglobal.oasis.common.utils.OasHighlightUtil;
import com.didiglobal.oasis.common.webpage.OasWebActivity;
import com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel;
import com.didiglobal.vamos.comp.travelgroupinfo.view.ITravelGroupInfoView;
import com.quavaro.R;

/**
 * 同行组件逻辑
 */
public abstract class AbsTravelGroupInfoPresenter extends IPresenter<ITravelGroupInfoView> implements IViewContainer {

    /**
     * Set by setComponentCreator; inflateComponent uses it without a null check, so it must be set
     * before onAdd runs.
     */
    protected IViewContainer.IComponentCreator mComponentCreator;

    public AbsTravelGroupInfoPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        //add operation component
        inflateComponent("vas_operation", mView.getContainer(4), null);
    }

    /**
     * Creates a component of the given type and, if that yields a non-null Android view, adds the
     * view to container; a null component, IView or view is skipped silently.
     */
    protected void inflateComponent(String type, ViewGroup container, Bundle bundle) {
        IComponent component = mComponentCreator.newComponent(type, container, bundle);
        IView componentView = component == null ? null : component.getView();
        View view = componentView == null ? null : componentView.getView();
        if (view != null) {
            // The cast expects any existing layout params to be LinearLayout.LayoutParams; when
            // none are set, wrap-content params are made so addView gets explicit sizing.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            container.addView(view, lp);
        }
    }

    @Override
    public void setComponentCreator(IViewContainer.IComponentCreator componentCreator) {
        mComponentCreator = componentCreator;
    }

    /**
     * Passenger variant: payInfo and couponInfo arrive separately, and payInfo must be non-null
     * because its fee is read directly.
     */
    protected void showPaxPayInfo(PsngerOrderDetailModel.PayInfo payInfo, PsngerOrderDetailModel.CouponInfo couponInfo) {
        mView.showPayInfoView();
        // The fee text is passed through OasHighlightUtil.highlight with the black color resource
        // before it is shown.
        mView.setFeeView(OasHighlightUtil.highlight(mContext.getResources().getColor(R.color.ggk_color_000000), payInfo.fee));
        mView.setFeeDescViewText(couponInfo);
        mView.setFeeDescViewColorAndSize(Color.parseColor("#333333"), 12);

        // Without paymentsText, the payment icon and payment label are left as they were.
        if (payInfo.paymentsText != null) {
            //支付方式icon
            mView.setPayTypeImg(payInfo.pay_icon);

            // A non-empty card suffix takes precedence over the generic payment text; for example,
            // cardSuffix "1234" shows "1234".
            if (TextUtils.isEmpty(payInfo.paymentsText.cardSuffix)) {
                mView.setPayTypeView(payInfo.paymentsText.payText);
            } else {
                mView.setPayTypeView(payInfo.paymentsText.cardSuffix);
            }

        }
    }

    /**
     * Driver variant: coupon text, icon, payment label and tip all come from the single payInfo,
     * and unlike the passenger version it sets them without null checks and also sets the price
     * question tip.
     */
    protected void showDrvPayInfo(DrvTripDetail.PayInfo payInfo) {
        mView.showPayInfoView();
        mView.setFeeView(OasHighlightUtil.highlight(mContext.getResources().getColor(R.color.ggk_color_000000), payInfo.fee));
        mView.setFeeDescViewText(payInfo.couponText);
        mView.setPayTypeImg(payInfo.payIcon);
        mView.setPayTypeView(payInfo.payText);
        mView.setPriceQuestion(payInfo.tipIcon, payInfo.tip);
    }

    /**
     * 跳转链接
     */
    public void openLink(String url) {
        // Wraps the URL in a web view model passed under the web_view_model extra, the same key
        // that openFeeDetail in the driver finish presenter uses.
        Intent intent = new Intent(mContext, OasWebActivity.class);
        intent.putExtra("web_view_model", OasWebUrlManager.buildWebViewModel(url));
        startActivity(intent);
    }

    /**
     * Does nothing by default; TravelGroupInfoDrvFinishPresenter overrides it to open the fee
     * detail page.
     */
    public void openFeeDetail() {
    }
}
