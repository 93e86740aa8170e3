/*
 * Lets the layout's first child be dragged vertically only, using a ViewDragHelper whose callback
 * decides capture, clamping and release. Touch events go through the helper, onViewReleased either
 * settles the child back to its resting top or dismisses it, and computeScroll advances the settle
 * animation one frame at a time. onFinishInflate must run before any drag, because it records the
 * child and its resting top.
 */
package com.didi.component.framework.template.sugpage.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.didi.component.business.util.UiUtils;
import com.quavaro.R;

public class ViewDragLayout extends RelativeLayout {
    private ViewDragHelper viewDragHelper;
    private OnDragCompleteListener listener;
    private int originTop;

    private ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Every child can be captured, but only mChildView is moved on release.
            return true;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returning top unchanged leaves the vertical drag unbounded in both directions.
            return top;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int newLeft, int dx) {
            // Pinning left to 0 keeps the child at the left edge.
            return 0;
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            super.onViewReleased(child, xvel, yvel);
            int screenHeight = UiUtils.getScreenHeight(getContext());
            // With a 1920px screen the threshold is 640: a release at y=500 moving slower than
            // 4000 px/s springs back, while y>=640 or a faster downward fling dismisses; an upward
            // fling has negative yvel and counts as slow.
            if (yvel < 4000 && mChildView.getY() < screenHeight / 3.0f) {
                viewDragHelper.smoothSlideViewTo(mChildView, 0, originTop);
            } else {
                if (listener == null) {
                    viewDragHelper.smoothSlideViewTo(mChildView, 0, screenHeight);
                } else {
                    // When a listener is set the child is not moved here, so the listener handles
                    // the dismissal.
                    listener.onDragComplete();
                }
            }
            // Starts the frame loop that computeScroll keeps running while the helper settles.
            ViewCompat.postInvalidateOnAnimation(ViewDragLayout.this);
        }
    };

    private View mChildView;

    public ViewDragLayout(Context context) {
        super(context);
        viewDragHelper = ViewDragHelper.create(this, callback);
    }

    public ViewDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewDragHelper = ViewDragHelper.create(this, callback);
    }

    public ViewDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewDragHelper = ViewDragHelper.create(this, callback);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return viewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        viewDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each call advances the settle one step, and invalidation repeats until it returns false.
        if (viewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mChildView = getChildAt(0);
        // The resting top is the child's top margin plus the _15dip dimension in pixels.
        originTop = ((LayoutParams) mChildView.getLayoutParams()).topMargin
                + getContext().getResources().getDimensionPixelOffset(R.dimen._15dip);
    }

    public void setOnDragCompleteListener(OnDragCompleteListener l) {
        this.listener = l;
    }

    public interface OnDragCompleteListener {
        void onDragComplete();
    }
}
