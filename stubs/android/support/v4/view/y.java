// The support library's ViewCompat as present under its shrunk name (android.support.v4.view.y):
// b = setTranslationY, c = setAlpha, s = animate. The animator it hands back names its members
// as the shrunk ViewPropertyAnimatorCompat did (a = alpha/duration/interpolator/listener,
// c = translationY, b = start) and hands each call on to the real ViewPropertyAnimatorCompat.
package android.support.v4.view;

import android.view.View;
import android.view.animation.Interpolator;

public final class y {
    private y() {
    }

    public static void b(View view, float translationY) {
        ViewCompat.setTranslationY(view, translationY);
    }

    public static void c(View view, float alpha) {
        ViewCompat.setAlpha(view, alpha);
    }

    public static Animator s(View view) {
        return new Animator(ViewCompat.animate(view));
    }

    public static final class Animator {
        private final ViewPropertyAnimatorCompat animator;

        Animator(ViewPropertyAnimatorCompat animator) {
            this.animator = animator;
        }

        public Animator a(float alpha) {
            animator.alpha(alpha);
            return this;
        }

        public Animator c(float translationY) {
            animator.translationY(translationY);
            return this;
        }

        public Animator a(long duration) {
            animator.setDuration(duration);
            return this;
        }

        public Animator a(Interpolator interpolator) {
            animator.setInterpolator(interpolator);
            return this;
        }

        public Animator a(ViewPropertyAnimatorListener listener) {
            animator.setListener(listener);
            return this;
        }

        public void b() {
            animator.start();
        }
    }
}
