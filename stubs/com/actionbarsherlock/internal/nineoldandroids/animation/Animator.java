// ActionBarSherlock's copy of NineOldAndroids (see SherlockFragmentActivity for why Sherlock is
// replaced): the animator base, handing on to the platform's android.animation.
package com.actionbarsherlock.internal.nineoldandroids.animation;

public abstract class Animator {
    public interface AnimatorListener {
        void onAnimationStart(Animator animation);
        void onAnimationEnd(Animator animation);
        void onAnimationCancel(Animator animation);
        void onAnimationRepeat(Animator animation);
    }

    public abstract void start();

    public abstract void cancel();

    public abstract void addListener(AnimatorListener listener);
}
