/*
 * The show and hide work is posted to the view's queue, so it runs after layout, when the measured
 * height is known. Any running animation is cancelled first, and a fresh listener is set on each
 * call. Subclasses change only the two hooks, the curve and the hidden alpha. The short overloads
 * fill in 400 ms and no delay. Calling initPrepare before the first show parks the panel hidden
 * below its place, so the first show slides it up.
 */
package com.didi.component.common.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

/**
 * Slides the panel up into place and down by its own measured height with an overshoot;
 * the view turns visible when a show starts and invisible when a hide ends.
 */
public class GlobalXPanelAnimatorImpl implements IGlobalXPanelAnimator {

    /** Page switch animation length (ms) when none is given. */
    static final long PAGE_ANIMATION_DURATION = 400;

    protected TimeInterpolator interpolator() {
        // The small tension keeps the backward dip at the start and the overshoot past the end
        // mild.
        return new AnticipateOvershootInterpolator(0.5f);
    }

    /** Alpha the panel ends a hide with. */
    protected float hiddenAlpha() {
        // A full alpha keeps the base panel opaque while it slides down; a subclass returns 0 to
        // fade it out as well.
        return 1f;
    }

    @Override
    public void show(final View view, final long duration, final long delayMills, final VisibilityChangedListener listener) {
        if (view == null) {
            return;
        }
        // Posted so the animation runs after the pending layout pass and on the view's thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Stops a show or hide that is still running, so the two do not fight over
                // translation and alpha.
                view.animate().cancel();
                // The alpha of 1 undoes any fade left by a hide whose hidden alpha was below 1.
                view.animate().withLayer().setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setVisibility(View.VISIBLE);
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
                }).alpha(1).translationY(0).setDuration(duration).setInterpolator(interpolator()).setStartDelay(delayMills).start();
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
                view.animate().cancel();
                // Moves the panel down by its own measured height; for example, a 300 px panel
                // ends 300 px below its laid-out place.
                view.animate().withLayer().setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (listener != null) {
                            listener.onHiddenStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // INVISIBLE rather than GONE keeps the panel's space in the layout.
                        view.setVisibility(View.INVISIBLE);
                        if (listener != null) {
                            listener.onHidden();
                        }
                    }
                }).alpha(hiddenAlpha()).translationY(view.getMeasuredHeight()).setDuration(duration).setInterpolator(interpolator()).setStartDelay(delayMills).start();
            }
        });
    }

    @Override
    public void show(View view, long delayMills, VisibilityChangedListener listener) {
        // The duration is PAGE_ANIMATION_DURATION, 400 ms.
        show(view, PAGE_ANIMATION_DURATION, delayMills, listener);
    }

    @Override
    public void hide(View view, long delayMills, VisibilityChangedListener listener) {
        hide(view, PAGE_ANIMATION_DURATION, delayMills, listener);
    }

    @Override
    public void show(View view) {
        // No delay and no listener, with the 400 ms default.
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
        // Hidden at once, so the panel does not flash in place before the posted translation runs.
        view.setVisibility(View.INVISIBLE);
        view.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the measured height is known.
                view.setTranslationY(view.getMeasuredHeight());
            }
        });
    }

    @Override
    public boolean isShown(View view) {
        // Only visibility is read, so a panel stays "shown" while a hide is still animating, until
        // that hide ends.
        return view.getVisibility() == View.VISIBLE;
    }
}
