package com.didi.beatles.im.views.custom;

/**
 * Modules can share one background through a resource id; the implementer reports the outcome as a
 * boolean.
 */
public interface IIMBackgroundCardView {

    /**
     * 给背景区域设置自定义配置,支持qual Module使用统一背景
     * @param bgResId 背景资源id
     */
    boolean setBackground(int bgResId);
}
