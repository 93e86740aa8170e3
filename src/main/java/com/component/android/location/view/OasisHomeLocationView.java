/*
 * Reset-location button that is inflated lazily from its layout when first needed. A click
 * listener or vertical translation set before inflation is held in fields and applied in
 * onInflate; after inflation, both go straight to the views. setVisibility forces inflation and
 * fades the button's container in or out over 200 ms, using mFadingOut to track a running
 * fade-out.
 */
package com.component.android.location.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.component.android.location.AbsOasisLocationPresenter;
import com.component.android.location.IOasisLocationView;
import com.didi.sdk.view.LazyInflateView;
import com.quavaro.R;

public class OasisHomeLocationView extends LazyInflateView implements IOasisLocationView {

    private View mResetBtnParentView;
    private ImageView mResetBtnView;
    private View.OnClickListener mOnResetBtnClickListener = null;
    /**
     * Holds the translation asked for before inflation. Its starting value of 100 is positive, so
     * onInflate applies nothing unless a value of 0 or less was stored.
     */
    private int mTranslationY = 100;
    /**
     * True only while a fade-out runs; the fade-out's end or cancel callback clears it.
     */
    private boolean mFadingOut;

    public OasisHomeLocationView(Context context) {
        super(context, null, R.layout.global_oasis_home_reset_location_layout);
        isInflated = false;
    }

    @Override
    public void setPresenter(AbsOasisLocationPresenter presenter) {
    }

    @Override
    public View getView() {
        return getRealView();
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        if (mResetBtnView != null) {
            mResetBtnView.setOnClickListener(listener);
        } else {
            // Before inflation the listener is kept here and attached in onInflate; a second call
            // made before inflation replaces it.
            mOnResetBtnClickListener = listener;
        }

    }

    @Override
    protected void onInflate(View realView) {
        mResetBtnParentView = realView.findViewById(R.id.home_reset_location_parent_btn);
        mResetBtnView = realView.findViewById(R.id.home_reset_location_btn);
        mResetBtnView.setImageDrawable(realView.getContext().getResources().getDrawable(R.drawable.global_oas_reset_location));

        if (mResetBtnView != null && mOnResetBtnClickListener != null) {
            mResetBtnView.setOnClickListener(mOnResetBtnClickListener);
        }

        // Only values of 0 or less are applied: setTranslationY(-80) before inflation moves the
        // view by -80 here, while the default 100 leaves it in place.
        if (mTranslationY <= 0) {
            realView.setTranslationY(mTranslationY);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Inflating first makes sure mResetBtnParentView has been looked up before it is read
        // below.
        super.inflate();
        // Asking for the current visibility again starts no animation. A running fade-out counts
        // as hidden.
        if (visibility == (mFadingOut ? View.INVISIBLE : mResetBtnParentView.getVisibility())) {
            return;
        }
        ViewPropertyAnimator animator = mResetBtnParentView.animate();
        // Cancelling before setListener lets the running fade's own callback settle its state,
        // such as clearing mFadingOut, before a new listener replaces it.
        animator.cancel();
        // The container is shown for both directions so the fade can be seen; a fade-out only
        // hides it once it ends.
        mResetBtnParentView.setVisibility(View.VISIBLE);
        // Any value other than VISIBLE takes the fade-out branch and ends as INVISIBLE, so GONE
        // behaves like INVISIBLE.
        if (visibility == View.VISIBLE) {
            mResetBtnParentView.setAlpha(0.0f);
            animator.alpha(1.0f);
            animator.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mResetBtnParentView.setAlpha(1.0f);
                    mResetBtnParentView.invalidate();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Treating cancel as end means an interrupted fade-in still leaves alpha at 1.
                    onAnimationEnd(animation);
                }
            });
        } else {
            // A fade-out always starts from full opacity, even when it cuts a fade-in short.
            mResetBtnParentView.setAlpha(1.0f);
            mFadingOut = true;
            animator.alpha(0.0f);
            animator.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mFadingOut = false;
                    mResetBtnParentView.setVisibility(View.INVISIBLE);
                    mResetBtnParentView.invalidate();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Treating cancel as end means an interrupted fade-out still hides the view
                    // and clears mFadingOut.
                    onAnimationEnd(animation);
                }
            });
        }
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public void setTranslationY(int translationY) {
        if(isInflated) {
            this.getView().setTranslationY(translationY);
        }  else {
            mTranslationY = translationY;
        }
    }

    public static RelativeLayout.LayoutParams generateLayoutParams(Context context) {
        // The dimension is negated and truncated to int, so the bottom margin is negative and the
        // view reaches past the parent's bottom edge by that amount.
        int bottom = (int) (context.getResources().getDimension(R.dimen.dp_2) * -1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, bottom);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return params;
    }

}
