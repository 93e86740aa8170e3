/*
 * Shows the real-time fare card: the constructor inflates one of two layouts and binds its child
 * views, then the presenter drives it through showLoading, setData and hideLoading. setData keeps
 * the price text hidden until a fare arrives, fills the fare, the pre-fare, the coupon text from
 * the current order and the description, and decides whether the card stays clickable. The two
 * guide methods share one lazily created tips container that anchors bubbles to the pay-way or
 * price text. Clicks are tracked, then forwarded to the OnActionListener.
 */
package com.didi.component.realtimeprice.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.didi.theme.DidiThemeManager;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.PriceUtils;
import com.didi.component.common.view.DotLoadingView;
import com.didi.component.common.view.GlobalTipsContainer;
import com.didi.component.realtimeprice.AbsRealTimePricePresenter;
import com.didi.component.realtimeprice.IRealTimePriceView;
import com.didi.component.realtimeprice.model.CouponAssistantModel;
import com.didi.component.realtimeprice.model.RealTimePrice;
import com.didi.global.globaluikit.richinfo.LEGORichInfo;
import com.didi.sdk.view.tips.TipsContainer;
import com.didi.sdk.view.tips.TipsView;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

public class RealTimePriceView implements View.OnClickListener, IRealTimePriceView {

    private TextView mPayWayTv;

    private TextView mOnTripCouponTv;

    private DotLoadingView mLoadingView;
    private View mOverLayView;

    private View mView;
    private TextView mPriceText;
    private TextView mPrePriceText;
    private ImageView mArrow;
    private AbsRealTimePricePresenter mPresenter;
    /**
     * Mirrors the showLoading/hideLoading state; it is read back through isLoading().
     */
    private boolean isLoading = false;
    private OnActionListener mListener;
    private Context mContext;
    private GlobalTipsContainer mTipsContainer;
    private TextView mPriceDesc;
    /**
     * Taken from the last accepted price; once true, setClickable(true) still leaves the card
     * unclickable and the arrow hidden.
     */
    private boolean isDetailPriceClosed;

    public RealTimePriceView(Context mContext, ViewGroup rootView) {
        this.mContext = mContext;
        if (CarOrderHelper.isUseNewCard()) {
            // attachToRoot is false, so the caller must add getView() to its parent itself.
            mView = LayoutInflater.from(mContext)
                    .inflate(R.layout.global_real_time_price_view_new, rootView, false);
        } else {
            mView = LayoutInflater.from(mContext)
                    .inflate(R.layout.global_real_time_price_view,
                            rootView, false);
        }

        mPayWayTv = findView(R.id.real_time_pay_way);
        mLoadingView = findView(R.id.real_time_loading);
        mOverLayView = findView(R.id.real_time_overlay);
        mPriceText = findView(R.id.real_time_price_text);
        mPrePriceText = findView(R.id.real_time_price_text_pre);
        mArrow = findView(R.id.real_time_arrow);
        mOnTripCouponTv = findView(R.id.g_on_trip_coupon);
        mPriceDesc = findView(R.id.g_on_trip_price_desc);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setPresenter(AbsRealTimePricePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setClickable(boolean clickable) {
        mView.setClickable(clickable);
        // Both conditions are needed: for example, setClickable(true) after setData got
        // isDetailPriceClosed=true falls into the else branch and removes the listeners.
        if (clickable && !isDetailPriceClosed) {
            mView.setOnClickListener(this);
            mPriceText.setOnClickListener(this);
            mArrow.setVisibility(View.VISIBLE);
        } else {
            mView.setOnClickListener(null);
            mPriceText.setOnClickListener(null);
            mArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData(RealTimePrice price) {

        // A null price, or one where both meterFare and totalPrice are empty, is ignored entirely,
        // so the loading state and the previous fare stay on screen.
        if (price != null && !(TextUtils.isEmpty(price.meterFare) && TextUtils.isEmpty(price.totalPrice))) {
            hideLoading();
            // Stored before setClickable(false) below so that any later setClickable call also
            // sees the closed state.
            isDetailPriceClosed = price.isDetailPriceClosed;
            mPriceText.setVisibility(View.VISIBLE);
            if (!CarOrderHelper.isUseNewCard()) {
                // Only the old layout gets this theme caution colour; the new-card layout keeps
                // its own text colour.
                mPriceText.setTextColor(DidiThemeManager.getIns().getResPicker(mPriceText.getContext()).getColor(R.attr.caution_color));
            }
            String fee;

            // The meter fare wins when present; for example, meterFare "12.50" with totalPrice
            // "15" shows "12.50". Otherwise the presenter formats the price, so setPresenter must
            // have been called before this branch runs.
            if (!TextUtils.isEmpty(price.meterFare)) {
                fee = price.meterFare;
            } else {
                fee = mPresenter.getPrice(price);
            }

            if (TextUtils.isEmpty(price.preFare)) {
                mPrePriceText.setVisibility(View.GONE);
            } else {
                mPrePriceText.setVisibility(View.VISIBLE);
                mPrePriceText.setText(price.preFare);
            }

            PriceUtils.setFeeDisplayForTextView(mPriceText, fee);
            // A missing arrow also turns off clicks, because the arrow is the cue for the tappable
            // detail.
            if (!price.showArrow || isDetailPriceClosed) {
                mArrow.setVisibility(View.GONE);
                setClickable(false);
            } else {
                mArrow.setVisibility(View.VISIBLE);
            }
            //  设置预估价无障碍文案
            setAccessible(fee.toString());

            // The coupon text comes from the global current order, not from this price object.
            showOnTripCouponTv();
            setPriceDesc(price.desc);
        }
    }

    @Override
    public void showLoading() {
        // INVISIBLE rather than GONE keeps the price's space in the layout while the dots animate.
        mPriceText.setVisibility(View.INVISIBLE);
        mPrePriceText.setVisibility(View.GONE);
        mArrow.setVisibility(View.GONE);
        // findViewById returns null when a layout lacks the view, so the loading and overlay views
        // are null-checked.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startLoading();
        }

        if (mOverLayView != null) {
            mOverLayView.setVisibility(View.VISIBLE);
        }
        isLoading = true;
    }

    @Override
    public void hideLoading() {
        // Only stops the spinner and the overlay; the price text becomes visible again only
        // through setData.
        if (mLoadingView != null) {
            mLoadingView.stopLoading();
            mLoadingView.setVisibility(View.GONE);
        }

        if (mOverLayView != null) {
            mOverLayView.setVisibility(View.GONE);
        }
        isLoading = false;
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void setOnActionListener(OnActionListener listener) {
        mListener = listener;
    }

    @Override
    public void setCoupon(LEGORichInfo info) {
    }

    @Override
    public void setCouponAssistant(CouponAssistantModel couponAssistant) {
    }

    @Override
    public void hideOnTripCoupon() {
        if (mOnTripCouponTv == null) {
            return;
        }
        mOnTripCouponTv.setVisibility(View.GONE);
    }

    private void showOnTripCouponTv() {
        // Each missing piece (order, couponInfo, text) returns without touching the view. This
        // method only ever shows the view; hiding it is left to hideOnTripCoupon.
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            return;
        }
        if (order.couponInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(order.couponInfo.couponText)) {
            return;
        }

        mOnTripCouponTv.setVisibility(View.VISIBLE);
        mOnTripCouponTv.setText(order.couponInfo.couponText);
    }

    @Override
    public void showNewbieGuide(String guide) {
        // GlobalTipsContainer is built from an Activity, so with any other Context no bubble is
        // shown.
        if (!(mContext instanceof Activity)) {
            return;
        }
        // Created once and reused by showFixedPriceGuidePopup, so both guides share one container
        // and its listeners.
        if (mTipsContainer == null) {
            mTipsContainer = new GlobalTipsContainer((Activity) mContext);
        }
        TipsView bubbleTipView = new TipsView(mContext);
        bubbleTipView.setMoreLineTips(guide);
        // The id comes from the anchor view, so the pay-way bubble and the price bubble get
        // different ids.
        bubbleTipView.setId(mPayWayTv.hashCode());
        // Any touch on the container clears every tip. Returning false leaves the touch
        // unconsumed, so it still reaches other handlers.
        mTipsContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (mTipsContainer != null) {
                    mTipsContainer.clearAllTips();
                }
                return false;
            }
        });

        mTipsContainer.setOnClearListener(new TipsContainer.OnTipClearListener() {
            @Override
            public void onDismiss() {
                // Dismissing the tips publishes the pay-way guide close event through the
                // presenter.
                mPresenter.doPublish("event_pay_way_guide_close");
            }
        });
        mTipsContainer.show(bubbleTipView, mPayWayTv, 1,
                3, 0, 0, false);
    }

