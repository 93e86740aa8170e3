/*
 * Shows a loading placeholder of four grey 96dp cards and pulses the view's alpha until it is
 * stopped. mPulse is the one shared animator: a start cancels any earlier pulse before making a
 * new one, a stop cancels it and fades from the current alpha, and onDestory cancels it and drops
 * it.
 */
package com.didi.soda.home.shimmer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.soda.customer.R;

/**
 * Loading placeholder: grey shop-card blocks that pulse while the list loads, and fade out when
 * it stops.
 */
public class ShimmerRecyclerView extends LinearLayout {

    private static final int CARD_COUNT = 4;
    private ObjectAnimator mPulse;

    public ShimmerRecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.rf_color_white_100_FFFFFF));
    }

    public void startShimmerAnimator(ShimmerViewType type) {
        // Clears the cards of an earlier start, so repeated starts never stack more than four
        // cards.
        removeAllViews();
        int margin = DisplayUtils.dip2px(getContext(), 16);
        for (int i = 0; i < CARD_COUNT; i++) {
            View card = new View(getContext());
            card.setBackgroundColor(getResources().getColor(R.color.rf_color_gery_7_97_F5F5F7));
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), 96));
            params.setMargins(margin, margin, margin, 0);
            addView(card, params);
        }
        // Two pulses writing alpha at once would fight, so any older one is cancelled first.
        if (mPulse != null) {
            mPulse.cancel();
        }
        // A stop leaves alpha at 0, so a restart must make the view visible again.
        setAlpha(1f);
        mPulse = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.5f);
        mPulse.setDuration(800);
        // Alpha runs from 1 to 0.5 and back, so one full pulse takes 1.6 seconds.
        mPulse.setRepeatMode(ValueAnimator.REVERSE);
        mPulse.setRepeatCount(ValueAnimator.INFINITE);
        mPulse.start();
    }

    /** Stops the pulse and fades out; the listener hears the end of the fade. */
    public void stopShimmerAnimator(Animator.AnimatorListener listener) {
        // Cancelling the pulse first keeps it from writing alpha over the fade.
        if (mPulse != null) {
            mPulse.cancel();
        }
        // Starts from the alpha the pulse left, such as 0.7, so the fade does not jump back to
        // full.
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, View.ALPHA, getAlpha(), 0f);
        fade.setDuration(200);
        if (listener != null) {
            fade.addListener(listener);
        }
        fade.start();
    }

    public void onDestory() {
        if (mPulse != null) {
            mPulse.cancel();
            mPulse = null;
        }
    }
}
