/*
 * Builds the reset-location button and the overview button from one inflated layout and exposes
 * them to a presenter through IGlobalLocationView. The reset button's parent fades in or out over
 * 200 ms. mFadingOut marks a fade-out still running, so repeated calls are compared against where
 * the view will end up. Showing or hiding the overview button also changes the reset button's
 * bottom padding. Translation moves the whole root, so both buttons shift together.
 */
package com.component.android.comp_location.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import com.component.android.comp_location.AbsGlobalLocationPresenter;
import com.component.android.comp_location.IGlobalLocationView;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.UiUtils;
import com.quavaro.R;

public class GlobalLocationView implements IGlobalLocationView {
    /**
     * Root of the inflated layout; getView returns it and setTranslationY moves it.
     */
    private View mRoot;//reset and overview
    private View mResetBtnParentView;
    private ImageView mResetBtnView;
    private View mOverviewParentBtn;
    private ImageView mOverviewBtn;
    /**
     * True from the start of a fade-out until that animation ends or is cancelled; setVisibility
     * reads it as INVISIBLE even though the view stays VISIBLE during the fade.
     */
    private boolean mFadingOut;

    public GlobalLocationView(Context context) {
        mRoot = LayoutInflater.from(context).inflate(R.layout.global_home_reset_location_layout, null);
        mResetBtnParentView = mRoot.findViewById(R.id.home_reset_location_parent_btn);
        mResetBtnView = (ImageView) mRoot.findViewById(R.id.home_reset_location_btn);
        // A runtime flag chooses between two drawables; either way only the icon image changes.
        if (GlobalApolloUtil.isRiderSafetyToolkitIcon()) {
            mResetBtnView.setImageDrawable(context.getResources().getDrawable(R.drawable.global_oas_reset_location_new));
        } else {
            mResetBtnView.setImageDrawable(context.getResources().getDrawable(R.drawable.global_oas_reset_location));
        }

        mOverviewParentBtn = mRoot.findViewById(R.id.global_carpool_overview_parent_btn);
        mOverviewBtn = (ImageView) mRoot.findViewById(R.id.global_carpool_overview_btn);
    }

    @Override
    public void setPresenter(AbsGlobalLocationPresenter presenter) {

    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        // Only the reset icon receives this listener; the overview icon has its own setter below.
        ImageView v = mResetBtnView;
        if (v != null) {
            v.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        ViewPropertyAnimator animator = mResetBtnParentView.animate();
        // A view in the middle of a fade-out counts as already INVISIBLE, so a second INVISIBLE
        // request during the fade returns here while a show still goes ahead.
        int currentVocr = mFadingOut ? View.INVISIBLE : mResetBtnParentView.getVisibility();
        if (visibility == currentVocr) {
            return;
        }
        // Cancelling first fires the previous listener's cancel callback, which for a fade-out
        // sets INVISIBLE. Making the view VISIBLE only after that keeps the old end handler from
        // hiding the new animation.
        animator.cancel();
        mResetBtnParentView.setVisibility(View.VISIBLE);
        if (visibility == View.VISIBLE) {
            mResetBtnParentView.setAlpha(0f);
            animator.alpha(1f);
            // Cancel is routed to the end handler so that an interrupted fade-in still leaves the
            // view fully opaque.
            animator.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimationEnd(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mResetBtnParentView.setAlpha(1f);
                    mResetBtnParentView.invalidate();
                }
            });
        } else {
            // Any value other than VISIBLE, such as GONE, fades alpha from 1 to 0 and ends as
            // INVISIBLE rather than as the requested value.
            mResetBtnParentView.setAlpha(1f);
            mFadingOut = true;
            animator.alpha(0f);
            animator.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimationEnd(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mFadingOut = false;
                    mResetBtnParentView.setVisibility(View.INVISIBLE);
                    mResetBtnParentView.invalidate();
                }
            });
        }
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public void setAlpha(float alpha) {

    }

    @Override
    public void setStartOrEndOverviewVisible(int visible) {
    }

    @Override
    public void setTranslationY(int translationY) {
        if (getView() != null) {
            getView().setTranslationY(translationY);
        }
    }

    @Override
    public void setOnOverviewClickListener(View.OnClickListener clickListener) {
        ImageView v = mOverviewBtn;
        if (v != null) {
            v.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setOverviewVisibility(int visibility) {
        View overview = mOverviewParentBtn;
        if (overview != null) {
            overview.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                // With the overview button showing, the reset button loses its bottom gap;
                // otherwise it gets 8 dp, converted to pixels with the overview's context.
                mResetBtnParentView.setPadding(0, 0, 0, 0);
            } else {
                mResetBtnParentView.setPadding(0, 0, 0, UiUtils.dip2px(overview.getContext(), 8));
            }
        }
    }

    @Override
    public void setOverviewIcon(int resId) {
        ImageView img = mOverviewBtn;
        if (img != null) {
            img.setImageResource(resId);
        }

    }

    @Override
    public void doAnim(int height, int direction) {

    }
}
