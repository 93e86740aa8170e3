package com.didi.map.outer.model;

/**
 * Callbacks for map gestures. Each gesture method gets the touch point x, y and returns a boolean,
 * while onMapStable returns nothing.
 */
public interface MapGestureListener {
    /**
     * 单击手势
     *
     * @param x
     * @param y
     */
    boolean onSingleTap(float x, float y);

    /**
     * 双击手势
     *
     * @param x
     * @param y
     */
    boolean onDoubleTap(float x, float y);

    /**
     * 长按手势
     *
     * @param x
     * @param y
     */
    boolean onLongPress(float x, float y);

    /**
     * 滑动操作
     *
     * @param x
     * @param y
     */
    boolean onScroll(float x, float y);

    /**
     * 抚摸操作
     */
    boolean onFling(float x, float y);

    /**
     * 手指按下操作
     */
    boolean onDown(float x, float y);

    /**
     * 手指抬起操作
     */
    boolean onUp(float x, float y);

    /**
     * 地图稳定以后的回调（地图每一帧绘制完以后都会去检测地图是否稳定）
     */
    void onMapStable();
}
