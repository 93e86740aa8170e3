package com.didi.nova.assembly.components.bigimage.photoview;

/**
 * 手势监听器
 */
interface OnGestureListener {

    /**
     * 拖动回调
     */
    void onDrag(float dx, float dy);

    /**
     * 迅速甩动
     */
    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    /**
     * 拉伸回调
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
