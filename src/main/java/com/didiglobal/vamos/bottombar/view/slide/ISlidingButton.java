package com.didiglobal.vamos.bottombar.view.slide;

/**
 * Setters for the slider label and the secondary fee line shown on the same button, each with its
 * own size and colour.
 */
public interface ISlidingButton {

    /**
     * 滑动按钮上的文案
     *
     * @param text
     */
    void setSliderText(String text);

    /**
     * 文案字体尺寸
     *
     * @param size
     */
    void setSliderTextSize(float size);

    /**
     * 文案字体颜色
     *
     * @param color
     */
    void setSliderTextColor(int color);

    /**
     * 提示consumer文案
     * @param feeText
     */
    void setFeeText(String feeText);

    /**
     * 提示字段文案尺寸
     * @param size
     */
    void setFeeTextSize(float size);

    /**
     * 提示字段文案颜色
     * @param color
     */
    void setFeeTextColor(int color);

    /**
     * 设置提示字段显示
     * @param visible
     */
    void setFeeTextVisible(boolean visible);

}
