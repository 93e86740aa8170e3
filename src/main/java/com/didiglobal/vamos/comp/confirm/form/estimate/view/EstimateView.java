/*
 * Renders the estimate block from a single inflated layout with three mutually exclusive states: a
 * loading animation, a retry text, and the normal fee layout. The presenter switches states
 * through the IEstimateView methods. Clicks on the fee row, the carpool row and the retry text
 * call back into the presenter, so setPresenter must run before any of them. showEstimateLayout
 * fills in the fee, discount and carpool parts from an estimate entry and the current payment info
 * in FormStore, and sends tracking events for carpool display and clicks.
 */
package com.didiglobal.vamos.comp.confirm.form.estimate.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.oasis.utils.TextUtil;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasHighlightUtil;
import com.didiglobal.oasis.common.utils.RichtextUtils;
import com.didiglobal.vamos.comp.confirm.form.estimate.presenter.EstimatePresenter;
import com.didiglobal.vamos.comp.confirm.form.estimate.presenter.Utils;
import com.didiglobal.vamos.comp.confirm.utils.DateConverUtils;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class EstimateView implements IEstimateView {

    private Context mContext;
    private EstimatePresenter mPresenter;
    private View mRootView;
    private View mNormalLayout;         //正常显示的布局
    private View mFeeLayout;            //预估价费用布局
    private TextView mErrorView;        //失败时重试view
    private TextView mMoneySymbolView;
    private TextView mFinalFeeView;
    private View mDiscountInfoLayout;   //原价、折扣布局
    private TextView mDiscountView;
    private TextView mOriginFeeView;
    private ImageView mFeeDetailIconView;    //明细入口
    private View mCarpoolLayout;
    private ImageView mCarpoolSwitchView;
    private TextView mCarpoolDescView;
    private LottieAnimationView mLoadingView;
    /**
     * The entry last passed to showEstimateLayout; the carpool click reads it to report the state
     * before toggling.
     */
    private PaxEstimateModel.EstimateData mEstimateData;

    public EstimateView(Context context, ViewGroup parent) {
        mContext = context;
        // Inflated without attaching to parent; getView hands the root to the caller.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.vas_form_estimate_layout, parent, false);
        mNormalLayout = mRootView.findViewById(R.id.layout_normal);
        mFeeLayout = mRootView.findViewById(R.id.layout_fee);
        mMoneySymbolView = (TextView) mRootView.findViewById(R.id.tv_money_symbol);
        mFinalFeeView = (TextView) mRootView.findViewById(R.id.tv_final_fee);
        mDiscountInfoLayout = mRootView.findViewById(R.id.layout_discount);
        mDiscountView = mDiscountInfoLayout.findViewById(R.id.tv_discount_percent);
        mOriginFeeView = mDiscountInfoLayout.findViewById(R.id.tv_origin_fee);
        mFeeDetailIconView = (ImageView) mRootView.findViewById(R.id.iv_fee_detail);
        mCarpoolLayout = mRootView.findViewById(R.id.layout_carpool_option);
        mCarpoolSwitchView = mCarpoolLayout.findViewById(R.id.iv_carpool_switch);
        mCarpoolDescView = mCarpoolLayout.findViewById(R.id.tv_carpool_desc);

        // Each click listener calls mPresenter, which is null until setPresenter is called.
        mFeeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mPresenter.showPriceDetail();
            }
        });

        mCarpoolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Tracking runs before the toggle, so type is 1 when the shown entry has
                // carpoolState 1 and 0 otherwise.
                trackCarpoolClick(mEstimateData != null && mEstimateData.carpoolState == 1);
                mPresenter.carpoolClick();
            }
        });

        mErrorView = (TextView) mRootView.findViewById(R.id.tv_error);
        mLoadingView = (LottieAnimationView) mRootView.findViewById(R.id.v_loading);

        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mPresenter.retry();
            }
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(EstimatePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showErrorLayout() {
        // Hides both the loading and normal layouts so that only the retry text is visible.
        mLoadingView.setVisibility(View.GONE);
        mNormalLayout.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEstimateLayout(PaxEstimateModel.EstimateData data) {

        // A null entry is ignored, leaving the current views and mEstimateData unchanged.
        if (data == null) {
            return;
        }
        mEstimateData = data;

        mNormalLayout.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);

        // 费用信息
        mMoneySymbolView.setText(Utils.getSmall(data.fee_amount));
        // fee_amount is split at "{"; for example, "$ {12.50}" shows "$ " as the symbol and
        // "12.50" as the large fee.
        mFinalFeeView.setText(Utils.getBig(data.fee_amount));

        PaxEstimateModel.UserPayInfo userPayInfo = FormStore.getInstance().getCurrentPayInfo();
        // The discount row changes only when payment info exists; otherwise it keeps its previous
        // visibility.
        if (null != userPayInfo) {
            
            String discount = DateConverUtils.getDiscount(userPayInfo);

            mOriginFeeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The discount row appears only when a discount text exists, and the origin fee then
            // shows struck through in grey.
            if (!TextUtil.isEmpty(discount)) {
                mDiscountInfoLayout.setVisibility(View.VISIBLE);

                mOriginFeeView.setText(OasHighlightUtil.highlight(Color.parseColor("#FF767676"), data.origin_fee));
                mDiscountView.setText(discount);
            } else {
                mDiscountInfoLayout.setVisibility(View.GONE);
            }
        }

        // 费用详情
        mFeeDetailIconView.setVisibility(TextUtils.isEmpty(data.detail_url) ? View.GONE : View.VISIBLE);

        // 拼车开关
        if (RichtextUtils.isEmpty(data.priceDesc)) {
            mCarpoolLayout.setVisibility(View.GONE);
        } else {
            mCarpoolLayout.setVisibility(View.VISIBLE);
            data.priceDesc.bindTextView(mCarpoolDescView);

            // carpoolState 1 shows a checked box, 2 an unchecked one, and any other value hides
            // the box.
            if (data.carpoolState == 1) {
                mCarpoolSwitchView.setVisibility(View.VISIBLE);
                mCarpoolSwitchView.setImageResource(R.drawable.vas_ic_checkbox_selected);
            } else if (data.carpoolState == 2) {
                mCarpoolSwitchView.setVisibility(View.VISIBLE);
                mCarpoolSwitchView.setImageResource(R.drawable.vas_ic_checkbox_unselected);
            } else {
                mCarpoolSwitchView.setVisibility(View.GONE);
            }

            // The show event fires each time an entry with state 1 or 2 is rendered, including
            // redraws after a toggle.
            if (data.carpoolState == 1 || data.carpoolState == 2) {
                trackCarpoolShow(data.fee_value + "");
            }

        }

    }

    @Override
    public void performLoadingAnimation() {
        mErrorView.setVisibility(View.GONE);
        mNormalLayout.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        // Hides the error and fee layouts so only the animation shows while a request runs.
        mLoadingView.playAnimation();
    }

    @Override
    public void stopLoadingAnimation() {
        // This only hides the animation; the caller must then show the error or the fee layout, or
        // the block stays empty.
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.cancelAnimation();
    }

    private void trackCarpoolShow(String fee) {
        Map<String, Object> map = new HashMap<>();
        map.put("k", "show");
        map.put("v", "popuppage");
        map.put("otherid", fee);
        // Reports that the carpool option was shown, with the entry's fee_value as a string under
        // otherid.
        VasOmegaUtil.trackEvent("ibt_gp_hitchgp_popuppage_carpool_sw", map);
    }

    private void trackCarpoolClick(boolean isUnchecked) {
        Map<String, Object> map = new HashMap<>();
        map.put("k", "click");
        map.put("v", "popuppage");
        map.put("type", isUnchecked ? 1 : 0);
        // Reports a carpool row click, with type taken from the state before toggling.
        VasOmegaUtil.trackEvent("ibt_gp_hitchgp_popuppage_carpool_ck", map);
    }
}
