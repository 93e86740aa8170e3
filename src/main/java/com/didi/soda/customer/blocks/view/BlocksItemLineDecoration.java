/*
 * Draws a divider under each list item except the last. getItemOffsets reserves space below the
 * item and onDraw paints a rectangle in that space; both use the same last-item check, so every
 * gap has a line.
 */
package com.didi.soda.customer.blocks.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator;

/**
 * A divider line under each item but the last, inset from both sides.
 */
public class BlocksItemLineDecoration implements ItemDecorator {
    private final Paint mPaint = new Paint();
    private final int mHeight;
    private final int mLeftMargin;
    private final int mRightMargin;

    public BlocksItemLineDecoration(int color, int height, int leftMargin, int rightMargin) {
        mPaint.setColor(color);
        mHeight = height;
        mLeftMargin = leftMargin;
        mRightMargin = rightMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, int itemCount) {
        // With itemCount 5, positions 0 to 3 get mHeight below them and position 4 gets none; with
        // itemCount 0 or 1, no item gets a gap.
        outRect.set(0, 0, 0, position < itemCount - 1 ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, View view, int position, int itemCount) {
        if (position < itemCount - 1) {
            c.drawRect(view.getLeft() + mLeftMargin, view.getBottom(), view.getRight() - mRightMargin,
                    view.getBottom() + mHeight, mPaint);
        }
    }
}
