/*
 * Draws a drawable as a horizontal line below each visible RecyclerView row and reserves room for
 * it. The drawable's intrinsic height sets both the line thickness and the reserved gap.
 */
package com.didi.map.global.flow.toolkit.nav;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VamosNavHorizonDivider extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public VamosNavHorizonDivider(Context context, int drawableId) {
        mDivider = context.getResources().getDrawable(drawableId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The width follows the list's padding, not each child's, so every line spans the same
        // width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Drawn just below the child's bottom margin, inside the gap that getItemOffsets
            // reserves: child bottom 200, margin 8 and height 2 give a line from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves the divider height below every item, the last one included.
        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }
}
