/*
 * Horizontal LinearLayout whose measured width is the sum of its children's widths, margins and
 * padding, whatever width it was offered, so the strip can be wider than its parent and be
 * dragged. A listener can adjust child margins after the standard measure and before that sum is
 * taken.
 */
package com.didi.component.estimate.view.horizontalview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ParentContainerLayout extends LinearLayout {

    private OnMeasureListener mOnMeasureListener;

    public ParentContainerLayout(Context context) {
        super(context);
    }

    public ParentContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The listener sees the children after LinearLayout has measured them, and any margins it
        // changes count in the width summed below.
        if(mOnMeasureListener != null) {
            List<View> childs = new ArrayList<>();
            for(int i = 0; i < getChildCount(); i++){
                childs.add(getChildAt(i));
            }
            mOnMeasureListener.measureChildMargin(childs);
        }
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();

            int itemWidth;
            //the margins of childView
            int extra = layoutParams.leftMargin + layoutParams.rightMargin;
            int itemHeightExtra = layoutParams.topMargin + layoutParams.bottomMargin;
            // Negative means MATCH_PARENT or WRAP_CONTENT; such children are measured again with
            // an unspecified width so they take their natural width instead of a share of the
            // parent.
            if (childView.getLayoutParams().width < 0) {
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, itemHeightExtra, layoutParams.height);
                int computeWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                int paramWidth = MeasureSpec.makeMeasureSpec(computeWidth, MeasureSpec.UNSPECIFIED);
                childView.measure(paramWidth, childHeightSpec);
                itemWidth = childView.getMeasuredWidth();
            } else {
                itemWidth = layoutParams.width;
            }

            // E.g. items 200 and 300 wide with margins of 10 on each side and padding of 16 on
            // each side give 200 + 20 + 300 + 20 + 32 = 572.
            width += itemWidth + extra;
        }
        int paddingSpecs = getPaddingLeft() + getPaddingRight();
        width += paddingSpecs;
        // Height is the spec's size, whatever the children need.
        setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
    }



    public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
        mOnMeasureListener = onMeasureListener;
    }

    public interface OnMeasureListener {
        /**
         * provide dynamic change margins scene
         *
         */
        void measureChildMargin(List<View> childs);
    }
}
