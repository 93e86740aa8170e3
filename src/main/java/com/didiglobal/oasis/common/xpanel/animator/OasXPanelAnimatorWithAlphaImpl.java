/*
 * Shows and hides a view by sliding it vertically while fading it, using ViewPropertyAnimator with
 * an accelerate-decelerate curve. The four-argument show and hide do the work. Each posts to the
 * view's queue, cancels any running animation, then moves translationY to 0 and alpha to 1, or
 * translationY to the measured height and alpha to 0. The shorter overloads supply the
 * comp_page_animation_duration resource and a zero delay. initPrepare leaves the view invisible,
 * transparent and offset, which is the state show starts from and the state hide restores when it
 * finishes.
 */
package com.didiglobal.oasis.common.xpanel.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.quavaro.R;

public class OasXPanelAnimatorWithAlphaImpl implements IOasXPanelAnimator {

    @Override
    public void show(final View view, final long duration, final long delayMills, final VisibilityChangedListener listener) {
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                // Cancelling first stops an animation already in flight, so the new one starts
                // from the view's current translation and alpha.
                view.animate().cancel();
                // The fade starts from the current alpha, so a view prepared by initPrepare goes
                // from alpha 0 to 1 while sliding from its measured height to 0.
                view.animate().withLayer().setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The view is made visible only as the animation starts, after any delay;
                        // its alpha is still near 0 then, so it appears by fading in.
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                        }

                        if (listener != null) {
                            listener.onShownStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) {
                            listener.onShown();
                        }

                    }
                }).translationY(0).setDuration(duration).alpha(1).setInterpolator(new AccelerateDecelerateInterpolator()).setStartDelay(delayMills).start();
            }
        });
    }

    @Override
    public void hide(final View view, final long duration, final long delayMills, final VisibilityChangedListener listener) {
        if (view == null) {
            return;
        }

        view.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                view.animate().cancel();
                // Slide-out and fade-out run together, sharing the same duration, delay and
                // interpolator.
                view.animate().withLayer().setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (listener != null) {
                            listener.onHiddenStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (view != null) {
                            // Setting alpha to 0 together with INVISIBLE restores the state
                            // initPrepare creates, so the next show fades in from fully
                            // transparent.
                            view.setVisibility(View.INVISIBLE);
                            view.setAlpha(0.0f);
                        }
                        if (listener != null) {
                            listener.onHidden();
                        }
                    }
                }).translationY(view.getMeasuredHeight()).setDuration(duration).alpha(0).setInterpolator(new AccelerateDecelerateInterpolator()).setStartDelay(delayMills).start();
            }
        });
    }

    @Override
    public void show(View view, long duration, VisibilityChangedListener listener) {
        Context context = view.getContext();
        // Duration comes from the comp_page_animation_duration integer resource, with no start
        // delay.
        show(view, context.getResources().getInteger(R.integer.comp_page_animation_duration), 0, listener);
    }

    @Override
    public void hide(View view, long duration, VisibilityChangedListener listener) {
        Context context = view.getContext();
        hide(view, context.getResources().getInteger(R.integer.comp_page_animation_duration), 0, listener);
    }

    @Override
    public void show(View view) {
        // Shows with the resource duration, no delay and no listener.
        show(view, 0, null);
    }

    @Override
    public void hide(View view) {
        hide(view, 0, null);
    }

    @Override
    public void initPrepare(final View view) {
        if (view == null) {
            return;
        }
        // Visibility and alpha apply at once; the translation waits for the posted runnable so it
        // uses the height measured after layout, which reads 0 before the first measure.
        view.setVisibility(View.INVISIBLE);
        view.setAlpha(0.0f);
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.setTranslationY(view.getMeasuredHeight());
                }
            }
        });
    }

    @Override
    public boolean isShown(View view) {
        // Reflects only the visibility flag, which show sets at its start and hide clears at its
        // end.
        return view.getVisibility() == View.VISIBLE;
    }
}
