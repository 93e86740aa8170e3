/*
 * Binds driver-side match-list order cards. onCreateViewHolder inflates the item layout and gives
 * each DrvViewHolder the adapter's current listener and presenter. On each bind, the holder first
 * cancels any pending pay-icon load. It then either hides the card when the order info is absent,
 * or fills each section from the order, pay and passenger parts, setting views visible or gone in
 * both branches because holders are recycled. Finally it rebinds the avatar, card and
 * accept-button click handlers, which open the passenger profile or call the listener, and sends
 * tracking events built from the order, presenter and position.
 */
package com.didiglobal.vamos.matchlist.view.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didiglobal.oasis.common.model.VasOrderBarInfoModel;
import com.didiglobal.oasis.common.model.VasTagData;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.ColorUtils;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.RichText;
import com.didiglobal.oasis.common.utils.TextFormatUtils;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.oasis.common.webpage.PersonalCenter;
import com.didiglobal.oasis.common.widget.VasVerifyTagView;
import com.didiglobal.vamos.matchlist.model.VasDrvMatchTripOrderData;
import com.didiglobal.vamos.matchlist.presenter.AbsMatchlistPresenter;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class DrvTripsViewAdapter extends AbsTripViewAdapter<VasDrvMatchTripOrderData.Order> {

	@Override
	public DrvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false so the list, not the inflater, adds the row to its parent.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vas_match_list_item, parent, false);
		// The listener and presenter are read at this moment, so they must be set before rows are
		// created.
		return new DrvViewHolder(v, mListener, mPresenter);
	}

	public static class DrvViewHolder extends ViewHolder<VasDrvMatchTripOrderData.Order> {

		/**
		 * Handle to the in-flight pay-icon request so the next bind of this recycled holder can
		 * cancel it.
		 */
		private CustomTarget<Drawable> mPayIconTarget;

		public DrvViewHolder(View itemView, OnTripCardClickListener listener, AbsMatchlistPresenter presenter) {
			super(itemView, listener, presenter);

		}

		@Override
		public void onBindView(final VasDrvMatchTripOrderData.Order trip, final int position) {
			super.onBindView(trip, position);
			// Without this clear, a slow load started for the previous order could finish after
			// rebinding and put its icon on the new order's pay-type text.
			if (mPayIconTarget != null) {
				Glide.with(mContext).clear(mPayIconTarget);
				mPayIconTarget = null;
			}

			// 订单信息为空时不绑定数据
			if (trip.getOrderInfo() == null) {
				// The card is hidden, so the views the previously bound item set are not shown,
				// and its click listeners are cleared.
				itemView.setVisibility(View.INVISIBLE);
				itemView.setOnClickListener(null);
				mAcceptBtn.setOnClickListener(null);
				mAvatar.setOnClickListener(null);
				return;
			}
			// Needed because a recycled holder may still be invisible from an earlier bind of an
			// order with no order info.
			itemView.setVisibility(View.VISIBLE);

			//顶上消息条
			VasOrderBarInfoModel barInfo = trip.getOrderInfo().getOrderBar();

			// The bar is shown only when the message is non-empty. An empty wordColor uses the
			// fixed literal, which is also passed as the fallback to parseColorSafely.
			if (barInfo != null && !TextUtils.isEmpty(barInfo.msg)) {
				//消息条显示
				mMsgBarBg.setVisibility(View.VISIBLE);
				mMsgBarTv.setVisibility(View.VISIBLE);
				mMsgBarTv.setText(barInfo.msg);
				if (!TextUtils.isEmpty(barInfo.wordColor)){
					mMsgBarTv.setTextColor(ColorUtils.parseColorSafely(barInfo.wordColor, 0xFFFF525D));
				} else {
					mMsgBarTv.setTextColor(0xFFFF525D);
				}
			} else {
				mMsgBarBg.setVisibility(View.GONE);
				mMsgBarTv.setVisibility(View.GONE);
			}

			// 响应后端数据.New图标
			mIsNew.setVisibility(trip.getOrderInfo().isNew() ? View.VISIBLE : View.INVISIBLE);

			// 显示时间
			mStartTime.setText(trip.getOrderInfo().getDisplayTime());

			// 匹配度
			String matchDegreeText = mContext.getString(R.string.Global_Rider_Oasis_before_boarding0112_waiting_GlobalRider_Matching_YveX, trip.getMatchDegree());
			// The degree is first placed into the localized string. first() then selects the
			// degree text within that string, so only that part is made bold and size 20.
			RichText.with(mContext, matchDegreeText)
				.first(trip.getMatchDegree())
				.bold()
				.size(20)
				.into(mMatchDegree);

			// 起点终点地址
			mAddressView.setFromPoint(trip.getOrderInfo().getStartAddress());
			// Each distance is set right after its address so both ends are always rebound
			// together.
			mAddressView.setFromDistance(trip.getOrderInfo().getStartDistance());
			mAddressView.setToPoint(trip.getOrderInfo().getEndAddress());
			mAddressView.setToDistance(trip.getOrderInfo().getEndDistance());

			// 乘车人数
			mRiderCount.setVisibility(View.VISIBLE);
			// An order that reaches this point always shows the rider count, undoing any earlier
			// hidden state.
			mRiderCount.setText(trip.getOrderInfo().getPassengerCount());

			// Each pay-related view is set visible or gone in both branches below, so nothing from
			// the previous order survives recycling.
			if (trip.getPayInfo() != null) {
				// 包含奖励金额的订单金额
				if(!TextUtils.isEmpty(trip.getPayInfo().getPriceIncludeBonus())){
					mTripMoney.setVisibility(View.VISIBLE);
					TextFormatUtils.format(mContext, trip.getPayInfo().getPriceIncludeBonus()).bold()
							.size(20).into(mTripMoney);
				} else {
					mTripMoney.setVisibility(View.GONE);
				}

				// 支付方式
				VasDrvMatchTripOrderData.PayVerifyInfo payInfo = trip.getPayInfo().getPayTypeInfo();
				if (payInfo != null && !TextUtils.isEmpty(payInfo.getText())) {
					mPayType.setVisibility(View.VISIBLE);
					mPayType.setText(payInfo.getText());
					// Used as the text color when the pay type's foreground color cannot be
					// parsed.
					int color = Color.parseColor("#5CC182");
					mPayType.setTextColor(ColorUtils.parseColorSafely(payInfo.getForeground_color(), color));

					// Drops the old icon before the new load starts, so the previous order's icon
					// is not shown while the new one loads.
					mPayType.setCompoundDrawables(null, null, null, null);
					// The returned target is kept in mPayIconTarget so the next bind can clear it.
					// All three callbacks act on mPayType.
					mPayIconTarget = Glide.with(mContext)
						.load(payInfo.getIcon())
						.into(new CustomTarget<Drawable>() {
							@Override
							public void onLoadCleared(Drawable placeholder) {
								// On clear, the text is left with no icon.
								mPayType.setCompoundDrawables(null, null, null, null);
							}

							@Override
							public void onLoadFailed(Drawable errorDrawable) {
								// A failed load also leaves the text without an icon rather than
								// keeping a stale one.
								mPayType.setCompoundDrawables(null, null, null, null);
							}

							@Override
							public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
								// setCompoundDrawables uses the drawable's own bounds, unlike the
								// WithIntrinsicBounds variant, so a 12dp square must be set here
								// or the icon would not appear at a usable size.
								resource.setBounds(0, 0, OasUIUtil.dip2px(mContext, 12), OasUIUtil.dip2px(mContext, 12));
								mPayType.setCompoundDrawables(resource, null, null, null);
							}
						});
				} else {
					mPayType.setVisibility(View.GONE);
				}

				// 奖励提示区域
				if(trip.getPayInfo().getRewardInfo() != null && !TextUtils.isEmpty(trip.getPayInfo().getRewardInfo().displayRewardPrice)){
					mRewardTipView.setVisibility(View.VISIBLE);
					mRewardTipView.setRewardInfo(trip.getPayInfo().getRewardInfo());
				}
				else{
					mRewardTipView.setVisibility(View.GONE);
				}

			} else {
				// Without pay info, the price, pay type and reward tip are all hidden.
				mTripMoney.setVisibility(View.GONE);
				mPayType.setVisibility(View.GONE);
				mRewardTipView.setVisibility(View.GONE);
			}

			if (trip.getPassengerInfo() != null) {
				mNickname.setText(trip.getPassengerInfo().getNickname());
				// Glide ties the request to mAvatar, so binding a new avatar replaces any load
				// still pending for that view.
				Glide.with(mContext)
					.load(trip.getPassengerInfo().getAvatarUrl())
					.into(mAvatar);
				if (trip.getPassengerInfo().isShowScore()) {
					mScore.setVisibility(View.VISIBLE);
					mScore.setText(trip.getPassengerInfo().getScore());
				} else {
					mScore.setVisibility(View.GONE);
					mVasTripCount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				// Index 0 fills the first count and index 1 the second. With three entries only
				// the first two show; with one entry only the first count shows; an empty list
				// hides both.
				if (trip.getPassengerInfo().getTripNum().size() > 1) {
					String vamosTripStr = trip.getPassengerInfo().getTripNum().get(0);
					String tripStr = trip.getPassengerInfo().getTripNum().get(1);
					mVasTripCount.setVisibility(View.VISIBLE);
					mNormalTripCount.setVisibility(View.VISIBLE);
					TextFormatUtils.format(mContext, vamosTripStr).textColor(0xFF333333).bold().into(mVasTripCount);
					TextFormatUtils.format(mContext, tripStr).textColor(0xFF333333).bold().into(mNormalTripCount);
				} else if (trip.getPassengerInfo().getTripNum().size() == 1) {
					String vamosTripStr = trip.getPassengerInfo().getTripNum().get(0);
					mVasTripCount.setVisibility(View.VISIBLE);
					TextFormatUtils.format(mContext, vamosTripStr).textColor(0xFF333333).bold().into(mVasTripCount);
					mNormalTripCount.setVisibility(View.GONE);
				} else {
					mVasTripCount.setVisibility(View.GONE);
					mNormalTripCount.setVisibility(View.GONE);
				}

				// Tags are rebuilt from scratch on each bind, and removeAllViews is needed because
				// a recycled layout still holds the previous order's tags, which would otherwise
				// pile up.
				if(!trip.getPassengerInfo().getVerifyInfo().isEmpty()){
					if(mVerifyLayout.getVisibility() != View.VISIBLE){
						mVerifyLayout.setVisibility(View.VISIBLE);
					}

					mVerifyLayout.removeAllViews();
					for(VasTagData item : trip.getPassengerInfo().getVerifyInfo())
					{
						// Each tag gets a new view with a 5dp left margin, so tags sit spaced
						// apart in a row.
						VasVerifyTagView tag = new VasVerifyTagView(mContext);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);

						layoutParams.setMargins(OasUIUtil.dip2px(mContext, 5), 0, 0, 0);
						tag.setLayoutParams(layoutParams);

						tag.setIcon(item.getIconUrl());
						tag.setText(item.getText());
						// Unparseable tag colors fall back to these fixed background and text
						// colors.
						tag.setTextBackgroundColor(ColorUtils.parseColorSafely(item.getBackgroundColor(), 0xFFE4F1FE));
						tag.setTextColor(ColorUtils.parseColorSafely(item.getForegroundColor(), 0xFF0179FF));
						mVerifyLayout.addView(tag);
					}
				} else {
					mVerifyLayout.setVisibility(View.GONE);
				}
			} else {
				// With no passenger, the name is emptied and the avatar request is cleared, so a
				// recycled row shows no earlier passenger.
				mNickname.setText("");
				Glide.with(mContext).clear(mAvatar);
				mScore.setVisibility(View.GONE);
				mVasTripCount.setVisibility(View.GONE);
				mNormalTripCount.setVisibility(View.GONE);
				mVerifyLayout.setVisibility(View.GONE);
			}

			// A new listener is attached on every bind, capturing this bind's trip and position,
			// so a click reports the position the row had when it was bound.
			mAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AutoTrackHelper.trackViewOnClick(v);
					String passengerUid = "";
					String orderId = "";
					// Falls back to empty ids when order info is absent.
					if (trip.getOrderInfo() != null) {
						passengerUid = trip.getOrderInfo().getPassengerUid();
						orderId = trip.getOrderInfo().getOrderId();
					}
					PersonalCenter.enterVisit(mContext, 0, passengerUid,
							orderId, DrvOrderCache.getInstance().matchListTripId);

					trackTripCardAvatarClick(trip, position);
				}
			});
			
			// 按钮样式处理
			if (trip.isInvited()) {
				// trip.isInvited() decides which button hook runs. Each hook resets every button
				// attribute it touches.
				initAcceptedBtnStatus();
			} else {
				initInvitedBtnStatus();
			}

			// The card and the accept button report identical clicks. Tracking fires only when a
			// listener is set, and the record id is read from the presenter at click time rather
			// than at bind time.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AutoTrackHelper.trackViewOnClick(v);
					if (mListener != null) {
						mListener.onClick(trip.getOrderInfo().getOrderId(), mPresenter.getRecId(), position);
						trackTripCardClick(trip, position);
					}
				}
			});

			mAcceptBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AutoTrackHelper.trackViewOnClick(v);
					if (mListener != null) {
						mListener.onClick(trip.getOrderInfo().getOrderId(), mPresenter.getRecId(), position);
						trackTripCardClick(trip, position);
					}
				}
			});
		}

		@Override
		protected void initInvitedBtnStatus() {
			// Sets text, color and background, and removes compound icons, so nothing styled by a
			// previous bind remains.
			mAcceptBtn.setText(R.string.Global_Rider_Oasis_before_boarding0112_driver_choose_GlobalRider_Order_GOkl);
			mAcceptBtn.setTextColor(mContext.getResources().getColor(R.color.vas_match_drv_accept_btn_color));
			mAcceptBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vas_match_drv_accept_btn_selector));
			mAcceptBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		@Override
		protected void initAcceptedBtnStatus() {
			mAcceptBtn.setText(R.string.Global_Rider_Oasis_before_boarding0112_driver_choose_GlobalRider_Order_GOkl);
			mAcceptBtn.setTextColor(mContext.getResources().getColor(R.color.vas_match_drv_accept_btn_color));
			mAcceptBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vas_match_drv_accept_btn_selector));
			mAcceptBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		/**
		 * Builds one tracking event for a card or button click. order_id falls back to an empty
		 * string without order info, and business_type is always the fixed string "0".
		 */
		private void trackTripCardClick(VasDrvMatchTripOrderData.Order tripInfo, int rankItem) {
			Map<String, Object> params = new HashMap<>();
			params.put("order_id", tripInfo.getOrderInfo() != null ? tripInfo.getOrderInfo().getOrderId() : "");
			params.put("passenger_id", tripInfo.getOrderInfo().getPassengerId());
			params.put("trip_id", mPresenter.getTripOrderId());
			params.put("driver_id", OasNationComponentDataUtil.getUid());
			params.put("match", tripInfo.getMatchDegree());
			params.put("rank", rankItem);
			params.put("rec_id", mPresenter.getRecId());
			params.put("business_type", "0");
			VasOmegaUtil.trackEvent("gd_vamosTriplist_trip_ck", params);
		}

		/**
		 * Sends the same parameters as the card click under a separate avatar-click event name.
		 */
		private void trackTripCardAvatarClick(VasDrvMatchTripOrderData.Order tripInfo, int rankItem) {
			Map<String, Object> params = new HashMap<>();
			params.put("order_id", tripInfo.getOrderInfo() != null ? tripInfo.getOrderInfo().getOrderId() : "");
			params.put("passenger_id", tripInfo.getOrderInfo().getPassengerId());
			params.put("trip_id", mPresenter.getTripOrderId());
			params.put("driver_id", OasNationComponentDataUtil.getUid());
			params.put("match", tripInfo.getMatchDegree());
			params.put("rank", rankItem);
			params.put("rec_id", mPresenter.getRecId());
			params.put("business_type", "0");
			VasOmegaUtil.trackEvent("gd_vamosTriplist_driverhead_ck", params);
		}
	}

}