    @Override
    public void hideNewbieGuide() {
        // Safe before any guide was shown, because the container is created only by the show
        // methods.
        if (mTipsContainer != null) {
            mTipsContainer.clearAllTips();
        }
    }

    @Override
    public void setPayWay(String payWay) {
        mPayWayTv.setText(payWay);
    }

    @Override
    public void showFixedPriceGuidePopup(String price) {
        // Same Activity check and shared container as showNewbieGuide. This path sets no clear
        // listener of its own, and the bubble is anchored to the price text.
        if (!(mContext instanceof Activity)) {
            return;
        }
        if (mTipsContainer == null) {
            mTipsContainer = new GlobalTipsContainer((Activity) mContext);
        }
        mTipsContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (mTipsContainer != null) {
                    mTipsContainer.clearAllTips();
                }
                return false;
            }
        });
        TipsView bubbleTipView = new TipsView(mContext);
        bubbleTipView.setMoreLineTips(price);
        bubbleTipView.setId(mPriceText.hashCode());
        mTipsContainer.show(bubbleTipView, mPriceText, 1,
                4, 0, 0, false);
    }

    @Override
    public void onClick(View view) {
        // The click is tracked even when no listener is set.
        AutoTrackHelper.trackViewOnClick(view);
        if (mListener != null) {
            mListener.onClickAction();
        }
    }

    /**
     * 设置无障碍文案
     */
    private void setAccessible(String fee) {
        // An empty fee leaves any earlier content description in place.
        if (!TextUtils.isEmpty(fee)) {
            mPriceText.setContentDescription(mView.getContext().getString(R.string.global_accessible_real_time_price, fee));
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(int id) {
        // Unchecked cast: the caller's target type decides T, so a view of the wrong type fails
        // with ClassCastException at the assignment.
        return (T) mView.findViewById(id);
    }

    @Override
    public void setPriceDesc(String desc) {
        // An empty or null desc hides the line instead of showing blank text.
        if (TextUtils.isEmpty(desc)) {
            mPriceDesc.setVisibility(View.GONE);
            return;
        }
        mPriceDesc.setVisibility(View.VISIBLE);
        mPriceDesc.setText(desc);
    }

}
