/*
 * Lets the user drag and fling one container view sideways inside its parent through a
 * ViewDragHelper that calls back into this class. The parent forwards its intercept and touch
 * events here, and its computeScroll frames drive the helper, which asks this callback to capture,
 * clamp and settle the container. The container's current left is kept in mOffsetPixel and
 * reported to the listener on every move and again when motion stops. The allowed range of that
 * left is worked out from gravity and current sizes each time it is needed, so it follows layout
 * changes without being cached.
 */
package com.didi.component.estimate.view.horizontalview;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class DragMotionDetector extends ViewDragHelper.Callback {
    /**
     * Default share used by getMaxLeft to decide how far right the strip may rest.
     */
    private static final float DEFAULT_ITEM_SHOWN_PERCENT = 0.55f;

    private ViewGroup mParentViewGroup;
    private ViewGroup mDragViewGroup;
    private ViewDragHelper mViewDragHelper;
    private float mItemShownPercent;
    private boolean isCanFling;
    private boolean isCanOverScroll;
    /**
     * Left the parent gave the container in its last centered layout; under center gravity it is
     * both the min and the max left, so any drag settles back to it.
     */
    private int mDragViewOriginLayoutX;
    private DragMotionEventListener mDragMotionEventListener;
    private boolean isInFling;
    private int mGravity;
    /**
     * Current left of the container, updated on every position change; non-centered layouts place
     * the container at this value plus the left padding.
     */
    private int mOffsetPixel;

    DragMotionDetector(ViewGroup parentViewGroup, ViewGroup dragViewGroup) {
        mItemShownPercent = DEFAULT_ITEM_SHOWN_PERCENT;
        mParentViewGroup = parentViewGroup;
        mDragViewGroup = dragViewGroup;
        // A sensitivity of 1.0 keeps ViewDragHelper's default touch slop.
        mViewDragHelper = ViewDragHelper.create(mParentViewGroup, 1.0f, this);
        isCanFling = true;
        isCanOverScroll = true;
        isInFling = false;
    }

    ViewDragHelper getViewDragHelper() {
        return mViewDragHelper;
    }

    boolean shouldInterceptTouchEvent(MotionEvent ev) {
        return mViewDragHelper.shouldInterceptTouchEvent(ev);

    }

    boolean processTouchEvent(MotionEvent ev) {
        mViewDragHelper.processTouchEvent(ev);
        // Always consumes the event so the rest of the gesture keeps reaching the helper.
        return true;
    }

    void setCanFling(boolean canFling) {
        isCanFling = canFling;
    }

    void setCanOverScroll(boolean canOverScroll) {
        isCanOverScroll = canOverScroll;
    }

    boolean isInFling() {
        return isInFling;
    }

    void setGravity(int gravity) {
        // mGravity starts at 0, so the first call with a real gravity also lands here. Aborting
        // stops any running settle, and clearing the offset makes the next layout start the
        // container at the padding edge.
        if (gravity != mGravity) {
            mViewDragHelper.abort();
            //remove offset of last gravity
            mOffsetPixel = 0;
        }
        mGravity = gravity;
    }

    int getGravity() {
        return mGravity;
    }

    void setPosition(int pixel, boolean animate) {
        if (animate) {
            // This only starts the slide; the parent's computeScroll must keep calling
            // continueSettling for the view to move.
            mViewDragHelper.smoothSlideViewTo(mDragViewGroup, pixel, 0);
        } else {
            mViewDragHelper.abort();
            int dx = pixel - mDragViewGroup.getLeft();
            ViewCompat.offsetLeftAndRight(mDragViewGroup, dx);
            // Moving the view directly bypasses the helper, so the callback is called by hand to
            // keep mOffsetPixel and the listener in step.
            onViewPositionChanged(mDragViewGroup, pixel, mDragViewGroup.getTop(), dx, 0);
        }
        ViewCompat.postInvalidateOnAnimation(mParentViewGroup);
    }

    /**
     * how many part of item will be shown(between [0, 1])
     *
     * @param pixel
     */

    void setItemHidePercent(float pixel) {
        mItemShownPercent = pixel;
    }

    void setDragViewOriginLayoutX(int x) {
        mDragViewOriginLayoutX = x;
    }

    public int getDragViewOriginLayoutX() {
        return mDragViewOriginLayoutX;
    }

    int getOffsetPixel() {
        return mOffsetPixel;
    }

    @Override
    public boolean tryCaptureView(View view, int pointerId) {
        return mDragViewGroup == view;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        int minLeft = getMinLeft();
        int maxLeft = getMaxLeft();
        // With overscroll on, the drag may pass the bounds and onViewReleased pulls it back; with
        // it off, the left is pinned here, e.g. a left of 700 against a max of 550 becomes 550.
        if (!isCanOverScroll) {
            if (left < minLeft) {
                left = minLeft;
            }
            if (left > maxLeft) {
                left = maxLeft;
            }
        }
        return left;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        mOffsetPixel = left;
        if (mDragMotionEventListener != null) {
            mDragMotionEventListener.onDrag(mDragViewOriginLayoutX, mOffsetPixel);
        }
    }

    @Override
    public void onViewReleased(final View releasedChild, float xvel, float yvel) {
        boolean over = false;
        // Without overscroll the clamp has already kept the left in range, so over stays false and
        // the release goes straight to fling.
        if (isCanOverScroll) {
            int maxLeft = getMaxLeft();
            int minLeft = getMinLeft();
            //  move to max position when over
            if (mOffsetPixel > maxLeft) {
                over = true;
                mViewDragHelper.settleCapturedViewAt(maxLeft, 0);
                //  move to min position when over
            } else if (mOffsetPixel < minLeft) {
                over = true;
                mViewDragHelper.settleCapturedViewAt(minLeft, 0);
            }
        }
        if (!over) {
            // If flinging is off, nothing settles and the container stays where the finger left
            // it.
            fling();
        }
        ViewCompat.postInvalidateOnAnimation(mParentViewGroup);
    }

    @Override
    public void onViewDragStateChanged(int state) {
        switch (state) {
            // Reached when any drag, fling or slide ends, so the fling flag is cleared here and
            // the final left is reported.
            case ViewDragHelper.STATE_IDLE:
                isInFling = false;
                if (mDragMotionEventListener != null) {
                    mDragMotionEventListener.onScrollIdle(mOffsetPixel);
                }
                break;
        }
    }

    @Override
    public int getOrderedChildIndex(int index) {
        // Every index maps to the container, so hit-testing only ever finds that one view.
        return mParentViewGroup.indexOfChild(mDragViewGroup);
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        int width = mParentViewGroup.getMeasuredWidth();
        int childWidth = child.getMeasuredWidth();
        // Zero, when both widths match, makes ViewDragHelper skip its horizontal slop check, so
        // drags that start on clickable items are not intercepted.
        return Math.abs(width - childWidth);
    }

    private void fling() {
        if (!isCanFling) {
            return;
        }
        isInFling = true;
        int minLeft = getMinLeft();
        int maxLeft = getMaxLeft();
        // The fling is bounded to the same range as the clamp and has no vertical motion.
        mViewDragHelper.flingCapturedView(minLeft, 0, maxLeft, 0);
    }

    private int getMinLeft() {
        int value;
        // Centered layouts allow only the origin. Otherwise, with a parent 1000 wide, no padding
        // and an 1800 strip, the min is -800, so the strip's right edge can reach the parent's
        // right edge; a strip no wider than the parent may go no further left than the left
        // padding.
        switch (mGravity) {
            case Gravity.CENTER_HORIZONTAL:
            case Gravity.CENTER:
                value = mDragViewOriginLayoutX;
                break;
            default:
                if (mDragViewGroup.getMeasuredWidth() > mParentViewGroup.getWidth()) {
                    int deltaWidth = mDragViewGroup.getMeasuredWidth() - mParentViewGroup.getWidth();
                    value = -(deltaWidth) - mParentViewGroup.getPaddingLeft();
                } else {
                    value = mParentViewGroup.getPaddingLeft();
                }
                break;
        }
        return value;
    }

    /**
     * max value of drag x
     */
    private int getMaxLeft() {
        int value;
        switch (mGravity) {
            case Gravity.CENTER_HORIZONTAL:
            case Gravity.CENTER:
                value = mDragViewOriginLayoutX;
                break;
            default:
                // With a parent 1000 wide, no padding and the default 0.55, an 1800 strip may move
                // right to 550, and a 600 strip to 1000 - 330 = 670, which leaves 330 of it, that
                // share of its width, inside the parent.
                int right = mParentViewGroup.getWidth() - mParentViewGroup.getPaddingRight();
                if (mDragViewGroup.getMeasuredWidth() > mParentViewGroup.getWidth()) {
                    value = (int) (right * mItemShownPercent);
                } else {
                    value = (int) (right - (mDragViewGroup.getMeasuredWidth() * mItemShownPercent));
                }
                break;
        }
        return value;
    }

    public void setDragMotionEventListener(DragMotionEventListener dragMotionEventListener) {
        mDragMotionEventListener = dragMotionEventListener;
    }

    public interface DragMotionEventListener {

        /**
         * callback on view has drag
         *
         * @param originLeft  origin left of child view
         * @param currentLeft current left of child view
         */
        void onDrag(int originLeft, int currentLeft);

        /**
         * callback on drag state changed to idle
         *
         * @param currentLeft retained offset x
         */
        void onScrollIdle(int currentLeft);
    }
}
