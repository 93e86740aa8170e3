/*
 * Fills the driver-side trip detail card from a VasDrvTripInfo, writing into views and a presenter
 * inherited from BaseTripinfoView. updateUI is the entry point and runs three steps: the education
 * tip, then the money section, then the order section. The order section in turn fills the top
 * bar, the match line, the addresses and the passenger block. Each step returns early or hides its
 * views when its part of the model is null. The presenter supplies fromSource, and an empty value
 * switches on the end distance and the match degree; it also receives the avatar, IM and
 * accept-button clicks.
 */
package com.didiglobal.vamos.comp.tripinfo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.oasis.utils.TextUtil;
import com.didiglobal.oasis.common.model.VasOrderBarInfoModel;
import com.didiglobal.oasis.common.model.VasTagData;
import com.didiglobal.oasis.common.utils.ColorUtils;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.common.utils.OasisGlideUtils;
import com.didiglobal.oasis.common.utils.RichText;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.oasis.common.widget.VasVerifyTagView;
import com.didiglobal.vamos.comp.tripinfo.model.VasDrvTripInfo;
import com.quavaro.R;

/**
 * 司机端订单详情
 */

public class VasDrvTripInfoView extends BaseTripinfoView<VasDrvTripInfo> {

    /**
     * Set in the constructor after super runs; every method below reads strings, resources and
     * preferences through it.
     */
    Context mContext;

    public VasDrvTripInfoView(Context context, ViewGroup parent){
        super(context,parent);
        mContext = context;
    }

    /**
     * The order matters: initOrderInfo ends in initPaxInfo, which resets btnAccept's text and
     * listener after the money section is drawn.
     */
    @Override
    public void updateUI(VasDrvTripInfo tripInfo, String fromSource) {
        if (null != tripInfo) {
            initEducationIfo(tripInfo.educationInfo, fromSource);
            initMoney(tripInfo.payInfo);
            initOrderInfo(tripInfo.orderInfo);
            // With no imButtonConfig, the IM button keeps whatever enabled state an earlier call
            // gave it.
            if(tripInfo.orderInfo!=null&&tripInfo.orderInfo.imButtonConfig!=null){
                setImButtonEnable(tripInfo.orderInfo.imButtonConfig.enable);
            }
        }
    }

    @Override
    public void afterInviteSuccess() {

    }

