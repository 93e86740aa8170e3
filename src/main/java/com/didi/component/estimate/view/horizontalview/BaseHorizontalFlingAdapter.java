package com.didi.component.estimate.view.horizontalview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * <p>function: adapter of HorizontalFlingView
 */
public abstract class BaseHorizontalFlingAdapter<T> implements ParentContainerLayout.OnMeasureListener {
    protected HorizontalFlingView mHorizontalFlingView;
    private LayoutInflater mLayoutInflater;
    protected Context mContext;

    /**
     * Until this runs, mHorizontalFlingView is null and every other method here throws. It also
     * registers this adapter as the container's measure listener, so measureChildMargin starts
     * being called from the next measure pass.
     */
    void setBindView(HorizontalFlingView horizontalFlingView) {
        mHorizontalFlingView = horizontalFlingView;
        mContext = mHorizontalFlingView.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        mHorizontalFlingView.setChildMeasureListener(this);
    }

    /**
     * get view will be inflated by this instance
     */
    LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    /**
     * get cached item view(maybe null)
     *
     * @param position view's index
     */
    public View getCachedView(int position) {
        return mHorizontalFlingView.getItemViewInCached(position);
    }

    /**
     * count of cached view
     */
    public int getCacheItemCount() {
        return mHorizontalFlingView.getItemCount();
    }

    /**
     * change item views at specified position
     *
     * @param position
     */
    public final void notifyItemChanged(int position) {
        mHorizontalFlingView.viewHasChanged(position);
    }

    /**
     * auto fling view so that the focused view is brought into the visible area;
     * the resulting left is kept between the container's min and max position
     *
     * @param focusView
     */
    public void setAutoFocusInParentCenter(View focusView) {
        if (focusView == null) {
            return;
        }
        // Under centered gravity the drag bounds both equal the origin x, so there is nothing to
        // scroll to.
        if (mHorizontalFlingView.getGravity() == Gravity.CENTER_HORIZONTAL || mHorizontalFlingView.getGravity() == Gravity.CENTER) {
            return;
        }
        // containerMeasuredWidth is the visible width of the fling view; containerWidth is the
        // full width of the item strip inside it.
        int containerMeasuredWidth = mHorizontalFlingView.getMeasuredWidth();
        int containerWidth = mHorizontalFlingView.getContainerWidth();
        int offsetPixel = mHorizontalFlingView.getOffsetPixel();
        float maxRight = containerMeasuredWidth * 0.65f;
        int focusRight = (int) (focusView.getLeft() + focusView.getMeasuredWidth() * 0.65f);
        // Whatever offsetPixel is, this reduces to maxRight - focusRight. For example, visible
        // 1000, strip 1800, offset -200, focus left 1200 and width 300 give maxRight 650,
        // focusRight 1395 and left -745.
        int left = offsetPixel - (int) (focusRight - maxRight + offsetPixel);
        // Keep the strip's left edge from moving right of 0 or its right end from coming inside
        // the view. In the example the lower limit is 1000 - 1800 = -800.
        if (left > 0) {
            left = 0;
        } else if (Math.abs(left) + containerMeasuredWidth > containerWidth) {
            left = containerMeasuredWidth - containerWidth;
        }
        mHorizontalFlingView.setPosition(left, true);
    }

    /**
     * dataset has changed, we must notify view to change
     */
    public final void notifyDatasetChanged() {
        // A negative index makes viewHasChanged rebuild every item from the adapter.
        notifyItemChanged(-1);
    }

    /**
     * create view at specified position
     *
     * @param layoutInflater
     * @param root           be inflated view will attach to this container(typical LinearLayout)
     * @param position
     */
    public abstract View getView(LayoutInflater layoutInflater, LinearLayout root, int position);

    /**
     * get bean by position
     *
     * @param position
     */
    public abstract T getItem(int position);

    /**
     * how many item
     */
    public abstract int getItemCount();

    /**
     * provide dynamic change margins scene(called on each measure of the container, before its width is computed)
     */
    @Override
    public void measureChildMargin(List<View> childs) {

    }
}
