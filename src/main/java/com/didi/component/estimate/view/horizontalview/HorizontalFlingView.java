/*
 * Replaces a horizontal scroll view with one draggable strip: a horizontal ParentContainerLayout
 * is the only direct child, items are added into it, and a DragMotionDetector moves it on touch.
 * Touch events go to the detector, and computeScroll drives its slide, settle and fling
 * animations. Gravity picks the mode: a centered strip stays where FrameLayout places it and snaps
 * back there, while a left-aligned strip is laid out at the padding plus the detector's stored
 * offset so scrolling survives relayout. An adapter fills the strip through viewHasChanged, which
 * rebuilds one item or all of them.
 */
package com.didi.component.estimate.view.horizontalview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

/**
 * <p>function:  view to replace HorizontalScrollView
 */
public class HorizontalFlingView extends FrameLayout {
    private ParentContainerLayout mMainContainer;
    private DragMotionDetector mDetector;
    private BaseHorizontalFlingAdapter mAdapter;

    /**
     * When true, each measure picks LEFT or CENTER from whether the strip overflows;
     * setContainerGravity turns it off.
     */
    private boolean isAutoFixed;

    public HorizontalFlingView(Context context) {
        super(context);
        init();
    }

    public HorizontalFlingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalFlingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMainContainer = new ParentContainerLayout(getContext());
        // Wrap-content width lets the strip grow past the frame, since ParentContainerLayout
        // reports the summed item widths.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mMainContainer.setLayoutParams(layoutParams);
        mMainContainer.setOrientation(LinearLayout.HORIZONTAL);
        setClipChildren(false);
        mMainContainer.setClipChildren(false);
        super.addView(mMainContainer);
        // The detector's gravity is set to match the strip's layout gravity, so its bounds use the
        // centered rule until the first measure decides otherwise.
        mDetector = new DragMotionDetector(this, mMainContainer);
        mDetector.setGravity(layoutParams.gravity);
        isAutoFixed = true;
    }

    public void addItem(View itemView) {
        mMainContainer.addView(itemView);
    }

    public void addItem(View itemView, int index) {
        mMainContainer.addView(itemView, index);
    }

    public void addItem(View itemView, LinearLayout.LayoutParams layoutParams) {
        mMainContainer.addView(itemView, layoutParams);
    }

    public void addItem(View itemView, int index, LinearLayout.LayoutParams layoutParams) {
        mMainContainer.addView(itemView, index, layoutParams);
    }

    public void setChildMeasureListener(ParentContainerLayout.OnMeasureListener listener) {
        mMainContainer.setOnMeasureListener(listener);
    }

    public void setCanOverScroll(boolean canOverScroll) {
        mDetector.setCanOverScroll(canOverScroll);
    }

    public void setCanFling(boolean flag) {
        mDetector.setCanFling(flag);
    }

    public boolean isFling() {
        return mDetector.isInFling();
    }

    /**
     * set percent of item show [0, 1]
     *
     * @param percent default value is 0.55
     */
    public void setItemHidePercent(float percent) {
        mDetector.setItemHidePercent(percent);
    }

    public void setAutoFixed(boolean auto) {
        isAutoFixed = auto;
    }

    public void setContainerGravity(int gravity) {
        // The same gravity is a no-op; a new one also stops auto fixing, so later measures keep
        // the caller's choice.
        if (gravity != mDetector.getGravity()) {
            setContainerGravityPrivate(gravity);
            isAutoFixed = false;
            requestLayout();
        }
    }

    public int getGravity() {
        return mDetector.getGravity();
    }

    public int getContainerWidth() {
        return mMainContainer.getMeasuredWidth();
    }

    private void setContainerGravityPrivate(int gravity) {
        LayoutParams layoutParams = (LayoutParams) mMainContainer.getLayoutParams();
        layoutParams.gravity = gravity;
        mMainContainer.setLayoutParams(layoutParams);
        // When the gravity really changes the detector drops its offset, so the strip restarts at
        // the padding edge.
        mDetector.setGravity(gravity);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View child = getChildAt(0);
        // Centered: keep FrameLayout's placement and record it as the only left a drag may settle
        // at.
        if (mDetector.getGravity() == Gravity.CENTER || mDetector.getGravity() == Gravity.CENTER_HORIZONTAL) {
            mDetector.setDragViewOriginLayoutX(child.getLeft());
        } else {
            // Otherwise FrameLayout would put the strip back at its gravity position on every
            // pass; laying it at padding plus the stored offset keeps the scroll, e.g. padding 16
            // and offset -300 place it at -284.
            int offset = getPaddingLeft() + mDetector.getOffsetPixel();
            child.layout(offset, 0, offset + child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The frame has measured the strip by now, so both widths compared below are final.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isAutoFixed) {
            int parentMeasuredWidth = getMeasuredWidth();
            int containerMeasuredWidth = mMainContainer.getMeasuredWidth();
            // E.g. a frame of 1000 and a strip of 1800 switch to LEFT so the strip can scroll,
            // while a strip of 600 is centered; flipping between the two also clears the
            // detector's offset.
            if (parentMeasuredWidth < containerMeasuredWidth) {
                setContainerGravityPrivate(Gravity.LEFT);
            } else {
                setContainerGravityPrivate(Gravity.CENTER);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Keeps posting frames while a slide, settle or fling runs; when it ends the helper goes
        // idle and the listener gets onScrollIdle.
        if (mDetector.getViewDragHelper().continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDetector.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.processTouchEvent(event);
    }

    /**
     * for cached use
     *
     * @param index
     */
    View getItemViewInCached(int index) {
        return mMainContainer.getChildAt(index);
    }

    public BaseHorizontalFlingAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(BaseHorizontalFlingAdapter baseHorizontalFlingAdapter) {
        mAdapter = baseHorizontalFlingAdapter;
        // Binding registers the adapter as the strip's measure listener but adds no items;
        // notifyDatasetChanged must be called to fill the strip.
        mAdapter.setBindView(this);
    }

    public int getItemCount() {
        return mMainContainer.getChildCount();
    }

    public void removeItemAt(int index) {
        mMainContainer.removeViewAt(index);
    }

    public void removeItem(View view) {
        mMainContainer.removeView(view);
    }

    public void removeAllItems() {
        mMainContainer.removeAllViews();
    }

    /**
     * scroll dragView to specified position
     *
     * @param pixel
     * @param animate
     */
    public void setPosition(int pixel, boolean animate) {
        mDetector.setPosition(pixel, animate);
    }

    public int getOffsetPixel() {
        return mDetector.getOffsetPixel();
    }

    public void setDragMotionEventListener(DragMotionDetector.DragMotionEventListener dragMotionEventListener) {
        mDetector.setDragMotionEventListener(dragMotionEventListener);
    }

    /**
     * update item view(while remove some item and add other, there view is newly)
     *
     * @param index index of changed item view, negative to rebuild all items
     */
    void viewHasChanged(int index) {
        if (mAdapter == null) {
            return;
        }
        // The range check is against current children, not the adapter's count, so a single-item
        // update must refer to a view already present.
        if (index >= getItemCount()) {
            throw new IndexOutOfBoundsException("specified index is " + index + ", the item count is " + getItemCount());
        }
        LayoutInflater layoutInflater = mAdapter.getLayoutInflater();
        if (index >= 0) {
            View oldView = getItemViewInCached(index);
            // The returned view is added here, so it must not already have a parent, or addView
            // fails.
            View newlyView = mAdapter.getView(layoutInflater, mMainContainer, index);
            // Null drops the item; the same instance is left in place, which suits adapters that
            // update the old view and return it.
            if (newlyView == null) {
                removeItemAt(index);
            } else {
                if (!oldView.equals(newlyView)) {
                    removeItemAt(index);
                    addItem(newlyView, index);
                }
            }
        } else {
            // A negative index rebuilds the whole strip from the adapter's count, skipping
            // positions whose view is null, so the child count can end up below the adapter count.
            int itemCount = mAdapter.getItemCount();
            removeAllItems();
            View view;
            for (int i = 0; i < itemCount; i++) {
                view = mAdapter.getView(layoutInflater, mMainContainer, i);
                if (view == null) {
                    continue;
                }
                mMainContainer.addView(view);
            }
        }

        mMainContainer.invalidate();
    }
}
