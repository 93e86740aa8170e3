/*
 * Animates a login screen between a preview layout and the real phone-entry layout, driving both
 * from one progress value between 0 and 1. The forward set plays 0 to 0.5 and then 0.5 to 1, 200
 * ms each; the revert set plays the same halves backwards. updateView maps the first half to
 * sliding the preview container up by the background height while fading preview views out, and
 * the second half to fading the real input views in. Start and end listeners switch visibility,
 * zero alphas, and move focus, keyboard and title bar, so each run relies on the state left by the
 * previous one.
 */
package com.didi.unifylogin.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.unifylogin.utils.KeyboardHelper;
import com.didi.unifylogin.utils.customview.AbsLoginTitleBar;
import com.quavaro.R;

final class ViewAnimatorHelper {

    private final View vAnimatorContainer;

    private final ImageView ivBackground;

    private final View vRealPhoneContainer;

    private final TextView tvPreTitle;
    private final View vPrePhoneContainer;
    private final View vPreLine;
    private final View vThirdPart;
    private final View vThirdPartHint;
    private final View vPreLawContainer;
    private final View vTitle;
    private final View vSubTitle;
    private final View vPhoneContainer;
    private final View vNextButton;
    private final EditText etPhone;
    private final View vLine;
    private final View vClearPhone;
    private final TextView tvPrePhone;

    private final AbsLoginTitleBar titleBar;

    private AnimatorSet animatorSet;

    private AnimatorSet revertAnimatorSet;

    /**
     * Looks up every animated view under rootView, so each of these ids must exist in that layout.
     * Both animator sets are built once here and reused by every start and revert.
     */
    ViewAnimatorHelper(View rootView, AbsLoginTitleBar titleBar) {
        this.titleBar = titleBar;
        vAnimatorContainer = rootView.findViewById(R.id.ll_scene_pre_container);

        ivBackground = rootView.findViewById(R.id.iv_login_pre_bg);

        vRealPhoneContainer = rootView.findViewById(R.id.login_unify_fragment_phone_container);

        tvPreTitle = rootView.findViewById(R.id.tv_pre_phone_title);

        vPrePhoneContainer = rootView.findViewById(R.id.fl_pre_phone_container);

        vPreLine = rootView.findViewById(R.id.v_pre_line);

        vThirdPart = rootView.findViewById(R.id.gv_third_party2);

        vThirdPartHint = rootView.findViewById(R.id.rl_third_party_hint);

        vPreLawContainer = rootView.findViewById(R.id.ll_law2);

        vTitle = rootView.findViewById(R.id.tv_title);

        vSubTitle = rootView.findViewById(R.id.tv_sub_title);

        vPhoneContainer = rootView.findViewById(R.id.rl_phone_container);

        vNextButton = rootView.findViewById(R.id.btn_next);

        etPhone = rootView.findViewById(R.id.et_phone);

        vLine = rootView.findViewById(R.id.v_line);

        vClearPhone = rootView.findViewById(R.id.iv_clear_phone);

        tvPrePhone = rootView.findViewById(R.id.et_phone2);

        initAnimator();

        initRevertAnimator();
    }

