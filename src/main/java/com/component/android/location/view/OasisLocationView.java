/*
 * Reset-location button built eagerly: the constructor inflates the layout against the given
 * parent without attaching it, so the caller must add getView() itself. Clicks go to the inner
 * image view, translation moves the whole root, and setVisibility fades the button's container in
 * or out over 200 ms, with mFadingOut marking a running fade-out. The presenter setter does
 * nothing.
 */
package com.component.android.location.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import com.component.android.location.AbsOasisLocationPresenter;
import com.component.android.location.IOasisLocationView;
import com.didi.component.core.ComponentParams;
import com.quavaro.R;

public class OasisLocationView implements IOasisLocationView{
    private View mRoot;
    private View mResetBtnParentView;
    private ImageView mResetBtnView;
    /**
     * True only while a fade-out runs; the fade-out's end or cancel callback resets it.
     */
    private boolean mFadingOut;

    public OasisLocationView(ComponentParams params, ViewGroup mParentView) {
        mRoot = LayoutInflater.from(params.getActivity()).inflate(R.layout.global_oasis_home_reset_location_layout, mParentView, false);
        mResetBtnParentView = mRoot.findViewById(R.id.home_reset_location_parent_btn);
        mResetBtnView = mRoot.findViewById(R.id.home_reset_location_btn);
        mResetBtnView.setImageDrawable(params.getActivity().getResources().getDrawable(R.drawable.global_oas_reset_location));
    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // No listener is kept for later; the image view is looked up in the constructor, so the
        // listener is attached here directly.
        if (mResetBtnView != null) {
            mResetBtnView.setOnClickListener(listener);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        ViewPropertyAnimator animator = mResetBtnParentView.animate();
        // A request matching the current visibility returns without animating. A running fade-out
        // counts as hidden.
        if (visibility == (mFadingOut ? View.INVISIBLE : mResetBtnParentView.getVisibility())) {
            return;
        }
        // Cancelling before setListener lets the running fade's own callback finish its state
        // first, for example hiding the view and clearing mFadingOut.
        animator.cancel();
        // The container is shown up front so either fade can be seen while it runs.
        mResetBtnParentView.setVisibility(View.VISIBLE);
        // Any other value, including GONE, takes the fade-out path and ends as INVISIBLE.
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
                    onAnimationEnd(animation);
                }
            });
        } else {
            // Starts from full opacity even when it cuts a fade-in short.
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
                    // Running the end path on cancel keeps mFadingOut from staying true after an
                    // interrupted fade-out.
                    onAnimationEnd(animation);
                }
            });
        }
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public void setTranslationY(int translationY) {
        if(getView() != null) {
            getView().setTranslationY(translationY);
        }
    }

    @Override
    public void setPresenter(AbsOasisLocationPresenter presenter) {
    }
}
