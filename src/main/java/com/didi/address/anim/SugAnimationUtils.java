/*
 * Builds property animators that slide a fragment in from the right screen edge or out to it, over
 * the shared duration. Each public method wraps one translationX animator in an AnimatorSet, and
 * that animator is sized from the default display's width. The animators are created without a
 * target, so the caller must attach one before starting them. Private builders also produce
 * matching alpha fade-in and fade-out animators.
 */
package com.didi.address.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 地址输入通用动画
 */
public class SugAnimationUtils {

    /**
     * Duration in milliseconds used by every animator built here, for both the enter and exit
     * directions.
     */
    public final static int ENTER_ANIMATION_INTERVAL = 500;

    /**
     * 获取Fragment进入的属性动画
     */
    public static Animator getFragmentEnterAnimator(Context context) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The enter slide starts one display width to the right, so on a 1080-pixel-wide screen
        // translationX runs from 1080 to 0.
        ObjectAnimator translationObjectAnimator = getEnterTranslationX(context);
        animatorSet.playTogether(translationObjectAnimator);
        return animatorSet;
    }

    /**
     * 获取Fragment结束的属性动画
     */
    public static Animator getFragmentExitAnimator(Context context) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationObjectAnimator = getExitTranslationX(context);
        animatorSet.playTogether(translationObjectAnimator);
        return animatorSet;
    }

    /**
     * 获取透明的属性动画
     * 
     * @return 属性动画
     */
    private static ObjectAnimator getEnterAlphaAnim() {
        ObjectAnimator translationObjectAnimator = new ObjectAnimator();
        translationObjectAnimator.setPropertyName("alpha");
        translationObjectAnimator.setDuration(ENTER_ANIMATION_INTERVAL);
        // Fade in from fully transparent (0) to opaque (1).
        float[] translationValues = new float[] {0, 1 };
        translationObjectAnimator.setFloatValues(translationValues);
        return translationObjectAnimator;
    }

    /**
     * 获取Translation属性动画
     * 
     * @return 属性动画
     */
    private static ObjectAnimator getEnterTranslationX(Context context) {
        // A null context yields a null animator instead of failing on getSystemService.
        if(context == null) {
            return null;
        }

        Point p = new Point();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // getSize fills p with the default display's size in pixels, and only the width is
            // used.
            wm.getDefaultDisplay().getSize(p);
            int width = p.x;
            int height = p.y;

            ObjectAnimator translationObjectAnimator = new ObjectAnimator();
            translationObjectAnimator.setPropertyName("translationX");
            // Start off-screen by one full display width and end at the view's laid-out position.
            float[] translationValues = new float[]{width, 0};
            translationObjectAnimator.setFloatValues(translationValues);
            translationObjectAnimator.setDuration(ENTER_ANIMATION_INTERVAL);

            return translationObjectAnimator;
        } else {
            // Without a window manager the display width is unknown, so no animator is built.
            return null;
        }
    }

    /**
     * 获取Translation属性动画,用于退出动画
     * 
     * @return 属性动画
     */
    private static ObjectAnimator getExitTranslationX(Context context) {
        Point p = new Point();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        if (wm != null) {
            wm.getDefaultDisplay().getSize(p);
            int width = p.x;
            int height = p.y;

            ObjectAnimator translationObjectAnimator = new ObjectAnimator();
            translationObjectAnimator.setPropertyName("translationX");
            // This is the reverse of the enter slide: it runs from the resting position to one
            // display width to the right, e.g. 0 to 1080.
            float[] translationValues = new float[]{0, width};
            translationObjectAnimator.setFloatValues(translationValues);
            translationObjectAnimator.setDuration(ENTER_ANIMATION_INTERVAL);

            return translationObjectAnimator;
        } else {
            return null;
        }
    }

    /**
     * 获取透明的属性动画,用于退出动画
     * 
     * @return 属性动画
     */
    private static ObjectAnimator getExitAlphaAnim() {
        ObjectAnimator alphaObjectAnimator = new ObjectAnimator();
        alphaObjectAnimator.setPropertyName("alpha");
        alphaObjectAnimator.setDuration(ENTER_ANIMATION_INTERVAL);
        // Fade out from opaque (1) to fully transparent (0).
        float[] alphaValues = new float[] {1, 0 };
        alphaObjectAnimator.setFloatValues(alphaValues);

        return alphaObjectAnimator;
    }

}