    /**
     * Disabling btnAccept blocks further taps, and so further excuteNextAction calls, while the
     * loading layout shows.
     */
    @Override
    public void showLoading() {
        btnAccept.setEnabled(false);
        btnAccept.setText(mContext.getString(R.string.Global_Rider_Oasis_before_boarding0112_driver_choose_GlobalRider_Order_GOkl));
        layoutLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Besides undoing showLoading, this also makes layoutUserInfo visible, which showLoading
     * itself never hides.
     */
    @Override
    public void hideLoading() {
        btnAccept.setEnabled(true);
        layoutLoading.setVisibility(View.GONE);
        layoutUserInfo.setVisibility(View.VISIBLE);
    }

    /**
     * The card shows only while the stored driver count is below 3 and educationInfo is present.
     * For example, a count of 2 shows it, and a count of 3 hides it even when data exists. Each
     * time it is shown, setDrvEduCardShowCount is called with fromSource.
     */
    private void initEducationIfo(VasDrvTripInfo.EducationInfo educationInfo, String fromSource) {
        if (OasSPUtil.getDrvEduCardShowCount(mContext) < 3) {
            if (null != educationInfo) {
                layoutVerifiedTips.setVisibility(View.VISIBLE);
                tvVerifiedTipTitle.setText(educationInfo.title);
                tvVerifiedTipDesc.setText(educationInfo.context);
                OasSPUtil.setDrvEduCardShowCount(mContext, fromSource);
            } else {
                layoutVerifiedTips.setVisibility(View.GONE);
            }
        }else {
            layoutVerifiedTips.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void initPaxInfo(VasDrvTripInfo.PaxInfo paxInfo) {
        if (null == paxInfo){
            return;
        }

        // setOnClickListener replaces any earlier listener, so calling this again on each update
        // does not stack handlers.
        OasisGlideUtils.setCircleImageView(mContext, ivAvatar, paxInfo.avatar, R.drawable.vas_tripinfo_defalut_avatar);
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mPresenter.onAvatarClick();
            }
        });

        tvNickName.setText(paxInfo.nickName);

        // The score text is set even when isShowScore is false; the check further down only hides
        // the view.
        tvStar.setText(paxInfo.score);

        initVerifyTag(paxInfo);

        // With exactly two tripNum entries, the second goes to its own field; otherwise only the
        // first is shown, and an empty tripNum shows no trip count. For example, ["a","b"] gives
        // ".a" and "b".
        if (paxInfo.tripNum.length == 2) {
            tvExtraInfoOne.setText("." + paxInfo.tripNum[0]);
            tvExtraInfoTwo.setText(paxInfo.tripNum[1]);
            tvExtraInfoTwo.setVisibility(View.VISIBLE);
        } else {
            tvExtraInfoOne.setText(paxInfo.tripNum.length == 0 ? "" : "." + paxInfo.tripNum[0]);
            tvExtraInfoTwo.setVisibility(View.GONE);
        }

        // removeAllViews runs before setData so that tags from a previous update are cleared
        // first.
        if (paxInfo.userTag == null || paxInfo.userTag.size() <= 0) {
            layoutUserTagGroup.setVisibility(View.GONE);
        } else {
            layoutUserTagGroup.setVisibility(View.VISIBLE);
            userTagView.removeAllViews();
            userTagView.setData(paxInfo.userTag);
        }

        ivIMEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (mPresenter != null) {
                    mPresenter.onImEntranceClick();
                }
            }
        });

        // Only hides the score; nothing in this method sets it visible again.
        if (!paxInfo.isShowScore) {
            tvStar.setVisibility(View.GONE);
        }

        // Uses the same label that showLoading sets; the click forwards to the presenter's
        // excuteNextAction.
        btnAccept.setText(R.string.Global_Rider_Oasis_before_boarding0112_driver_choose_GlobalRider_Order_GOkl);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mPresenter.excuteNextAction();
            }
        });

    }

    @SuppressLint("SetTextI18n")
    private void initOrderInfo(VasDrvTripInfo.OrderInfo orderInfo) {
        if (null == orderInfo) {
            return;
        }
        // The bar, match line and addresses are drawn before initPaxInfo, which runs last.
        initBarInfo(orderInfo.orderBar);
        initMatchInfo(orderInfo);
        avAddressView.setFromPoint(orderInfo.startAddress);
        avAddressView.setToPoint(orderInfo.endAddress);
        avAddressView.setFromDistance(orderInfo.startDistance);
        // The end distance is set only when the presenter's fromSource is empty; otherwise
        // avAddressView keeps its earlier value.
        if (TextUtil.isEmpty(mPresenter.getFromSource())) {
            avAddressView.setToDistance(orderInfo.endDistance);
        }

        initPaxInfo(orderInfo.paxInfo);
    }

    @SuppressLint("SetTextI18n")
    private void initMoney(VasDrvTripInfo.PayInfo payInfo) {
        if (null == payInfo) {
            return;
        }

        // priceIncludeBonus carries the symbol before '{' and the amount between the braces. For
        // example, "$ {12.50}" gives the symbol "$ " and the price "12.50".
        String fee = payInfo.priceIncludeBonus;
        if (!TextUtils.isEmpty(fee)) {
            final String symbol = fee.substring(0, fee.indexOf("{"));
            final String price = fee.substring(fee.indexOf("{") + 1, fee.indexOf("}"));
            tvCurrency.setText(symbol);
            tvEstmateiMoney.setText(price);
        }

        // The carpool price is shown only when totalFeeInfo.main exists, and main binds its own
        // text and style into the view.
        if (payInfo.totalFeeInfo != null && payInfo.totalFeeInfo.main != null) {
            tvCarpoolPrice.setVisibility(View.VISIBLE);
            payInfo.totalFeeInfo.main.bindTextView(tvCarpoolPrice);
        } else {
            tvCarpoolPrice.setVisibility(View.GONE);
        }

        final VasDrvTripInfo.PayVerifyInfo payVerifyInfo = payInfo.payTypeInfo;
        if (null != payVerifyInfo && !TextUtils.isEmpty(payVerifyInfo.text)) {
            mPayType.setVisibility(View.VISIBLE);
            mPayType.setText(payVerifyInfo.text);

            // foreground_color is parsed with #5CC182 passed as the fallback argument.
            int color = ColorUtils.parseColorSafely(payVerifyInfo.foreground_color, Color.parseColor("#5CC182"));
            mPayType.setTextColor(color);

            // The icon arrives later through Glide. setBounds sizes it to 12dp square because
            // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with the
            // drawable's current bounds.
            Glide.with(mContext).load(payVerifyInfo.icon).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    resource.setBounds(0, 0, OasUIUtil.dip2px(mContext, 12f),
                            OasUIUtil.dip2px(mContext, 12f));
                    mPayType.setCompoundDrawables(resource, null, null, null);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        } else {
            mPayType.setVisibility(View.GONE);
        }

        // The reward tip needs a non-empty displayRewardPrice; a rewardInfo without one still
        // hides the view.
        if (payInfo.rewardInfo != null && !TextUtils.isEmpty(payInfo.rewardInfo.displayRewardPrice)) {
            rewardTipView.setVisibility(View.VISIBLE);
            rewardTipView.setRewardInfo(payInfo.rewardInfo);
        } else {
            rewardTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the tag row on each call. Each VasTagData becomes a wrap-content VasVerifyTagView
     * with a 5dp left margin. The colors fall back to 0xffe4f1fe for the background and 0xff0179ff
     * for the text.
     */
    private void initVerifyTag(VasDrvTripInfo.PaxInfo paxInfo) {
        if (null != paxInfo.verifyInfo && paxInfo.verifyInfo.size() > 0) {
            mVerifyTagLayout.setVisibility(View.VISIBLE);
            mVerifyTagLayout.removeAllViews();
            for (VasTagData tag : paxInfo.verifyInfo) {
                VasVerifyTagView tagView = new VasVerifyTagView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(OasUIUtil.dip2px(mContext, 5f), 0, 0, 0);
                tagView.setLayoutParams(layoutParams);
                tagView.setIcon(tag.getIconUrl());
                tagView.setText(tag.getText());
                tagView.setTextBackgroundColor(ColorUtils.parseColorSafely(tag.getBackgroundColor(), 0xffe4f1fe));
                tagView.setTextColor(ColorUtils.parseColorSafely(tag.getForegroundColor(), 0xff0179ff));
                mVerifyTagLayout.addView(tagView);
            }
        } else {
            mVerifyTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts from the departure time plus two spaces. With an empty fromSource, it appends the
     * matching string formatted with matchDegree and "%": a degree of 80 is passed as "80%". Text
     * after the first '%' in the built string is then drawn at size 14.
     */
    private void initMatchInfo(VasDrvTripInfo.OrderInfo orderInfo) {
        StringBuilder matchInfoBuilder = new StringBuilder(orderInfo.departureTimeDisplay + "  ");
        if (TextUtil.isEmpty(mPresenter.getFromSource())) {
            matchInfoBuilder.append(mContext.getString(R.string.Global_Rider_Oasis_before_boarding0112_waiting_GlobalRider_Matching_YveX,
                    orderInfo.matchDegree + "%"));
            RichText.with(mContext, matchInfoBuilder.toString())
                    .range(matchInfoBuilder.toString().indexOf("%") + 1, matchInfoBuilder.length())
                    .size(14).into(tvMatchInfo);
        } else {
            // When a fromSource is set, only the time and its trailing spaces are shown.
            tvMatchInfo.setText(matchInfoBuilder.toString());
        }
    }

    /**
     * Acts only when msg is non-empty; for a null bar or empty msg, neither view is changed. Each
     * color is applied only when its string is given.
     */
    private void initBarInfo(VasOrderBarInfoModel bar) {
        if (null != bar && !TextUtils.isEmpty(bar.msg)) {
            ivBarBg.setVisibility(View.VISIBLE);
            tvBarInfo.setVisibility(View.VISIBLE);
            tvBarInfo.setText(bar.msg);

            if (!TextUtils.isEmpty(bar.wordColor)) {
                tvBarInfo.setTextColor(ColorUtils.parseColorSafely(bar.wordColor, 0xFFFF525D));
            }
            if (!TextUtils.isEmpty(bar.backgroundColor)) {
                int bgColor = ColorUtils.parseColorSafely(bar.backgroundColor, 0xFFFFEDEE);
                // SRC_ATOP paints bgColor only where the existing background has pixels, so the
                // drawable keeps its shape while its color changes.
                ivBarBg.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

}