    private void initAnimator() {
        ValueAnimator firstAnimator = ValueAnimator.ofFloat(0f, 0.5f).setDuration(200);
        firstAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateView((float) animation.getAnimatedValue());
            }
        });
        firstAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The hint is not part of the fade in updateView, so it is hidden at once when the
                // forward run begins.
                vThirdPartHint.setVisibility(View.GONE);
            }
        });
        firstAnimator.setInterpolator(new LinearInterpolator());

        ValueAnimator secondAnimator = ValueAnimator.ofFloat(0.5f, 1f).setDuration(200);
        secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateView((float) animation.getAnimatedValue());
            }
        });
        secondAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setLeftVisible(true);

                // The clear icon is shown only when the phone field already holds text.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    vClearPhone.setVisibility(View.GONE);
                } else {
                    vClearPhone.setVisibility(View.VISIBLE);
                }
                vRealPhoneContainer.setVisibility(View.VISIBLE);
                // The real container is made visible with a transparent background, so the views
                // behind it stay visible while its inputs fade in.
                vRealPhoneContainer.setBackgroundColor(Color.TRANSPARENT);

                // These alphas are zeroed so the fade-in starts from invisible; updateView at 0.5
                // also yields alpha 0.
                vTitle.setAlpha(0);
                vLine.setAlpha(0);
                vClearPhone.setAlpha(0);
                vSubTitle.setAlpha(0);
                vPhoneContainer.setAlpha(0);
                vNextButton.setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the inputs are fully shown, the preview container is removed, and focus and
                // the keyboard move to the phone field.
                etPhone.requestFocus();
                vAnimatorContainer.setVisibility(View.GONE);
                KeyboardHelper.showInputMethod(etPhone.getContext(), etPhone);
            }
        });
        secondAnimator.setInterpolator(new LinearInterpolator());

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        // Sequential play makes the fade-in half wait until the slide-up half has finished.
        animatorSet.playSequentially(firstAnimator, secondAnimator);
    }

    void start() {
        animatorSet.start();
    }

    void revert() {
        etPhone.clearFocus();
        // The keyboard is hidden first, and the revert set starts 50 ms later through a post on
        // the container.
        KeyboardHelper.hideInputMethod(etPhone.getContext(), etPhone);
        vAnimatorContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                revertAnimatorSet.start();
            }
        }, 50);
    }

    private void initRevertAnimator() {
        // The revert set first runs 1 to 0.5, fading the real input views out.
        ValueAnimator secondAnimator = ValueAnimator.ofFloat(1f, 0.5f).setDuration(200);
        secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateView((float) animation.getAnimatedValue());
            }
        });
        secondAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                vAnimatorContainer.setVisibility(View.VISIBLE);
                // The preview phone text copies what was typed, so the returning preview shows the
                // same number.
                tvPrePhone.setText(etPhone.getText());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The title bar disappears only after the inputs have faded out.
                titleBar.setVisibility(View.GONE);
            }
        });
        secondAnimator.setInterpolator(new LinearInterpolator());

        // It then runs 0.5 to 0, sliding the preview container back down and fading its views in.
        ValueAnimator firstAnimator = ValueAnimator.ofFloat(0.5f, 0f).setDuration(200);
        firstAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateView((float) animation.getAnimatedValue());
            }
        });
        firstAnimator.setInterpolator(new LinearInterpolator());

        revertAnimatorSet = new AnimatorSet();
        revertAnimatorSet.setInterpolator(new LinearInterpolator());
        revertAnimatorSet.playSequentially(secondAnimator, firstAnimator);
    }

    private void updateView(float fraction) {
        // A fraction of exactly 0.5 takes this branch. Example: at 0.25 the container moves up
        // half the background height and preview alpha is 0.5; at 0.5 it moves a full height and
        // alpha is 0.
        if (fraction <= 0.5f) {
            vAnimatorContainer.setTranslationY(-ivBackground.getHeight() * fraction * 2);
            float alpha = 1 - fraction * 2;
            if (alpha < 0) {
                alpha = 0;
            }
            tvPreTitle.setAlpha(alpha);
            vPrePhoneContainer.setAlpha(alpha);
            vPreLine.setAlpha(alpha);
            vThirdPart.setAlpha(alpha);
            vPreLawContainer.setAlpha(alpha);
        } else {
            // Example: 0.75 gives alpha 0.5 and 1 gives alpha 1, so the inputs fade in over the
            // second half only.
            float alpha = (fraction - 0.5f) * 2;
            if (alpha < 0) {
                alpha = 0;
            }
            vTitle.setAlpha(alpha);
            vLine.setAlpha(alpha);
            vSubTitle.setAlpha(alpha);
            vPhoneContainer.setAlpha(alpha);
            vNextButton.setAlpha(alpha);
            vClearPhone.setAlpha(alpha);
        }
    }

}
