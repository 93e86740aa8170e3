/*
 * Static helpers for animating views. The toggleBottomInOut overloads route a show or hide request
 * for a bottom view to an IOasXPanelAnimator. The boolean overload picks between the delay-only
 * and the delay-plus-duration overloads, and both of those return without doing anything when the
 * animator is null. toggleMask fades a mask view in or out with a ValueAnimator.
 */
package com.didiglobal.vamos.template.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.didi.component.common.animators.ViewAnimator;
import com.didiglobal.oasis.common.xpanel.animator.IOasXPanelAnimator;

public class TemplateUtils {


    /**
     * 用于切换底部弹出View显示或者被隐藏
     * @param oasXPanelAnimator oasXPanelAnimator对象
     * @param isShow  显示或者隐藏
     * @param bottomView  显示的View
     * @param listener  监听动画状态的回调
     * @param isShowWithAnimation  是否执行动画
     */
    public static void toggleBottomInOut(IOasXPanelAnimator oasXPanelAnimator, boolean isShow, View bottomView, IOasXPanelAnimator.VisibilityChangedListener listener, boolean isShowWithAnimation) {
        // Both branches go through the animator with no delay; the flag only decides whether a
        // duration of 550 is passed explicitly or left to the animator's delay-only show and hide.
        if (isShowWithAnimation) {
            toggleBottomInOut(oasXPanelAnimator, isShow, bottomView, listener, 0, 550);
        } else {
            toggleBottomInOut(oasXPanelAnimator, isShow, bottomView, listener, 0);
        }
    }


    /**
     * 用于切换底部弹出View显示或者被隐藏
     * @param oasXPanelAnimator oasXPanelAnimator对象
     * @param isShow  显示或者隐藏
     * @param bottomView  显示的View
     * @param listener  监听动画状态的回调
     * @param delay  动画延时时间
     */
    public static void toggleBottomInOut(IOasXPanelAnimator oasXPanelAnimator, boolean isShow, View bottomView, IOasXPanelAnimator.VisibilityChangedListener listener, long delay) {
        if (oasXPanelAnimator == null) {
            return;
        }

        if (isShow) {
            // initPrepare runs only on the show path and before show, so the view is readied
            // before its entrance animation; hide skips it.
            oasXPanelAnimator.initPrepare(bottomView);
            oasXPanelAnimator.show(bottomView, delay, listener);
        } else {
            oasXPanelAnimator.hide(bottomView, delay, listener);
        }

    }

    /**
     * 用于切换底部弹出View显示或者被隐藏
     * @param oasXPanelAnimator oasXPanelAnimator对象
     * @param isShow  显示或者隐藏
     * @param bottomView  显示的View
     * @param listener  监听动画状态的回调
     * @param delay  动画延时时间
     * @param duration  动画时长
     */
    public static void toggleBottomInOut(IOasXPanelAnimator oasXPanelAnimator, boolean isShow,  View bottomView, IOasXPanelAnimator.VisibilityChangedListener listener, long delay, long duration) {
        if (oasXPanelAnimator == null) {
            return;
        }
        if (isShow) {
            oasXPanelAnimator.initPrepare(bottomView);
            // The animator takes duration before delay, the reverse of this method's parameter
            // order.
            oasXPanelAnimator.show(bottomView, duration, delay, listener);
        } else {
            oasXPanelAnimator.hide(bottomView, duration, delay, listener);
        }
    }


    /**
     * Fades maskView's alpha over duration milliseconds and switches visibility at the ends. With
     * visible=true, the view is set VISIBLE at the start and the alpha goes from 0 to 1. With
     * visible=false, the alpha goes from 1 to 0 and GONE is set only at the end, so the fade-out
     * stays on screen while it runs.
     */
    public static void toggleMask(boolean visible, final View maskView, long duration) {
        ValueAnimator animator;
        if (visible) {
            animator = ValueAnimator.ofFloat(new float[] {0f, 1f});
        } else {
            animator = ValueAnimator.ofFloat(new float[] {1f, 0f});
        }
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat produces Float values, so the unboxing cast matches the animator's type.
                float value = (float) animation.getAnimatedValue();
                maskView.setAlpha(value);
            }
        });
        animator.addListener(new ViewAnimator.DefaultAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (visible) {
                    maskView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!visible) {
                    maskView.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

}
