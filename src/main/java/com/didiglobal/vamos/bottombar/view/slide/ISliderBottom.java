/*
 * Extends the sliding-button text contract with background resources, a completion listener,
 * enabling, slide gating and dot loading control.
 */
package com.didiglobal.vamos.bottombar.view.slide;

public interface ISliderBottom extends ISlidingButton {

    void setBackgroundRes(int resId);

    void setSlideBackgroundRes(int resId);

    void setViewListener(OnSlidingFulfilListener listener);

    void setClickable(boolean clickable);

    void setSlideEnable(boolean enableSlide);

    void stopDotLoading();

    void startDotLoading();
}
