/*
 * Builds a coupon card from an inflated layout, keeps it hidden until show() is called, and sends
 * taps to an AbsNewbeeCouponPresenter. The presenter fills the card through the text setters and
 * calls showNormalCardBg, which picks the single or plural background from the coupon count and
 * sets the container height. Taps on the bottom frame go to onMaskClicked. Taps on either
 * background, the tips text or the arrow go to onCouponCardClick. After the no-argument
 * constructor every view field is null, so only getView, setPresenter, show and dismiss avoid a
 * NullPointerException.
 */
package com.didi.component.newbeecoupon.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.UiUtils;
import com.didi.component.common.model.HomeNewCouponModel;
import com.didi.component.core.ComponentParams;
import com.didi.component.newbeecoupon.R;
import com.didi.component.newbeecoupon.presenter.AbsNewbeeCouponPresenter;

public class NewbeeCouponView implements View.OnClickListener, INewbeeCouponView {

    /**
     * Stays null until setPresenter is called, so onClick checks it before each dispatch.
     */
    private AbsNewbeeCouponPresenter mPresenter;
    protected View mRootView;

    private ImageView mSingleBg;
    private ImageView mPluralBg;
    private View mCouponContainer;
    private TextView mCouponTipsTv;
    private ImageView mCouponArrowIv;
    private TextView mCouponCardTitleTv;
    private TextView mCouponCardDiscountNumberTv;
    private TextView mCouponCardDiscountDescTv;
    private TextView mCouponCardDateTv;


    /**
     * Inflates nothing; show and dismiss check for the null root, but the other setters do not.
     */
    public NewbeeCouponView() {}

    public NewbeeCouponView(ComponentParams componentParams, ViewGroup root) {

        // attachToRoot is false, so the caller decides where the view is added, and root only
        // supplies layout params.
        mRootView = LayoutInflater.from(componentParams.getActivity())
                .inflate(R.layout.global_newbee_coupon, root, false);
        // The card starts hidden; a count below 1 in showNormalCardBg hides it again.
        mRootView.setVisibility(View.GONE);
        mSingleBg = (ImageView) mRootView.findViewById(R.id.single_bg);
        mSingleBg.setOnClickListener(this);

        mPluralBg = (ImageView) mRootView.findViewById(R.id.plural_bg);
        mPluralBg.setOnClickListener(this);
        mCouponContainer = mRootView.findViewById(R.id.coupon_container);
        mCouponTipsTv = (TextView) mRootView.findViewById(R.id.tv_home_coupon_tips);
        mCouponTipsTv.setOnClickListener(this);
        mCouponArrowIv = (ImageView) mRootView.findViewById(R.id.iv_home_coupon_arrow);
        mCouponArrowIv.setOnClickListener(this);
        mCouponCardTitleTv = (TextView) mRootView.findViewById(R.id.tv_home_coupon_card_title);
        mCouponCardDiscountNumberTv = (TextView) mRootView.findViewById(R.id.tv_home_coupon_card_number);
        mCouponCardDiscountDescTv = (TextView) mRootView.findViewById(R.id.tv_home_coupon_card_desc);
        mCouponCardDateTv = (TextView) mRootView.findViewById(R.id.tv_home_coupon_card_date);
        // The bottom frame is not kept in a field; onClick recognises it only by its id.
        mRootView.findViewById(R.id.fl_home_coupon_bottom).setOnClickListener(this);

    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsNewbeeCouponPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClick(View view) {
        // Tracking runs for every click, before the id checks and whether or not a presenter is
        // set.
        AutoTrackHelper.trackViewOnClick(view);
        if (view.getId() == R.id.fl_home_coupon_bottom) {  // 点击背景
            if (null != mPresenter) {
                mPresenter.onMaskClicked();
            }
        } else if (view.getId() == R.id.single_bg
                || view.getId() == R.id.plural_bg
                || view.getId() == R.id.tv_home_coupon_tips
                || view.getId() == R.id.iv_home_coupon_arrow){
            // 点击优惠券
            if(null != mPresenter){
                mPresenter.onCouponCardClick(view);
            }
        }

    }

    @Override
    public void show() {
        if (null != mRootView) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        if (null != mRootView) {
            mRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListData(HomeNewCouponModel model) {
        //无数据
    }

    @Override
    public void setButtonText(String s) {
        //无按钮
    }

    @Override
    public void showNormalCardBg(int couponNum) {
        // A count of zero or below hides the whole card and leaves the backgrounds and the height
        // unchanged.
        if(couponNum < 1)  {
            dismiss();
            return;
        }
        // Counts above 2 collapse to the plural case. For example, 5 becomes 2, so the single
        // background is hidden and the plural one is shown.
        if(couponNum > 2) couponNum = 2;

        switch (couponNum) {
            case 1:
                mSingleBg.setVisibility(View.VISIBLE);
                mPluralBg.setVisibility(View.GONE);
                break;
            case 2:
                mSingleBg.setVisibility(View.GONE);
                mPluralBg.setVisibility(View.VISIBLE);
                break;
            // Unreachable, because couponNum is 1 or 2 by this point.
            default:
                break;

        }

        //代表新单券卡片展示的状态
        setCouponContainerHeight(130F);

    }

    @Override
    public void showFallbackCardBg() {
    }

    @Override
    public void setCouponTitle(CharSequence title) {
        mCouponCardTitleTv.setText(title);
    }

    @Override
    public void setCouponDiscountText(CharSequence text) {
        // An empty or null value clears the text and hides the view, so an earlier discount is not
        // left on screen.
        if(TextUtils.isEmpty(text)){
            mCouponCardDiscountNumberTv.setText(null);
            mCouponCardDiscountNumberTv.setVisibility(View.GONE);
        }else{
            mCouponCardDiscountNumberTv.setText(text);
            mCouponCardDiscountNumberTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCouponDiscountDesc(CharSequence text) {
        mCouponCardDiscountDescTv.setText(text);
    }

    @Override
    public void setCouponDiscountDate(CharSequence date) {
        mCouponCardDateTv.setText(date);
    }

    @Override
    public void setCouponDescribe(CharSequence describe) {
    }

    @Override
    public void setTopDistance(int dp) {
        // A negative pixel value leaves the margin as it was; zero is applied.
        int paddingPx = UiUtils.dip2px(getView().getContext(), dp);
        if (paddingPx < 0) return;

        // The cast assumes the arrow sits in a LinearLayout. setLayoutParams is needed afterwards,
        // because changing the field alone does not trigger a new layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCouponArrowIv.getLayoutParams();
        if (null == layoutParams) {
            return;
        }
        layoutParams.topMargin = paddingPx;
        mCouponArrowIv.setLayoutParams(layoutParams);
    }

    @Override
    public void setCouponTopText(CharSequence text) {
        mCouponTipsTv.setText(text);
    }

    @Override
    public boolean isShown() {
        // Returns true only if the root and all its ancestors are visible and it is attached to a
        // window.
        return mRootView.isShown();
    }

    /**
     * showNormalCardBg passes 130 dp, which on a screen with density 2 gives about 260 px. Unlike
     * setTopDistance, a result of zero is also skipped. The cast assumes the container's parent is
     * a FrameLayout.
     */
    private void setCouponContainerHeight(float dp) {
        int paddingPx = UiUtils.dip2px(getView().getContext(), dp);
        if (paddingPx <= 0) return;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCouponContainer.getLayoutParams();
        if (null == layoutParams) {
            return;
        }
        layoutParams.height = paddingPx;
        mCouponContainer.setLayoutParams(layoutParams);
    }

}
