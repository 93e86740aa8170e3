/*
 * Inflates a trip info card once, finds its child views, and exposes setters that the presenter
 * calls to fill the title, time, addresses, tip or tag row, payment panels, fee texts and reward
 * area. Taps on the fee layout, pay info container and reward area go back to the presenter, and
 * the price question icon opens a bubble. The tip row and the extra tag row share one slot,
 * because each setter hides the other, so whichever is called last decides what shows. The pay
 * action panel and the pay info container work the same way through showPayActionView and
 * showPayInfoView. setPresenter must run before any tap, since the click listeners call the
 * presenter directly.
 */
package com.didiglobal.vamos.comp.travelgroupinfo.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IViewContainer;
import com.didi.global.globaluikit.popup.LEGOBubble;
import com.didi.global.lib.common.util.EmptyUtil;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.oasis.orderflow.model.DrvTipInfoModel;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didi.oasis.utils.event.EventPublisher;
import com.didi.unifiedPay.sdk.model.BasicBill;
import com.didi.unifiedPay.sdk.model.BasicPayInfo;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.ColorUtils;
import com.didiglobal.oasis.common.utils.OasisGlideUtils;
import com.didiglobal.oasis.common.utils.RichtextUtils;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.oasis.common.widget.AddressView;
import com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel;
import com.didiglobal.vamos.comp.travelgroupinfo.presenter.AbsTravelGroupInfoPresenter;
import com.quavaro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelGroupInfoView implements IViewContainer, ITravelGroupInfoView {

    /**
     * Null until setPresenter runs; the click listeners dereference it and setComponentCreator
     * skips forwarding while it is null.
     */
    private AbsTravelGroupInfoPresenter mPresenter;
    /**
     * Inflated with attachToRoot false, so the caller must add it to a parent; every child lookup
     * in initView goes through it.
     */
    protected View mRootView;

    private TextView mTitleView;

    // time
    private TextView mTimeView;

    // address
    private AddressView mAddressView;

    // 小费标签
    private TextView mTipsView;

    // extra tags
    private ViewGroup mTipLayout;
    /**
     * Holds one inflated row per usable tag and is emptied and rebuilt on every setExtraTags call.
     */
    private ViewGroup mExtraTagLayout;

    // 服务支付
    private ViewGroup mPayActionContainer;
    /**
     * Tapping it opens fee detail; show/hideFeeDetailEnter turn that tap on and off through
     * setClickable, while the listener itself stays attached.
     */
    private View mPayActionFeeLayout;
    private TextView mPayActionFeePrefix;
    private TextView mPayActionFee;
    private ImageView mPayActionFeeArrow;
    private TextView mPayActionFeeDesc;
    private TextView mPayActionButton;

    private LinearLayout mPayTypeLayout;
    private ViewGroup mPayInfoContainer;
    private ImageView mPayTypeImg;
    private TextView mPayTypeView;

    // 费用情况
    private TextView mFeeView;
    private TextView mFeeInfoDesc;
    private ImageView mFeeIcon;
    private ImageView mIvPriceQuestion;
    /**
     * Built lazily on the first price question tap and reused afterwards, so its text and
     * background colour come from the first tip model that builds it.
     */
    private LEGOBubble priceExplainBubble;

    // 运营活动信息区域
    private ViewGroup mRewardContainer;
    private ImageView mIvBonusImg;
    private TextView mTvBonus;
    private TextView mTvBonusFee;
    private ImageView mIvBonusArrow;
    private TextView mTvBonusDesc;

    // 操作区域
    private LinearLayout mOperationLayout;

    /**
     * The parent is passed only so the layout params resolve; initView must run after inflation
     * because it reads mRootView.
     */
    public TravelGroupInfoView(ComponentParams params, ViewGroup rootView) {
        mRootView = LayoutInflater.from(params.bizCtx.getContext()).inflate(
                R.layout.vas_travel_group_info_layout, rootView, false);
        initView();

    }

    private void initView() {
        mTitleView = (TextView) mRootView.findViewById(R.id.title);
        mTimeView = (TextView)mRootView.findViewById(R.id.time_view);
        mAddressView = (AddressView)mRootView.findViewById(R.id.address_view);
        mTipsView = (TextView)mRootView.findViewById(R.id.tips_view);
        mTipLayout = (ViewGroup) mRootView.findViewById(R.id.tip_container);
        mExtraTagLayout = (ViewGroup) mRootView.findViewById(R.id.layout_extra_tag);
        mPayActionContainer = (ViewGroup) mRootView.findViewById(R.id.pay_action_container);
        mPayActionFeeLayout = mRootView.findViewById(R.id.pay_action_fee_layout);
        mPayActionFeePrefix = (TextView) mRootView.findViewById(R.id.fee_prefix);
        mPayActionFee = (TextView) mRootView.findViewById(R.id.fee_main);
        mPayActionFeeArrow = (ImageView) mRootView.findViewById(R.id.fee_action_arrow);
        // The arrow is tinted black here, whatever the drawable's own colour is.
        mPayActionFeeArrow.setColorFilter(Color.BLACK);
        mPayActionFeeDesc = (TextView) mRootView.findViewById(R.id.fee_desc);
        mPayActionButton = (TextView) mRootView.findViewById(R.id.pay_button);
        mPayInfoContainer = (ViewGroup) mRootView.findViewById(R.id.pay_info_container);
        mPayTypeView = (TextView) mRootView.findViewById(R.id.pay_type_view);
        mPayTypeImg = (ImageView) mRootView.findViewById(R.id.pay_type_img);
        mPayTypeLayout = (LinearLayout) mRootView.findViewById(R.id.pay_type_layout);
        mFeeView = (TextView) mRootView.findViewById(R.id.fee_view);
        // Fee text starts hidden and appears only when setFeeView receives non-empty text.
        mFeeView.setVisibility(View.GONE);
        mFeeIcon = (ImageView) mRootView.findViewById(R.id.fee_icon);
        mFeeInfoDesc = (TextView) mRootView.findViewById(R.id.fee_info_desc);
        mIvPriceQuestion = mRootView.findViewById(R.id.iv_price_question);
        mRewardContainer = (ViewGroup) mRootView.findViewById(R.id.reward_container);
        mIvBonusImg = mRootView.findViewById(R.id.iv_bonus_img);
        mTvBonus = mRootView.findViewById(R.id.tv_bonus);
        mTvBonusFee = mRootView.findViewById(R.id.tv_bonus_fee);
        mIvBonusArrow = mRootView.findViewById(R.id.iv_bonus_arrow);
        mTvBonusDesc = mRootView.findViewById(R.id.tv_bonus_desc);
        mOperationLayout = (LinearLayout) mRootView.findViewById(R.id.operation_layout);
        // Both fee entry points call openFeeDetail, so the presenter must already be set when the
        // card becomes tappable.
        mPayActionFeeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                mPresenter.openFeeDetail();
            }
        });
        mPayInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mPresenter.openFeeDetail();
            }
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(final AbsTravelGroupInfoPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public ViewGroup getContainer(int type) {
        // Only the operation area (type 4) is offered to child components; every other type
        // returns null, so callers must check for null.
        if (type == COMPONENT_OPERATION) {
            return mOperationLayout;
        }
        return null;
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title hides the view rather than leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(title);
        }
    }

    @Override
    public void setTimeView(String content) {
        // Empty content keeps the previous time text; this setter never changes visibility.
        if (!TextUtils.isEmpty(content)) {
            mTimeView.setText(content);
        }
    }

    @Override
    public void setAddressFrom(final String content) {
        // An empty start or end address leaves the point already shown in the address view
        // unchanged.
        if (!TextUtils.isEmpty(content)) {
            mAddressView.setFromPoint(content);
        }
    }

    @Override
    public void setAddressTo(final String content) {
        if (!TextUtils.isEmpty(content)) {
            mAddressView.setToPoint(content);
        }
    }

    @Override
    public void setTipsView(final String content) {
        // Showing a tip hides the extra tag row first. The text is set even when empty, which
        // clears an old tip while the row is hidden.
        mExtraTagLayout.setVisibility(View.GONE);
        mTipLayout.setVisibility(TextUtils.isEmpty(content) ? View.GONE :View.VISIBLE);
        mTipsView.setText(content);
    }

    @Override
    public void setExtraTags(List<ExtraTagModel> tags) {
        // Hiding the tip row and removing old rows first keeps repeated calls from stacking
        // duplicate tags.
        mTipLayout.setVisibility(View.GONE);
        mExtraTagLayout.removeAllViews();
        if (EmptyUtil.isEmpty(tags)) {
            mExtraTagLayout.setVisibility(View.GONE);
        } else {
            mExtraTagLayout.setVisibility(View.VISIBLE);
            final Context context = mRootView.getContext();
            for (ExtraTagModel tag : tags) {
                // Null entries and entries with empty label text are skipped; the icon URL is
                // passed to Glide without a check.
                if (tag != null && !TextUtils.isEmpty(tag.tag)) {
                    final View tagRootView = LayoutInflater.from(context)
                            .inflate(R.layout.vas_travel_group_item_tag, mExtraTagLayout, false);
                    ImageView ivIcon = tagRootView.findViewById(R.id.iv_icon);
                    TextView tvTag = tagRootView.findViewById(R.id.tv_tag);
                    Glide.with(context).load(tag.iconUrl).into(ivIcon);
                    tvTag.setText(tag.tag);
                    mExtraTagLayout.addView(tagRootView);
                }
            }
        }
    }

    @Override
    public void setPayTypeImg(String url) {
        // Only a null url is skipped, and the image already loaded stays in place.
        if (url != null) {
            OasisGlideUtils.setImageView(getView().getContext(), mPayTypeImg, url);
        }
    }

    @Override
    public void setPayTypeView(final String payType) {
        // The whole pay type row is hidden for empty text, yet the text is still written so no
        // stale value remains.
        mPayTypeLayout.setVisibility(TextUtils.isEmpty(payType) ? View.GONE :View.VISIBLE);
        mPayTypeView.setText(payType);
    }

    @Override
    public void setFeeView(CharSequence feeStr) {
        if (!TextUtils.isEmpty(feeStr)) {
            mFeeView.setText(feeStr);
            mFeeView.setVisibility(View.VISIBLE);
        } else {
            mFeeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFeeDescViewText(PsngerOrderDetailModel.CouponInfo couponInfo) {
        // Both overloads write to the same description view, so the last one called decides its
        // content; rich text brings its own styling through bindTextView.
        if (couponInfo != null && !RichtextUtils.isEmpty(couponInfo.couponRichText)) {
            mFeeInfoDesc.setVisibility(View.VISIBLE);
            couponInfo.couponRichText.bindTextView(mFeeInfoDesc);
        } else {
            mFeeInfoDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFeeDescViewText(final CharSequence feeInfoText) {
        if (TextUtils.isEmpty(feeInfoText)) {
            mFeeInfoDesc.setVisibility(View.GONE);
        } else {
            mFeeInfoDesc.setVisibility(View.VISIBLE);
            mFeeInfoDesc.setText(feeInfoText);
        }
    }

    @Override
    public void setPriceQuestion(String url, final DrvTipInfoModel tipInfo) {
        // The click listener captures this call's tipInfo, so a later call with a new model
        // replaces what the bubble is asked to show.
        if (!TextUtils.isEmpty(url)) {
            mIvPriceQuestion.setVisibility(View.VISIBLE);
            Glide.with(getView().getContext()).load(url).into(mIvPriceQuestion);
            mIvPriceQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    showPriceExplainTip(tipInfo);
                }
            });
        } else {
            mIvPriceQuestion.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFeeDescViewColorAndSize(final int color, final int textSize) {
        mFeeInfoDesc.setTextColor(color);
        // The size is read as sp, so 12 gives 12sp scaled by the user's font setting.
        mFeeInfoDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    @Override
    public void showFeeDescViewText(boolean visible) {
        // Visibility alone cannot reveal the text; it is shown only if an earlier setter left
        // non-empty text in the view.
        if (visible && !TextUtils.isEmpty(mFeeInfoDesc.getText().toString())) {
            mFeeInfoDesc.setVisibility(View.VISIBLE);
        } else {
            mFeeInfoDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOperationLayout(boolean show) {
        mOperationLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPayActionView(String feePrefix,
                                  String fee,
                                  PsngerOrderDetailModel.CouponInfo couponInfo,
                                  BasicPayInfo payInfo,
                                  View.OnClickListener onClickListener) {
        // The coupon text fills the description first, and the bill or risk text below may replace
        // it.
        if (couponInfo != null && !RichtextUtils.isEmpty(couponInfo.couponRichText)) {
            mPayActionFeeDesc.setVisibility(View.VISIBLE);
            couponInfo.couponRichText.bindTextView(mPayActionFeeDesc);
        } else {
            mPayActionFeeDesc.setVisibility(View.GONE);
        }

        // Caller values are defaults that non-empty bill values replace: a feePrefix of "Total"
        // with a leftDes of "To pay" shows "To pay". For desc, a non-empty risk message wins over
        // bill text because it is assigned later.
        String desc = null;
        if (payInfo != null && payInfo.billBasic != null) {
            BasicBill billBasic = payInfo.billBasic;
            if (!TextUtils.isEmpty(billBasic.getLeftDes())) {
                feePrefix = billBasic.getLeftDes();
            }
            if (!TextUtils.isEmpty(billBasic.getTotalFeeText())) {
                fee = billBasic.getTotalFeeText();
            }
            if (!TextUtils.isEmpty(billBasic.billText)) {
                desc = billBasic.billText;
            }
        }

        if (payInfo != null && payInfo.riskInfo != null && !TextUtils.isEmpty(payInfo.riskInfo.riskMessage)) {
            desc = payInfo.riskInfo.riskMessage;
        }
        mPayActionContainer.setVisibility(View.VISIBLE);

        mPayActionFeePrefix.setText(feePrefix);
        mPayActionFee.setText(fee);
        // When desc is empty, the coupon state set above (shown rich text or hidden) stays as it
        // was.
        if (!TextUtils.isEmpty(desc)) {
            mPayActionFeeDesc.setVisibility(View.VISIBLE);
            mPayActionFeeDesc.setText(desc);
        }
        mPayActionButton.setOnClickListener(onClickListener);
        // Only the action panel stays visible, matching showPayInfoView, which does the reverse.
        mPayInfoContainer.setVisibility(View.GONE);
        // Posted so the root's measured height is read after the layout that follows the
        // visibility changes above, and not from before them.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                EventPublisher.doPublish("vas_event_end_service_show_pay_action", mRootView.getMeasuredHeight());
            }
        });
    }

    @Override
    public void showPayInfoView() {
        mPayActionContainer.setVisibility(View.GONE);
        mPayInfoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePayInfoView() {
        mPayInfoContainer.setVisibility(View.GONE);
    }

    @Override
    public void showFeeDetailEnter() {
        // Clickable and the indicator icons move together, so the arrow and fee icon show only
        // while a tap can open fee detail.
        mPayActionFeeLayout.setClickable(true);
        mPayActionFeeArrow.setVisibility(View.VISIBLE);
        mPayInfoContainer.setClickable(true);
        mFeeIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFeeDetailEnter() {
        // With clickable off, the attached listeners receive no taps and the indicator icons are
        // hidden.
        mPayActionFeeLayout.setClickable(false);
        mPayActionFeeArrow.setVisibility(View.GONE);
        mPayInfoContainer.setClickable(false);
        mFeeIcon.setVisibility(View.GONE);
    }

    @Override
    public void showRewardInfoView(final DrvTripDetail.ExtensionInfo info, final boolean isOnline) {
        // The left info is required; without it the area is hidden and no show event is tracked.
        if (info == null || info.leftInfo == null) {
            mRewardContainer.setVisibility(View.GONE);
            return;
        }
        mRewardContainer.setVisibility(View.VISIBLE);
        // Icons load only from non-empty URLs, so an empty URL keeps whatever image the view
        // already holds.
        if (!TextUtils.isEmpty(info.leftIcon)) {
            OasisGlideUtils.setImageView(getView().getContext(), mIvBonusImg, info.leftIcon);
        }
        info.leftInfo.bindTextView(mTvBonus);

        if (!TextUtils.isEmpty(info.rightIcon)) {
            OasisGlideUtils.setImageView(getView().getContext(), mIvBonusArrow, info.rightIcon);
        }
        if (info.rightInfo != null) {
            info.rightInfo.bindTextView(mTvBonusFee);
        }
        // The note row appears only when its content is non-empty, rather than leaving an empty
        // line.
        if (info.notationInfo == null || TextUtils.isEmpty(info.notationInfo.getContent())) {
            mTvBonusDesc.setVisibility(View.GONE);
        } else {
            mTvBonusDesc.setVisibility(View.VISIBLE);
            info.notationInfo.bindTextView(mTvBonusDesc);
        }
        // A detail link needs displayDetail equal to 1 and a non-empty url. The listener captures
        // this call's info and isOnline values, and in the else branch an earlier listener stays
        // attached but receives no taps because clickable is false.
        if (info.displayDetail == 1 && !TextUtils.isEmpty(info.url)) {
            mIvBonusArrow.setVisibility(View.VISIBLE);
            mRewardContainer.setClickable(true);
            mRewardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    mPresenter.openLink(info.url);
                    trackEventRewardCk(isOnline);
                }
            });
        } else {
            mIvBonusArrow.setVisibility(View.GONE);
            mRewardContainer.setClickable(false);
        }
        // Runs on every call that shows data, so each refresh logs another show event.
        trackEventRewardSw(isOnline);
    }

    @Override
    public void hideRewardInfoView() {
        mRewardContainer.setVisibility(View.GONE);
    }

    /**
     * Forwarding depends on mPresenter, so a creator passed before setPresenter is dropped.
     */
    @Override
    public void setComponentCreator(IComponentCreator creator) {
        if (mPresenter != null) {
            mPresenter.setComponentCreator(creator);
        }
    }

    /**
     * Null models or empty text do nothing. The builder options only apply on first creation, and
     * backgroundColor falls back to the resource grey when it does not parse.
     */
    public void showPriceExplainTip(DrvTipInfoModel infoModel) {
        if (infoModel != null && !TextUtils.isEmpty(infoModel.text)) {
            if (priceExplainBubble == null) {
                priceExplainBubble = new LEGOBubble.Builder(getView().getContext())
                        .setDirection("bottom_right")
                        .setText(infoModel.text)
                        .setTextProps(14, 1, 1)
                        .setBgColor(ColorUtils.parseColorSafely(infoModel.backgroundColor,
                                ContextCompat.getColor(getView().getContext(), R.color.color_5C6166)))
                        .setWidthAndHeight(OasUIUtil.dip2px(getView().getContext(), 250.0F), ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setContentViewOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AutoTrackHelper.trackViewOnClick(v);
                                priceExplainBubble.dismiss();
                            }
                        })
                        .setCloseBtnListener(null)
                        .setCloseBtnVisible(false)
                        .setOutSideTouch(true)
                        .build();
            }
            // The bubble is fixed at 250dp wide, so offsetX = icon width / 2 − (250dp − 32dp). At
            // density 2 with a 48px icon this gives 24 − (500 − 64) = −412px. offsetY is the
            // bubble's measured height plus the icon height (for example 120 + 48 = 168) and is
            // passed negated.
            int bubbleWidth = OasUIUtil.dip2px(getView().getContext(), 250.0F);
            int bubbleHeight = priceExplainBubble.getMeasureWidthAndHeight()[1];
            int offsetX = mIvPriceQuestion.getMeasuredWidth() / 2
                    - (bubbleWidth - OasUIUtil.dip2px(getView().getContext(), 32.0F));
            int offsetY = bubbleHeight + mIvPriceQuestion.getMeasuredHeight();
            priceExplainBubble.show(mIvPriceQuestion, offsetX, -offsetY);
        }
    }

    /**
     * Logs nothing when the order cache has no current order. The tab follows the order's
     * end-service state, and isOnline picks both the otherid value and which of the two event
     * names is sent.
     */
    private void trackEventRewardSw(boolean isOnline) {
        final DrvOrderDetail orderDetail = DrvOrderCache.getInstance().getCurrentOrder();
        if (orderDetail != null) {
            Map<String, Object> omegaMaps = new HashMap<>();
            omegaMaps.put("k", "show");
            omegaMaps.put("v", "finish_rtp_bottom");
            omegaMaps.put("tab", orderDetail.isEndService() ? "oasis_driver_endservice" : "oasis_driver_onservice");
            if (isOnline) {
                omegaMaps.put("otherid", "online");
                VasOmegaUtil.trackEvent("ibt_gp_hitchgd_ob_f_rtp_bottom_sw", omegaMaps);
            } else {
                omegaMaps.put("otherid", "cash");
                VasOmegaUtil.trackEvent("ibt_gp_hitchgd_cb_f_rtp_bottom_sw", omegaMaps);
            }
        }
    }

    /**
     * Unlike the show event, this reads no cached order and always sends the end-service tab;
     * isOnline again selects otherid and the event name.
     */
    private void trackEventRewardCk(boolean isOnline) {
        Map<String, Object> omegaMaps = new HashMap<>();
        omegaMaps.put("k", "click");
        omegaMaps.put("v", "finish_rtp_bottom");
        omegaMaps.put("tab", "oasis_driver_endservice");
        if (isOnline) {
            omegaMaps.put("otherid", "online");
            VasOmegaUtil.trackEvent("ibt_gp_hitchgd_ob_f_rtp_bottom_ck", omegaMaps);
        } else {
            omegaMaps.put("otherid", "cash");
            VasOmegaUtil.trackEvent("ibt_gp_hitchgd_cb_f_rtp_bottom_ck", omegaMaps);
        }
    }
}
