/*
 * Shows and hides a view by sliding it vertically with ViewPropertyAnimator and an
 * anticipate-overshoot curve. Every overload ends in the four-argument show or hide. Each of those
 * posts to the view's queue, cancels any running animation, then drives translationY either to 0
 * (with alpha to 1) or to the view's measured height. Visibility becomes VISIBLE when a show
 * starts and INVISIBLE only once a hide ends, and the listener gets a start and an end callback
 * for each. initPrepare puts the view in the hidden, offset state that show animates from.
 */
package com.didiglobal.oasis.common.xpanel.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

import com.quavaro.R;

public class OasXPanelAnimatorImpl implements IOasXPanelAnimator {

    @Override
    public void show(final View view, final long duration, final long delayMills, final VisibilityChangedListener listener) {
        if (view == null) {
            return;
        }
        // Posting runs the animation later on the view's own thread rather than inside the
        // caller's current frame.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                // Cancelling first stops a show or hide already in flight, so the new one starts
                // from the view's current translation.
                view.animate().cancel();
                // Uses a hardware layer for the run; AnticipateOvershootInterpolator with tension
                // 0.5 dips slightly back before moving and overshoots before settling at 0.
                view.animate().withLayer().setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Visibility is set here rather than before posting, so the view stays
                        // invisible through any start delay.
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
                }).alpha(1).translationY(0).setDuration(duration).setInterpolator(new AnticipateOvershootInterpolator(0.5f)).setStartDelay(delayMills).start();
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
                // Slides the view down by its own measured height, e.g. a 300 px tall view ends at
                // translationY 300; alpha is left as it is.
                view.animate().withLayer().setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (listener != null) {
                            listener.onHiddenStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view stays visible until the slide ends, so isShown still returns
                        // true while a hide is running.
                        if (view != null) {
                            view.setVisibility(View.INVISIBLE);
                        }
                        if (listener != null) {
                            listener.onHidden();
                        }
                    }
                }).translationY(view.getMeasuredHeight()).setDuration(duration).setInterpolator(new AnticipateOvershootInterpolator(0.5f)).setStartDelay(delayMills).start();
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
        // Visibility applies at once, but the offset waits for the posted runnable so it reads the
        // measured height after layout; before the first measure that height is 0.
        view.setVisibility(View.INVISIBLE);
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
