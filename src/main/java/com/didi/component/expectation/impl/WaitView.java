package com.didi.component.expectation.impl;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.didi.component.expectation.model.ProgressState;

import java.util.List;

/**
 * The wait-compensation view of the expectation card: a progress bar with its nodes, a thumb that
 * rides along the bar (a remote image or a local lottie), and a gift box at the bar's end that
 * shakes and opens on a coupon with its number.
 */
public class WaitView extends FrameLayout {

    private final ProgressBar progressBar;
    private final FrameLayout nodes;
    private final FrameLayout thumbLayout;
    private final ImageView thumbImage;
    private final LottieAnimationView thumbLottie;
    private final FrameLayout endGiftBoxFl;
    private final LottieAnimationView giftBoxLottie;
    private final LottieAnimationView discountLottie;
    private final LottieAnimationView startBgLottie;
    private final ImageView discountCoupon;
    private final TextView discountNumber;
    private ObjectAnimator thumbAnim;
    private ObjectAnimator shakeAnim;

    public WaitView(Context context) {
        this(context, null);
    }

    public WaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int dp = (int) getResources().getDisplayMetrics().density;
        startBgLottie = lottie(context);
        addView(startBgLottie, new LayoutParams(LayoutParams.MATCH_PARENT, 40 * dp));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 6 * dp, Gravity.CENTER_VERTICAL));
        nodes = new FrameLayout(context);
        addView(nodes, new LayoutParams(LayoutParams.MATCH_PARENT, 6 * dp, Gravity.CENTER_VERTICAL));
        thumbLayout = new FrameLayout(context);
        thumbImage = new ImageView(context);
        thumbLottie = lottie(context);
        thumbLayout.addView(thumbImage, new LayoutParams(24 * dp, 24 * dp));
        thumbLayout.addView(thumbLottie, new LayoutParams(24 * dp, 24 * dp));
        addView(thumbLayout, new LayoutParams(24 * dp, 24 * dp, Gravity.CENTER_VERTICAL));
        endGiftBoxFl = new FrameLayout(context);
        giftBoxLottie = lottie(context);
        endGiftBoxFl.addView(giftBoxLottie, new LayoutParams(32 * dp, 32 * dp));
        addView(endGiftBoxFl, new LayoutParams(32 * dp, 32 * dp, Gravity.END | Gravity.CENTER_VERTICAL));
        discountLottie = lottie(context);
        addView(discountLottie, new LayoutParams(LayoutParams.MATCH_PARENT, 40 * dp));
        discountCoupon = new ImageView(context);
        addView(discountCoupon, new LayoutParams(48 * dp, 32 * dp, Gravity.END | Gravity.CENTER_VERTICAL));
        discountNumber = new TextView(context);
        addView(discountNumber, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        thumbLottie.setVisibility(GONE);
        thumbImage.setVisibility(GONE);
        giftBoxLottie.setVisibility(GONE);
        discountLottie.setVisibility(GONE);
        discountCoupon.setVisibility(GONE);
        discountNumber.setVisibility(GONE);
    }

    private static LottieAnimationView lottie(Context context) {
        LottieAnimationView view = new LottieAnimationView(context);
        // A missing animation leaves the view empty instead of throwing.
        view.setFailureListener(result -> { });
        return view;
    }

    /** Fills the bar to {@code progress} of {@code total}; {@code state} is the node reached. */
    public void setProgress(float progress, ProgressState state, int total) {
        progressBar.setMax(Math.max(total, 1) * 100);
        progressBar.setProgress((int) (progress * 100));
    }

    /** Puts a dot on the bar for each node, at its share of the bar's width. */
    public void addNodeView(List<ProgressState> points) {
        nodes.removeAllViews();
        if (points == null) {
            return;
        }
        int dp = (int) getResources().getDisplayMetrics().density;
        for (final ProgressState point : points) {
            final View dot = new View(getContext());
            dot.setBackgroundColor(0xFFFFFFFF);
            nodes.addView(dot, new LayoutParams(2 * dp, LayoutParams.MATCH_PARENT));
            nodes.post(() -> dot.setTranslationX(nodes.getWidth() * point.percent));
        }
    }

    /** Sets the thumb's start margin to the share {@code g / t} of the bar. */
    public void updateThumbMargin(float g, float t, int immediatelyFlag) {
        LayoutParams params = (LayoutParams) thumbLayout.getLayoutParams();
        params.setMarginStart((int) (barX(g, t) - thumbLayout.getWidth() / 2f));
        thumbLayout.setLayoutParams(params);
    }

    /**
     * Moves the thumb along the bar to the share {@code g / t}, raised by {@code offsetHeightPx};
     * flag 1 moves it at once, any other value animates it.
     */
    public void translateThumb(float g, float t, int offsetHeightPx, int immediatelyFlag) {
        cancelThumbAnim();
        float x = barX(g, t) - thumbLayout.getLeft() - thumbLayout.getWidth() / 2f;
        thumbLayout.setTranslationY(-offsetHeightPx);
        if (immediatelyFlag == 1) {
            thumbLayout.setTranslationX(x);
            return;
        }
        thumbAnim = ObjectAnimator.ofFloat(thumbLayout, "translationX", x);
        thumbAnim.setDuration(300);
        thumbAnim.start();
    }

    private float barX(float g, float t) {
        return t <= 0 ? 0 : progressBar.getLeft() + progressBar.getWidth() * Math.min(g / t, 1f);
    }

    public void showRemoteThumbImage(String url) {
        Glide.with(getContext()).load(url).into(thumbImage);
    }

    /** Plays the thumb's lottie from the app's assets. */
    public void playLocalThumbLottie(String assetName) {
        thumbLottie.setAnimation(assetName);
        thumbLottie.playAnimation();
    }

    /** Shakes the gift box sideways by {@code px}, {@code n} times of {@code i} ms each, after {@code delay} ms. */
    public void shakeGiftBox(float px, long i, int n, int delay, Animator.AnimatorListener listener) {
        cancelShakeAnim();
        shakeAnim = ObjectAnimator.ofFloat(endGiftBoxFl, "translationX", 0, px, 0, -px, 0);
        shakeAnim.setDuration(i);
        shakeAnim.setRepeatCount(Math.max(n - 1, 0));
        shakeAnim.setStartDelay(delay);
        if (listener != null) {
            shakeAnim.addListener(listener);
        }
        shakeAnim.start();
    }

    /** Opens the box: its lottie plays, the coupon and its number come out. */
    public void openBoxAndShowCoupon(int progress) {
        giftBoxLottie.setVisibility(VISIBLE);
        giftBoxLottie.playAnimation();
        discountCoupon.setVisibility(VISIBLE);
        discountNumber.setVisibility(VISIBLE);
    }

    public void cancelThumbAnim() {
        if (thumbAnim != null) {
            thumbAnim.cancel();
        }
    }

    public void cancelShakeAnim() {
        if (shakeAnim != null) {
            shakeAnim.cancel();
        }
    }

    public void cancelThumbLottie() {
        thumbLottie.cancelAnimation();
    }

    public void cancelGiftBoxLottie() {
        giftBoxLottie.cancelAnimation();
    }

    public void setThumbLayoutVisibility(int visibility) {
        thumbLayout.setVisibility(visibility);
    }

    public void setThumbImageVisibility(int visibility) {
        thumbImage.setVisibility(visibility);
    }

    public void setThumbLottieVisibility(int visibility) {
        thumbLottie.setVisibility(visibility);
    }

    public void setProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    public void setNodesVisibility(int visibility) {
        nodes.setVisibility(visibility);
    }

    public void setEndGiftBoxFlVisibility(int visibility) {
        endGiftBoxFl.setVisibility(visibility);
    }

    public void setGiftBoxLottieVisibility(int visibility) {
        giftBoxLottie.setVisibility(visibility);
    }

    public void setDiscountLottieVisibility(int visibility) {
        discountLottie.setVisibility(visibility);
    }

    public void setDiscountCouponVisibility(int visibility) {
        discountCoupon.setVisibility(visibility);
    }

    public void setDiscountNumberVisibility(int visibility) {
        discountNumber.setVisibility(visibility);
    }

    public void setStartBgLottieVisibility(int visibility) {
        startBgLottie.setVisibility(visibility);
    }
}
