/*
 * Shared base for the trip info card views: it holds the widget references and the behavior common
 * to all subclasses. getView() inflates the vas_trip_info layout once, without attaching it to the
 * container, and then binds every widget field. The fields stay null until that first call, so
 * setImButtonEnable, setImMsgUnreadCnt, showTips and removeTips need getView() to have run first.
 * The presenter arrives separately through setPresenter. updateUI, the loading methods and
 * afterInviteSuccess are left to subclasses.
 */
package com.didiglobal.vamos.comp.tripinfo.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.global.globalgenerickit.buttons.GGKFillRoundButton;
import com.didi.sdk.util.ResourcesHelper;
import com.didiglobal.oasis.common.widget.AddressView;
import com.didiglobal.oasis.common.widget.GGKTipsContainer;
import com.didiglobal.oasis.common.widget.RewardTipView;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.vamos.comp.tripinfo.presenter.AbsTripinfoPresenter;
import com.quavaro.R;

public abstract class BaseTripinfoView<T extends OasBaseObject> implements ITripinfoView<T> {
    protected View mRootView;
    protected ViewGroup mContainer;
    protected Context mContext;
    protected AbsTripinfoPresenter mPresenter;

    protected RewardTipView rewardTipView;
    protected View layoutVerifiedTips;
    protected TextView tvVerifiedTipTitle;
    protected TextView tvVerifiedTipDesc;
    protected ImageView ivAvatar;
    protected View layoutLoading;
    protected View layoutUserInfo;
    protected TextView tvNickName;
    protected LinearLayout mVerifyTagLayout;
    protected TextView tvStar;
    protected TextView tvExtraInfoOne;
    protected TextView tvExtraInfoTwo;
    protected TextView tvMatchInfo;
    protected TextView ivIMEntry;
    protected TextView imMsgCntTextView;
    protected TextView tvCurrency;
    protected TextView tvEstmateiMoney;
    protected TextView tvCarpoolPrice;
    protected ImageView ivPriceQuestion;
    protected ViewGroup layoutUserTagGroup;
    protected UserTagView userTagView;
    protected TextView mPayType;
    protected GGKTipsContainer tipsContainer;


    protected AddressView avAddressView;
    protected GGKFillRoundButton btnAccept;
    protected ImageView ivBarBg;
    protected TextView tvBarInfo;

    public BaseTripinfoView(Context context, ViewGroup parent) {
        this.mContainer = parent;
        this.mContext = context;
    }

    @Override
    public View getView() {
        // Lazy inflation: later calls return the same root, and initView runs once per instance.
        if (mRootView == null) {
            // attachToRoot is false, so the caller must add the returned view to a parent. The
            // container only supplies layout params.
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.vas_trip_info, mContainer, false);
            initView();
        }
        return mRootView;
    }

    private void initView() {
        layoutLoading = mRootView.findViewById(R.id.view_loading);
        layoutUserInfo = mRootView.findViewById(R.id.ll_user_info);
        ivAvatar = mRootView.findViewById(R.id.iv_avatar);
        tvNickName = mRootView.findViewById(R.id.tv_name);
        mVerifyTagLayout = mRootView.findViewById(R.id.iv_verify_tag_layout);
        tvVerifiedTipTitle = mRootView.findViewById(R.id.tv_verify_title);
        tvVerifiedTipDesc = mRootView.findViewById(R.id.tv_verify_desc);
        tvStar = mRootView.findViewById(R.id.tv_star);
        tvExtraInfoOne = mRootView.findViewById(R.id.tv_extra_info_one);
        tvExtraInfoTwo = mRootView.findViewById(R.id.tv_extra_info_two);
        ivIMEntry = mRootView.findViewById(R.id.iv_IM);
        imMsgCntTextView = mRootView.findViewById(R.id.msg_cnt_tv);
        layoutVerifiedTips = mRootView.findViewById(R.id.rl_verified_tips);
        layoutUserTagGroup = mRootView.findViewById(R.id.ll_user_tag_group);
        tvEstmateiMoney = mRootView.findViewById(R.id.tv_money);
        tvCurrency = mRootView.findViewById(R.id.tv_currency);
        tvCarpoolPrice = mRootView.findViewById(R.id.tv_carpool_price);
        ivPriceQuestion = mRootView.findViewById(R.id.iv_price_question);
        rewardTipView = mRootView.findViewById(R.id.reward_tip_view);
        mPayType = mRootView.findViewById(R.id.pay_type);
        tvMatchInfo = mRootView.findViewById(R.id.tv_match_info);
        avAddressView = mRootView.findViewById(R.id.addressView);
        userTagView = mRootView.findViewById(R.id.utvUserTag);
        btnAccept = mRootView.findViewById(R.id.btnAccept);
        ivBarBg = mRootView.findViewById(R.id.iv_bar_bg);
        tvBarInfo = mRootView.findViewById(R.id.tv_bar_info);
        // The context is cast to Activity, so building this view with any other kind of Context
        // throws ClassCastException here, on the first getView() call.
        tipsContainer = new GGKTipsContainer((Activity) mContext);
    }

    @Override
    public void setPresenter(AbsTripinfoPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setImButtonEnable(boolean enable) {
        // Only the background drawable changes; the view's enabled and clickable states are left
        // as they are.
        if (enable) {
            ivIMEntry.setBackground(ResourcesHelper.getDrawable(mContext, R.drawable.vas_tripinfo_im_selector));
        } else {
            ivIMEntry.setBackground(ResourcesHelper.getDrawable(mContext, R.drawable.vas_tripinfo_im_small_icon_d));
        }
    }


    @Override
    public void setImMsgUnreadCnt(int imCnt) {
        // Counts above 99 show as "99+": 150 gives "99+" and 7 gives "7". Zero or a negative count
        // hides the badge with INVISIBLE, which keeps its layout space so nearby views do not
        // shift.
        if (imCnt > 0) {
            imMsgCntTextView.setVisibility(View.VISIBLE);
            imMsgCntTextView.setText(imCnt > 99 ? "99+" : (imCnt + ""));
        } else {
            imMsgCntTextView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void showTips(String msg) {
        // The tip is anchored to the avatar view. removeTips clears every tip in this container,
        // not only the last one shown.
        tipsContainer.showWithLocationBinded(msg,
                ivAvatar,
                1,
                3,
                0,
                0);
    }

    @Override
    public void removeTips() {
        tipsContainer.clearAllTips();
    }
}
