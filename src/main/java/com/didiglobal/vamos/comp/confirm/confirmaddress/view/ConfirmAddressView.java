/*
 * Renders the pickup confirmation card: a title and subtitle, an optional warning banner, a
 * tappable address row and a confirm button with an inline dot loader. The constructor inflates
 * the layout and routes clicks from the address row and the button to one handler, which forwards
 * them to the presenter given through setPresenter. The address row fades in on the first
 * non-empty setContent. showLoading disables both the row and the button. showDotLoading and
 * hideDotLoading must be paired, because the button label is stashed in a field while the loader
 * shows.
 */
package com.didiglobal.vamos.comp.confirm.confirmaddress.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.Utils;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.vamos.comp.confirm.confirmaddress.presenter.AbsConfirmAddressPresenter;
import com.quavaro.R;

public class ConfirmAddressView implements IConfirmAddressView, View.OnClickListener {

    protected View mRootView;
    private TextView mTitleView;
    private TextView mSubTitleView;
    private View mContentLayout;
    private TextView mContentView;
    private TextView mConfirmView;
    private TextView mEditView;
    private AbsConfirmAddressPresenter mPresenter;
    private Activity mContext;

    /**
     * banner layout
     */
    private View mBannerLayout;
    private View mMainLayout;
    private TextView mBannerTitleView;
    private TextView mBannerSubTitleView;
    private View mLoadingView;
    private String mConfirmStr;


    public ConfirmAddressView(Activity context, ViewGroup parent) {
        mContext = context;
        // attachToRoot is false, so the caller must add getView() to the parent itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.vas_comfirm_address_layout, parent, false);
        mMainLayout = mRootView.findViewById(R.id.main_layout);
        mBannerLayout = mRootView.findViewById(R.id.ll_vas_confirm_address_warning_layout);
        mBannerTitleView = (TextView) mRootView.findViewById(R.id.vas_confirm_address_banner_title);
        mBannerSubTitleView = (TextView) mRootView.findViewById(R.id.vas_confirm_address_banner_sub_title);

        mTitleView = (TextView) mRootView.findViewById(R.id.tv_vas_confirm_address_title);
        mSubTitleView = (TextView) mRootView.findViewById(R.id.tv_vas_confirm_address_subtitle);

        mContentLayout = mRootView.findViewById(R.id.rl_vas_confirm_address_content_layout);
        mContentLayout.setOnClickListener(this);
        mContentView = (TextView) mRootView.findViewById(R.id.tv_vas_confirm_address_content);
        mEditView = (TextView) mRootView.findViewById(R.id.tv_vas_confirm_address_edit);
        mEditView.setVisibility(View.VISIBLE);
        // Sends a focused accessibility event for the title 700 ms after construction, posted on
        // the title view's queue.
        mTitleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTitleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, 700);

        mConfirmView = (TextView) mRootView.findViewById(R.id.confirm_btn);
        mConfirmView.setOnClickListener(this);

