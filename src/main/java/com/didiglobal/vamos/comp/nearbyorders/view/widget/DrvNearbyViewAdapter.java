/*
 * Binds driver-side nearby orders into cards inflated from vas_nearby_orders_item.
 * onCreateViewHolder hands each new row the adapter's current listener and presenter.
 * DrvViewHolder.onBindView then fills the message bar, trip details, payment, passenger and
 * verification views from the order, and hides each section whose data is absent so recycled rows
 * show no stale values. Row and accept-button taps reach the listener as onClick and avatar taps
 * as onAvatarClick. Each tap also sends a tracking event with the order, passenger, driver, rank
 * and the presenter's rec id.
 */
package com.didiglobal.vamos.comp.nearbyorders.view.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.autotracker.AutoTrackHelper;
import com.didiglobal.oasis.common.model.VasOrderBarInfoModel;
import com.didiglobal.oasis.common.model.VasTagData;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.ColorUtils;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.TextFormatUtils;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.oasis.common.widget.VasVerifyTagView;
import com.didiglobal.vamos.comp.nearbyorders.model.VasDrvNearbyOrderData;
import com.didiglobal.vamos.comp.nearbyorders.presenter.AbsNearbyOrdersPresenter;
import com.quavaro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrvNearbyViewAdapter extends AbsNearbyViewAdapter<VasDrvNearbyOrderData.Order> {

    @Override
    public DrvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching because the list adds it itself. The listener and
        // presenter passed below are the values at creation time, so later setter calls do not
        // reach this holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vas_nearby_orders_item, parent, false);
        return new DrvViewHolder(view, mListener,mPresenter);
    }

    public static class DrvViewHolder extends AbsNearbyViewAdapter.ViewHolder<VasDrvNearbyOrderData.Order> {

        /**
         * Handle to the pay-type icon load from the last bind, kept so the next bind can cancel it
         * before the holder shows another order.
         */
        private CustomTarget<Drawable> mPayIconTarget;

        public DrvViewHolder(View itemView, AbsNearbyViewAdapter.OnTripCardClickListener listener, AbsNearbyOrdersPresenter presenter) {
            super(itemView, listener, presenter);
        }

        @Override
        public void onBindView(final VasDrvNearbyOrderData.Order order, final int position) {
            // Tags the row with this order before the early return below, so even an order without
            // order info is stored on the view.
            super.onBindView(order, position);

            // Without order info nothing else is bound. A recycled row then keeps the previous
            // card's content, but its click listeners are cleared.
            if (order.getOrderInfo() == null) {
                itemView.setOnClickListener(null);
                mAcceptBtn.setOnClickListener(null);
                mAvatar.setOnClickListener(null);
                return;
            }

            //消息条
            VasOrderBarInfoModel msgBar = order.getOrderInfo().getOrderBar();
            // The bar's background and text appear only with a non-empty message; an empty string
            // hides the bar just like a null bar.
            if (msgBar != null && !TextUtils.isEmpty(msgBar.msg)) {
                mMsgBarBg.setVisibility(View.VISIBLE);
                mMsgBarTv.setVisibility(View.VISIBLE);

                mMsgBarTv.setText(msgBar.msg);
                // The color is applied only when one is given. Otherwise the default color is used.
                if (!TextUtils.isEmpty(msgBar.wordColor)) {
                    mMsgBarTv.setTextColor(ColorUtils.parseColorSafely(msgBar.wordColor, 0xffff525d));
                } else {
                    mMsgBarTv.setTextColor(0xffff525d);
                }

            } else {
                mMsgBarBg.setVisibility(View.GONE);
                mMsgBarTv.setVisibility(View.GONE);
            }

            //运单信息
            mIsNew.setVisibility(order.getOrderInfo().isNew() ? View.VISIBLE : View.INVISIBLE);
            mStartTime.setText(order.getOrderInfo().getDisplayTime());
            mAddressView.setFromPoint(order.getOrderInfo().getStartAddress());
            mAddressView.setFromDistance(order.getOrderInfo().getStartDistance());
            mAddressView.setToPoint(order.getOrderInfo().getEndAddress());
            //多人标签
            mRiderCount.setVisibility(View.VISIBLE);
            mRiderCount.setText(order.getOrderInfo().getPassengerCount());
            //支付信息
            Glide.with(mContext).clear(mPayIconTarget);
            if (order.getPayInfo() != null) {

                //价格
                if (!TextUtils.isEmpty(order.getPayInfo().getPriceIncludeBonus())) {
                    mTripMoney.setVisibility(View.VISIBLE);
                    TextFormatUtils.format(mContext, order.getPayInfo().getPriceIncludeBonus()).bold().size(20).into(mTripMoney);
                } else {
                    mTripMoney.setVisibility(View.GONE);
                }
                //支付标签
                VasDrvNearbyOrderData.PayVerifyInfo payTypeInfo = order.getPayInfo().getPayTypeInfo();
                if (payTypeInfo != null && !TextUtils.isEmpty(payTypeInfo.getText())) {
                    mPayType.setVisibility(View.VISIBLE);
                    mPayType.setText(payTypeInfo.getText());
                    // When the foreground color string is missing or unparsable, a fixed fallback
                    // color is used.
                    mPayType.setTextColor(ColorUtils.parseColorSafely(payTypeInfo.getForeground_color(), Color.parseColor("#5CC182")));
                    // The icon is attached only once Glide delivers it. setCompoundDrawables uses
                    // the drawable's own bounds, so they are first set to a 12dp square. The
                    // returned target is stored so the next bind can clear it.
                    mPayIconTarget = Glide.with(mContext).load(payTypeInfo.getIcon()).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            resource.setBounds(0, 0, OasUIUtil.dip2px(mContext, 12), OasUIUtil.dip2px(mContext, 12));
                            mPayType.setCompoundDrawables(resource, null, null, null);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            mPayType.setCompoundDrawables(null, null, null, null);
                        }
                    });
                } else {
                    mPayType.setVisibility(View.GONE);
                }


                // The reward tip needs both a reward object and a non-empty displayRewardPrice;
                // otherwise it is hidden.
                if (order.getPayInfo().getRewardInfo() != null && !TextUtils.isEmpty(order.getPayInfo().getRewardInfo().displayRewardPrice)) {
                    mRewardTipView.setVisibility(View.VISIBLE);
                    mRewardTipView.setRewardInfo(order.getPayInfo().getRewardInfo());
                } else {
                    mRewardTipView.setVisibility(View.GONE);
                }

            } else {
                // With no pay info all three payment views are hidden; the pay icon load was
                // already cleared above.
                mTripMoney.setVisibility(View.GONE);
                mPayType.setVisibility(View.GONE);
                mRewardTipView.setVisibility(View.GONE);
            }

            if (order.getPassengerInfo() != null) {

                //乘客信息
                mNickname.setText(order.getPassengerInfo().getNickname());
                Glide.with(mContext).load(order.getPassengerInfo().getAvatarUrl()).into(mAvatar);
                // Captures this order and its bind-time position. Ids are read from the order info
                // at tap time and fall back to empty strings.
                mAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackHelper.trackViewOnClick(v);
                        String userId = "";
                        String orderId = "";
                        if (order.getOrderInfo() != null) {
                            userId = order.getOrderInfo().getPassengerUid();
                            orderId = order.getOrderInfo().getOrderId();
                        }
                        mListener.onAvatarClick(userId, orderId, position);
                        trackTripCardAvatarClick(order, position);
                    }
                });

                if (order.getPassengerInfo().isShowScore()) {
                    mScore.setVisibility(View.VISIBLE);
                    mScore.setText(order.getPassengerInfo().getScore());
                } else {
                    mScore.setVisibility(View.GONE);
                    mVasTripCount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                // Trip counts are positional: index 0 goes to mVasTripCount, index 1 to
                // mNormalTripCount, and later entries are ignored. For example, ["3", "12"] shows
                // both, ["3"] shows only the first and hides the second, and an empty list hides
                // both.
                if (order.getPassengerInfo().getTripNum().size() > 1) {
                    String vasTripCount = order.getPassengerInfo().getTripNum().get(0);
                    String normalTripCount = order.getPassengerInfo().getTripNum().get(1);
                    mVasTripCount.setVisibility(View.VISIBLE);
                    mNormalTripCount.setVisibility(View.VISIBLE);
                    TextFormatUtils.format(mContext, vasTripCount).textColor(0xff333333).bold().into(mVasTripCount);
                    TextFormatUtils.format(mContext, normalTripCount).textColor(0xff333333).bold().into(mNormalTripCount);
                } else if (order.getPassengerInfo().getTripNum().size() == 1) {
                    String vasTripNum = order.getPassengerInfo().getTripNum().get(0);
                    mVasTripCount.setVisibility(View.VISIBLE);
                    TextFormatUtils.format(mContext, vasTripNum).textColor(0xff333333).bold().into(mVasTripCount);
                    mNormalTripCount.setVisibility(View.GONE);
                } else {
                    mVasTripCount.setVisibility(View.GONE);
                    mNormalTripCount.setVisibility(View.GONE);
                }

                //认证标签
                if (!order.getPassengerInfo().getVerifyInfo().isEmpty()) {
                    mVerifyLayout.setVisibility(View.VISIBLE);
                    mVerifyLayout.removeAllViews();
                    List<VasTagData> verifyDatas = order.getPassengerInfo().getVerifyInfo();
                    for (VasTagData data : verifyDatas) {
                        VasVerifyTagView detailTagView = new VasVerifyTagView(mContext);

                        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tagParams.setMargins(OasUIUtil.dip2px(mContext, 5), 0, 0, 0);

                        detailTagView.setLayoutParams(tagParams);
                        detailTagView.setIcon(data.getIconUrl());
                        detailTagView.setText(data.getText());
                        detailTagView.setTextBackgroundColor(ColorUtils.parseColorSafely(data.getBackgroundColor(), 0xffe4f1fe));
                        detailTagView.setTextColor(ColorUtils.parseColorSafely(data.getForegroundColor(), 0xff0179ff));

                        mVerifyLayout.addView(detailTagView);
                    }
                }else{
                    mVerifyLayout.setVisibility(View.GONE);
                }
            } else {
                // Without passenger info, each passenger view is emptied or hidden, the avatar's
                // pending image load is cleared and its click is removed, so a recycled row shows
                // no stale passenger.
                mNickname.setText("");
                Glide.with(mContext).clear(mAvatar);
                mAvatar.setOnClickListener(null);
                mScore.setVisibility(View.GONE);
                mVasTripCount.setVisibility(View.GONE);
                mNormalTripCount.setVisibility(View.GONE);
                mVerifyLayout.setVisibility(View.GONE);
            }

            // Invited orders get the accepted styling and other orders the invited styling. Both
            // overrides below set the same text, color, background and no drawables.
            if (order.isInvited()) {
                initAcceptedBtnStatus();
            } else {
                initInvitedBtnStatus();
            }

           // The row and the accept button report the same onClick and tracking event. Unlike the
           // avatar handler, they skip both when no listener is set. Both read the order id at tap
           // time.
           itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    if(mListener != null){
                        mListener.onClick(order.getOrderInfo().getOrderId(), position);
                        trackTripCardClick(order, position);
                    }
                }
            });

            mAcceptBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    if(mListener != null){
                        mListener.onClick(order.getOrderInfo().getOrderId(), position);
                        trackTripCardClick(order, position);
                    }
                }
            });
        }

        @Override
        protected void initInvitedBtnStatus() {
            mAcceptBtn.setText(R.string.Global_Rider_Oasis_before_boarding0112_driver_choose_GlobalRider_Order_GOkl);
            mAcceptBtn.setTextColor(mContext.getResources().getColor(R.color.vas_nearby_drv_accept_btn_color));
            mAcceptBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vas_nearby_drv_accept_btn_selector));
            mAcceptBtn.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }

        @Override
        protected void initAcceptedBtnStatus() {
            mAcceptBtn.setText(R.string.Global_Rider_Oasis_before_boarding0112_driver_choose_GlobalRider_Order_GOkl);
            mAcceptBtn.setTextColor(mContext.getResources().getColor(R.color.vas_nearby_drv_accept_btn_color));
            mAcceptBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vas_nearby_drv_accept_btn_selector));
            mAcceptBtn.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }

        /**
         * rank is the bind-time position, driver_id comes from
         * OasNationComponentDataUtil.getUid(), rec_id comes from the presenter, and business_type
         * is a fixed string.
         */
        private void trackTripCardClick(VasDrvNearbyOrderData.Order trip, int position){
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", trip.getOrderInfo() == null ? "" : trip.getOrderInfo().getOrderId());
            params.put("passenger_id", trip.getOrderInfo().getPassengerId());
            params.put("driver_id", OasNationComponentDataUtil.getUid());
            params.put("rank", position);
            params.put("rec_id", mPresenter.getRecId());
            params.put("business_type", "1");
            VasOmegaUtil.trackEvent("gd_vamosTriplist_trip_ck", params);
        }

        /**
         * Sends the same parameters as trackTripCardClick under the avatar-click event name.
         */
        private void trackTripCardAvatarClick(VasDrvNearbyOrderData.Order trip, int position){
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", trip.getOrderInfo() == null ? "" : trip.getOrderInfo().getOrderId());
            params.put("passenger_id", trip.getOrderInfo().getPassengerId());
            params.put("driver_id", OasNationComponentDataUtil.getUid());
            params.put("rank", position);
            params.put("rec_id", mPresenter.getRecId());
            params.put("business_type", "1");
            VasOmegaUtil.trackEvent("gd_vamosTriplist_driverhead_ck", params);
        }
    }
}
