/*
 * Wraps one target view in a FrameLayout so clicks over a larger area reach a single listener.
 * Calls chain: setTarget, then optionally setRootLayoutParams and setClickListener, and finally
 * build, which adds the target to this container. The click listener and layout params go on the
 * container itself, not on the target.
 */
package com.didi.soda.customer.widget.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.soda.customer.foundation.util.ViewSafeHelper;

/**
 * 扩大点击区域容器
 */
public class EnlargeClickAreaContainer extends FrameLayout {

    private View mTargetView;

    public EnlargeClickAreaContainer(Context context) {
        super(context);
    }

    public EnlargeClickAreaContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnlargeClickAreaContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static EnlargeClickAreaContainer newInstance(Context context) {
        return new EnlargeClickAreaContainer(context);
    }

    /**
     * 添加需要扩大点击区域的View
     *
     * @param view 扩大点击区域的View
     */
    public EnlargeClickAreaContainer setTarget(View view) {
        // A null view is ignored, keeping any earlier target.
        if (view != null) {
            mTargetView = view;
        }
        return this;
    }

    /**
     * 扩大点击区域目标View布局参数
     *
     * @param params 布局参数
     */
    public EnlargeClickAreaContainer setRootLayoutParams(ViewGroup.LayoutParams params) {
        this.setLayoutParams(params);
        return this;
    }

    /**
     * 点击事件监听
     *
     * @param clickListener 点击事件
     */
    public EnlargeClickAreaContainer setClickListener(OnClickListener clickListener) {
        // A null listener is ignored, leaving any listener set before in place.
        if (clickListener != null) {
            this.setOnClickListener(clickListener);
        }
        return this;
    }

    /**
     * 构建
     *
     * @param containerWidth 扩大区域尺寸
     */
    public void build(int containerWidth) {
        // These params apply to the target: it is sized containerWidth by containerWidth pixels
        // and centered in this container, e.g. 40 gives a 40×40 target. The container's own size
        // comes from setRootLayoutParams.
        LayoutParams layoutParams = new LayoutParams(containerWidth, containerWidth);
        layoutParams.gravity = Gravity.CENTER;
        ViewSafeHelper.safeAddView(this, mTargetView, layoutParams);
    }
}