        mLoadingView = mRootView.findViewById(R.id.dot_loading_view);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsConfirmAddressPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null or empty clears the title instead of keeping the previous text, unlike setSubTitle.
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }
        else
            mTitleView.setText("");
    }

    @Override
    public void setSubTitle(CharSequence subTitle) {
        // Null or empty is ignored and the previous subtitle stays; the content description is
        // kept equal to the text for screen readers.
        if (TextUtils.isEmpty(subTitle)) return;
        mSubTitleView.setText(subTitle);
        mSubTitleView.setContentDescription(subTitle);
    }

    @Override
    public void showSubTitle() {
        mSubTitleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSubTitle() {
        // INVISIBLE keeps the subtitle's space, so the layout does not shift when it is hidden or
        // shown again.
        mSubTitleView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setSubTitleColor(int color) {
        mSubTitleView.setTextColor(color);
    }

    @Override
    public void setContent(CharSequence content) {
        // Empty content is ignored. The fade from 0 to 1 runs only when the row was not already
        // visible, so later address updates change the text without flashing.
        if (TextUtils.isEmpty(content)) return;
        if (mContentLayout.getVisibility() != View.VISIBLE) {
            mContentLayout.setVisibility(View.VISIBLE);
            doAlphaChangeAnimation(mContentLayout, 0f, 1f);
        }
        stopLoading();
        // Re-enables row clicks that showLoading turned off; the confirm button is not re-enabled
        // here and needs enableConfirm(true).
        mContentLayout.setEnabled(true);
        mContentView.setText(content);
    }

    //透明变化
    private void doAlphaChangeAnimation(final View view, float startAlpha, float endAlpha) {
        // Animates alpha from startAlpha to endAlpha over 300 ms and applies each frame's value to
        // the view; with the default easing, a 0 to 1 fade sits at 0.5 alpha halfway through.
        ValueAnimator alphaAnimation = ValueAnimator.ofFloat(startAlpha, endAlpha);
        alphaAnimation.setDuration(300);
        alphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                view.setAlpha(alpha);
            }
        });
        alphaAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnimation.start();
    }

    @Override
    public void enableContent(boolean enable) {
        mContentView.setEnabled(enable);
        // Enabled text is gray and disabled text light gray, so the row's look follows its enabled
        // state.
        if (enable) {
            mContentView.setTextColor(ResourcesHelper.getColor(mContext, R.color.gray));
        } else {
            mContentView.setTextColor(ResourcesHelper.getColor(mContext, R.color.light_gray));
        }
    }

    @Override
    public void showLoading() {
        // Does nothing while the row is GONE, so the confirm button keeps its state until an
        // address row is shown.
        if (mContentLayout.getVisibility() == View.GONE) return;
        enableConfirm(false);
        mContentLayout.setEnabled(false);
    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void enableConfirm(boolean enable) {
        mConfirmView.setEnabled(enable);
    }

    @Override
    public void setConfirmText(CharSequence content) {
        mConfirmView.setText(content);
    }

    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);
        // Rapid repeat taps are dropped before dispatch, so one tap burst cannot trigger two
        // confirms; clicks before setPresenter are ignored.
        if (Utils.isFastDoubleClick()) return;
        int id = v.getId();
        if (id == R.id.confirm_btn) {
            if (mPresenter != null) {
                mPresenter.onConfirmClicked();
            }
        } else if (id == R.id.rl_vas_confirm_address_content_layout) {
            if (mPresenter != null) {
                mPresenter.onAddressClicked();
            }
        }
    }

    @Override
    public void setBannerData(String title, String title1) {
        mBannerTitleView.setText(title);
        mBannerSubTitleView.setText(title1);
        // Both texts are set first. The banner shows when either is non-empty: ("", "Check
        // pickup") shows it, and (null, null) hides it with GONE. The main layout is then
        // re-measured.
        if(!TextUtil.isEmpty(title) || !TextUtil.isEmpty(title1)){
            mBannerLayout.setVisibility(View.VISIBLE);
        }else{
            mBannerLayout.setVisibility(View.GONE);
        }
        mMainLayout.requestLayout();
    }

    @Override
    public void showDotLoading() {
        /**
         * 隐藏按钮内容
         */
        OasLog.d("orderTest", "showDotLoading");
        // Pins the button to its current measured width and height, so clearing the label does not
        // collapse it around the loader.
        ViewGroup.LayoutParams params = mConfirmView.getLayoutParams();
        params.height = mConfirmView.getHeight();
        params.width = mConfirmView.getWidth();
        mConfirmView.setLayoutParams(params);
        // Must not be called again before hideDotLoading, since a second call would stash the
        // already cleared label.
        mConfirmStr = (String) mConfirmView.getText();
        mConfirmView.setText("");
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDotLoading() {
        /**
         * 设置按钮原内容
         */
        OasLog.d("orderTest", "hideDotLoading");
        mLoadingView.setVisibility(View.GONE);
        // Returns the button to wrap-content sizing and puts the stashed label back, undoing
        // showDotLoading.
        ViewGroup.LayoutParams params = mConfirmView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mConfirmView.setLayoutParams(params);
        mConfirmView.setText(mConfirmStr);

    }
}
